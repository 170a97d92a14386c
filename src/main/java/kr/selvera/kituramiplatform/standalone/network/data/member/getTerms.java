/*
 * Gson reply model whose "termsList" array becomes termList entries, each pairing a terms code
 * with its terms text.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class getTerms extends APIResponseBase {
    @SerializedName("termsList")
    private List<termList> termList;

    /**
     * This is a method, not a constructor, because it declares a return type; it returns the
     * Gson-filled list, or null when the key is missing.
     */
    public List<termList> getTerms() {
        return termList;
    }

    public class termList {
        @SerializedName("termsCode")
        public String termscode;

        @SerializedName("terms")
        public String terms;
    }
}
