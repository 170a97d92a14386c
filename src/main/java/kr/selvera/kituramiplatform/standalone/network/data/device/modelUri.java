/*
 * Gson-mapped reply whose list entries each give a row number, model name, URI and IP address, all
 * as strings.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class modelUri extends APIResponseBase
{
    /**
     * Gson reads this list only from the key modelUrilList, spelled exactly as here.
     */
    @SerializedName("modelUrilList")
    private List<modeluri> modeluriList;

    public List<modeluri> GetModelUri()
    {
        return this.modeluriList;
    }

    public class modeluri
    {
        @SerializedName("rnum")
        public String rnum;

        @SerializedName("modelName")
        public String modelName;

        @SerializedName("uri")
        public String uri;

        @SerializedName("ip")
        public String ip;
    }
}
