/*
 * Gson-mapped control request that sends a message id and message body to an array of node ids.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

public class ControlModel {

    @SerializedName("nodeIds")
    public String[] nodeIds;

    @SerializedName("messageId")
    public String actionID;

    @SerializedName("messageBody")
    public String actionData;

    /**
     * Wraps the single node id in a one-element array, so the body always carries nodeIds as a
     * list.
     */
    public ControlModel(String nodeId, String newActionID, String actionData) {
        this.nodeIds = new String[1];
        this.nodeIds[0] = nodeId;
        this.actionID = newActionID;
        this.actionData = actionData;
    }

    public ControlModel(String[] nodeIds, String newActionID, String actionData) {
        this.nodeIds = nodeIds;
        this.actionID = newActionID;
        this.actionData = actionData;
    }
}
