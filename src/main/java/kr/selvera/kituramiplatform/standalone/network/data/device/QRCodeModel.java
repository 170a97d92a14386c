/*
 * Gson-mapped reply that pairs a node id, held as topic, with its QR code string.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class QRCodeModel extends APIResponseBase {

    @SerializedName("nodeId")
    public String topic;

    @SerializedName("qrCode")
    public String qrCode;
}
