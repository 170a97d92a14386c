/*
 * Gson-mapped request for a node's gas data that sends the node id and the caller's time text
 * under the JSON key date.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class GasInfoModel extends APIResponseBase {

    @SerializedName("nodeId")
    public String nodeId;

    @SerializedName("date")
    public String timeData;

    public GasInfoModel(String nodeId, String timeData) {
        this.nodeId = nodeId;
        this.timeData = timeData;
    }
}
