/*
 * Gson-mapped request that names a command for one node, a node and slave, or several nodes. Each
 * constructor sets its own target fields and leaves the others null.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

public class ActionModel {

    @SerializedName("nodeId")
    public String nodeId;

    @SerializedName("slaveId")
    public String slaveId;

    @SerializedName("nodeIds")
    public String[] nodeIds;

    /**
     * Sent under the JSON key actionId.
     */
    @SerializedName("actionId")
    public String commandId;

     /**
      * Every instance sends "1" here unless a caller changes it.
      */
     @SerializedName("parentId")
    public String parentId = "1";

    public ActionModel(String nodeId) {
        this.nodeId = nodeId;
    }

    public ActionModel(String nodeId, String commandId) {
        this.nodeId = nodeId;
        this.commandId = commandId;
    }

    public ActionModel(String node, String slave, String commandId) {
        this.nodeId = node;
        this.slaveId = slave;
        this.commandId = commandId;
    }

    public ActionModel(String[] nodeIds, String commandId) {
        this.nodeIds = nodeIds;
        this.commandId = commandId;
    }

    /**
     * Targets a node and slave without a command, so commandId stays null.
     */
    public static ActionModel MakeNodeAndSlave(String nodeId, String slave) {
        ActionModel actionModel = new ActionModel(nodeId);
        actionModel.slaveId = slave;

        return actionModel;
    }
}
