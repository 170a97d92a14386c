/*
 * Gson-mapped request body that carries only an array of node ids under nodeIds.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

public class NodeListModel {

    @SerializedName("nodeIds")
    public String[] nodeIds;

    public NodeListModel(String[] nodeIds) {
        this.nodeIds = nodeIds;
    }
}
