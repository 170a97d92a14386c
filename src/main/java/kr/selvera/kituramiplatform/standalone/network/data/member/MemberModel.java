package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

/**
 * Used to send account changes. Gson skips null fields when serializing by default, so only the
 * fields that were set are sent; newPassword goes out only if assigned.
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
