/*
 * Gson-mapped request that renames a device node or one of its slaves; the two-argument
 * constructor sets slaveId to null, and the three-argument one sets it to the given slave id.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

public class AliasModel {

    @SerializedName("nodeId")
    public String nodeId;

    @SerializedName("slaveId")
    public String slaveId;

    @SerializedName("alias")
    public String alias;

    public AliasModel(String nodeId, String deviceAlias) {
        this.nodeId = nodeId;
        this.slaveId = null;
        this.alias = deviceAlias;
    }

    public AliasModel(String nodeId, String slaveId, String slaveAlias) {
        this.nodeId = nodeId;
        this.slaveId = slaveId;
        this.alias = slaveAlias;
    }
}
