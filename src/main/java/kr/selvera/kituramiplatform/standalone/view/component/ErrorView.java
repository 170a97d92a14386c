/*
 * Shows up to two device error codes as ID, title and description in a panel of text views, hiding
 * the panel when there is nothing to report. ShowErrorView normalizes each code, looks up string
 * resources named after it, and writes the ID either raw or with a group prefix from
 * ConvertErrorCode, depending on nodeId. The normalized first code is kept in errorFirst, which
 * getErrorFirst returns; setNodeId must be called before ShowErrorView for its ID format to apply.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.selvera.kituramiplatform.standalone.util.Converter;

/**
 * 에러를 시각적으로 보여주기 위한 Custum View
 */

public class ErrorView {
    /**
     * Starts as "95" from the constructor and is replaced by the normalized first code on each
     * ShowErrorView call that gets past the conversion.
     */
    private String errorFirst;

    public void setErrorFirst(String errorFirst){
        this.errorFirst = errorFirst;
    }

    public String getErrorFirst(){
        return this.errorFirst;
    }

    private RelativeLayout rlError;
    private TextView tvFirstErrorTitle;
    private TextView tvFirstErrorID;
    private TextView tvFirstErrorDesc;
    private TextView tvSecondErrorTitle;
    private TextView tvSecondErrorID;
    private TextView tvSecondErrorDesc;
    /**
     * Empty by default, which selects the prefixed ID format from ConvertErrorCode.
     */
    private String nodeId = "";
    private Context aContext;
    
    public ErrorView(RelativeLayout rlError, TextView tvFirstErrorTitle,
                        TextView tvFirstErrorID, TextView tvFirstErrorDesc,
                        TextView tvSecondErrorTitle, TextView tvSecondErrorID,
                        TextView tvSecondErrorDesc){

        this.rlError = rlError;
        this.tvFirstErrorTitle = tvFirstErrorTitle;
        this.tvFirstErrorID = tvFirstErrorID;
        this.tvFirstErrorDesc = tvFirstErrorDesc;
        this.tvSecondErrorTitle = tvSecondErrorTitle;
        this.tvSecondErrorID = tvSecondErrorID;
        this.tvSecondErrorDesc = tvSecondErrorDesc;
        this.errorFirst = "95";

    }
    
    public void setNodeId(String nodeId){this.nodeId = nodeId;}
    
    public void ShowErrorView(Context context, String errorFirst, String errorSecond){
        // Both codes empty or null hides the panel and leaves the text views as they were.
        if(TextUtils.isEmpty(errorFirst) && TextUtils.isEmpty(errorSecond)){
            rlError.setVisibility(View.GONE);
        }else{
            // "00" in both slots also counts as no error.
            if(errorFirst.equals("00") && errorSecond.equals("00")){
                rlError.setVisibility(View.GONE);
            }else{
                rlError.setVisibility(View.VISIBLE);
                try{
                    // The converted text must parse as an int. Values 0 to 9 get a leading zero,
                    // so "5" becomes "05"; 100 and 101 become "A0" and "A1"; other values stay as
                    // converted, so the result matches the resource name suffixes and the
                    // ConvertErrorCode keys.
                    String temp = Converter.toStringValue(errorFirst, 16);
                    int tempSwitch = Integer.parseInt(temp);
                    if (tempSwitch >= 0 && tempSwitch <= 9){
                        temp = "0" + temp;
                    }else if (tempSwitch == 100){
                        temp = "A0";
                    }else if (tempSwitch == 101){
                        temp = "A1";
                    }
                    // Stored before the resource lookup, so getErrorFirst returns the code even
                    // when its strings are missing.
                    this.errorFirst = temp;
                    if(!TextUtils.isEmpty(errorFirst)) {
                        // getIdentifier returns 0 when no string has this name; getString(0) then
                        // throws NotFoundException, which the catch below turns into an empty
                        // first row.
                        int resTitle = context.getResources().getIdentifier("err_fragment_message_title_" + temp, "string", context.getPackageName());
                        int resBody = context.getResources().getIdentifier("err_fragment_message_" + temp, "string", context.getPackageName());

                        // Node IDs starting with "12" show the plain code; all others show it with
                        // the group prefix, so "05" appears as "2 05".
                        if (!TextUtils.isEmpty(nodeId) && nodeId.substring(0, 2).equals("12")){
                            tvFirstErrorID.setText(temp);
                        }else{
                            tvFirstErrorID.setText(ConvertErrorCode(temp));
                        }
                        tvFirstErrorTitle.setText(context.getString(resTitle));
                        tvFirstErrorDesc.setText(context.getString(resBody));
                    }
                }catch (NotFoundException r){
                    // Clears the whole row so no text from an earlier error stays next to an
                    // unknown code.
                    this.tvFirstErrorID.setText("");
                    this.tvFirstErrorTitle.setText("");
                    this.tvFirstErrorDesc.setText("");
                }
                try{
                    // Same normalization and lookup as the first code, but the result is not
                    // stored in errorFirst.
                    String temp = Converter.toStringValue(errorSecond, 16);
                    int tempSwitch = Integer.parseInt(temp);
                    if (tempSwitch >= 0 && tempSwitch <= 9){
                        temp = "0" + temp;
                    }else if (tempSwitch == 100){
                        temp = "A0";
                    }else if (tempSwitch == 101){
                        temp = "A1";
                    }

                    if(!TextUtils.isEmpty(errorSecond)) {
                        int resTitle = context.getResources().getIdentifier("err_fragment_message_title_" + temp, "string", context.getPackageName());
                        int resBody = context.getResources().getIdentifier("err_fragment_message_" + temp, "string", context.getPackageName());
                        if (!TextUtils.isEmpty(nodeId) && nodeId.substring(0, 2).equals("12")){
                            tvSecondErrorID.setText(temp);
                        }else{
                            tvSecondErrorID.setText(ConvertErrorCode(temp));
                        }
                        tvSecondErrorTitle.setText(context.getString(resTitle));
                        tvSecondErrorDesc.setText(context.getString(resBody));
                    }
                }catch (NotFoundException r){
                    this.tvSecondErrorID.setText("");
                    this.tvSecondErrorTitle.setText("");
                    this.tvSecondErrorDesc.setText("");
                }
            }
        }
    }
    
    /**
     * Maps a normalized code to its group digit from 0 to 7 followed by a space and the code, so
     * "A0" becomes "6 A0" and "95" becomes "4 95". A code found in no group, such as "00", comes
     * back unchanged.
     */
    private String ConvertErrorCode(String oldType){
        String newType;
        if (oldType.equals("01") || oldType.equals("02") || oldType.equals("03")){
            newType = "0 " + oldType;
        }else if(oldType.equals("06") || oldType.equals("07") || oldType.equals("10") ||
                oldType.equals("11") || oldType.equals("44") ||oldType.equals("45")){
            newType = "1 " + oldType;
        }else if(oldType.equals("04") || oldType.equals("05") || oldType.equals("12") ||
                oldType.equals("14") || oldType.equals("15") || oldType.equals("20") ||
                oldType.equals("24") || oldType.equals("34") || oldType.equals("39") ||
                oldType.equals("94") || oldType.equals("97") || oldType.equals("A1")){
            newType = "2 " + oldType;
        }else if(oldType.equals("13") || oldType.equals("16") || oldType.equals("17") ||
                oldType.equals("18") || oldType.equals("19") || oldType.equals("96") ||
                oldType.equals("98") || oldType.equals("99")){
            newType = "3 " + oldType;
        }else if(oldType.equals("91") || oldType.equals("92") || oldType.equals("93") ||
                oldType.equals("95")){
            newType = "4 " + oldType;
        }else if(oldType.equals("08") || oldType.equals("09") || oldType.equals("50")){
            newType = "5 " + oldType;
        }else if(oldType.equals("21") || oldType.equals("22") || oldType.equals("23") ||
                oldType.equals("25") || oldType.equals("26") || oldType.equals("27") ||
                oldType.equals("28") || oldType.equals("29") || oldType.equals("30") ||
                oldType.equals("31") || oldType.equals("32") || oldType.equals("33") ||
                oldType.equals("35") || oldType.equals("36") || oldType.equals("37") ||
                oldType.equals("38") || oldType.equals("46") || oldType.equals("A0")){
            newType = "6 " + oldType;
        }else if(oldType.equals("40") || oldType.equals("41") || oldType.equals("42") ||
                oldType.equals("43") || oldType.equals("60") || oldType.equals("61") ||
                oldType.equals("62") || oldType.equals("63") || oldType.equals("64") ||
                oldType.equals("65") || oldType.equals("66") || oldType.equals("67")){
            newType = "7 " + oldType;
        }else{
            newType = oldType;
        }

        return newType;
    }
}
