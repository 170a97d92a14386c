/*
 * Gson-mapped body for a service request about one device. It carries the request type, a QR code,
 * the member's name and contact fields, the device's model and maker codes and node id, and a
 * postal address as two codes and four parts. It has only public fields and the default
 * constructor, so callers set just what they need.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class ASService extends APIResponseBase {

    @SerializedName("type")
    public String type;

    @SerializedName("qrCode")
    public String qrCode;

    @SerializedName("memberId")
    public String memberId;

    @SerializedName("memberName")
    public String memberName;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("modelunicode")
    public String modelunicode;

    @SerializedName("makercode")
    public String makercode;

    @SerializedName("nodeId")
    public String nodeId;

    @SerializedName("postSeq")
    public String postSeq;

    @SerializedName("postNo")
    public String postNo;

    @SerializedName("addr1")
    public String addr1;

    @SerializedName("addr2")
    public String addr2;

    @SerializedName("addr3")
    public String addr3;

    @SerializedName("addr4")
    public String addr4;
}
