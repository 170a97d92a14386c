/*
 * Gson-mapped reply fields shared by many API calls; the Java names differ from the JSON keys, so
 * SerializedName sets the mapping.
 */
package kr.selvera.kituramiplatform.standalone.network.data;

import com.google.gson.annotations.SerializedName;

// 기본 API 리스폰드 베이스 크랙스
public class APIResponseBase {
    @SerializedName(value = "successFlag")
    public String successFlag;
    /**
     * Every field is a String, so the code arrives as text, and a key missing from the reply
     * leaves its field null.
     */
    @SerializedName(value = "code")
    public String responseCode;
    @SerializedName(value = "message")
    public String responseMessage;
    @SerializedName(value = "error_message")
    public String errorMessage;
    @SerializedName("modeUriList")
    public String modeUriList;
}
