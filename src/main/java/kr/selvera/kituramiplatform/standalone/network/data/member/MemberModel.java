package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

/**
 * Used to send account changes. The API controller's Gson serializes nulls, so fields left unset
 * go out as JSON null.
 */
public class MemberModel extends APIResponseBase {
    @SerializedName("memberId")
    public String userIdentifier;

    @SerializedName("password")
    public String password;

    @SerializedName("newPassword")
    public String newPassword;

    @SerializedName(value = "memberName")
    public String userName;

    @SerializedName(value = "mobile")
    public String mobileNumber;

    @SerializedName(value = "appCode")
    public String appcode;

    @SerializedName(value = "email")
    public String emailAddress;

    @SerializedName(value = "pushId")
    public String pushToken;

    @SerializedName(value = "nickname")
    public String nickname;

    @SerializedName(value = "role")
    public String memberRole;
}
