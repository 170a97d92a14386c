package kr.selvera.kituramiplatform.standalone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;

//==========================================================================================================
// 앱 공용 도우미 (환경설정 저장/불러오기, 변환)
public class Helper
{
    private static final String PREFERENCES_NAME = "KituramiPreferences";
    private static final String PREFERENCES_KEY = "preferences";

    // 저장된 환경설정 불러오기
    // Never null: a fresh KituramiPreferences when nothing has been saved yet.
    public static KituramiPreferences Load(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = shared.getString(PREFERENCES_KEY, null);

        KituramiPreferences preferences = (json == null) ? null : new Gson().fromJson(json, KituramiPreferences.class);
        if (preferences == null)
            return new KituramiPreferences();

        return preferences;
    }

    // 환경설정 저장
    // Written as one JSON string; commit() so the value is on disk before the caller exits the app.
    public static void Save(Context context, KituramiPreferences preferences)
    {
        SharedPreferences shared = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        shared.edit().putString(PREFERENCES_KEY, new Gson().toJson(preferences)).commit();
    }

    // 비밀번호 암호화
    // One-way SHA-256 of the UTF-8 bytes, as 64 lowercase hex digits.
    public static String EncryptPassword(String password)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            StringBuilder hex = new StringBuilder();
            for (byte b : hash)
                hex.append(String.format("%02x", b));

            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
    }

    // InputStream -> 문자열
    // Read as UTF-8, one line at a time; null when the stream cannot be read.
    public static StringBuilder converInputStreamToString(InputStream inputStream)
    {
        StringBuilder content = new StringBuilder();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null)
                content.append(line).append('\n');

            reader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        return content;
    }

    // dp -> pixel
    public static float convertDpToPixel(int dp, Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    // 숫자로만 이루어진 문자열인지 확인
    // ex> isNumber("01234567") => true, isNumber("0123A567") => false, isNumber("") => false
    public static boolean isNumber(String text)
    {
        return text != null && text.matches("[0-9]+");
    }

    // AP 접속에 비밀번호가 필요한지 확인
    // True for WEP, WPA/WPA2 (PSK) and enterprise (EAP) access points; open ones give false.
    public static boolean getSecurityRequired(ScanResult scanResult)
    {
        String capabilities = scanResult.capabilities;
        if (capabilities == null)
            return false;

        return capabilities.contains("WEP") || capabilities.contains("PSK") || capabilities.contains("EAP");
    }
}
