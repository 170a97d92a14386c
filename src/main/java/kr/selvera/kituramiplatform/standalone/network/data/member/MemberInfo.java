/*
 * Gson model for one member account: id, password, name, mobile, email, push id, authentication
 * key and role, all as strings alongside the APIResponseBase fields.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class MemberInfo extends APIResponseBase {
    @SerializedName("memberId")
    public String userIdentifier;

    @SerializedName("password")
    public String password;

    @SerializedName(value = "memberName")
    public String userName;

    @SerializedName(value = "mobile")
    public String mobileNumber;

    @SerializedName(value = "email")
    public String emailAddress;

    /**
     * Filled from the "pushId" key but named pushToken here; MemberModel maps the same key the
     * same way.
     */
    @SerializedName(value = "pushId")
    public String pushToken;

    @SerializedName(value = "authKey")
    public String authenticationKey;

    @SerializedName(value = "role")
    public String memberRole;
}
