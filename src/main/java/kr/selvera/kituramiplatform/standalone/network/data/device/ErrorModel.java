/*
 * Gson-mapped reply whose result object holds two sets of error name, id and message. ResultItem's
 * fields have no annotation, so their JSON keys match the field names.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class ErrorModel extends APIResponseBase {

    @SerializedName("result")
    private ResultItem resultItem;

    public ResultItem GetResultItem() {
        return this.resultItem;
    }

    public class ResultItem {
        public String errorNm1;
        public String errorNm2;
        public String errorId1;
        public String errorId2;
        public String errorMessage1;
        public String errorMessage2;
    }
}
