/*
 * Gson-mapped reply whose result array becomes a list of AddressModel entries, read through
 * GetAddressModels; the list is null when the reply lacks result.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class AddressListModel extends APIResponseBase {

    @SerializedName("result")
    private List<AddressModel> addressModelList;

    public List<AddressModel> GetAddressModels() {
        return this.addressModelList;
    }
}
