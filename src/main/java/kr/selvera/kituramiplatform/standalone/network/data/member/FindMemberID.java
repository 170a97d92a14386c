/*
 * Gson reply model whose "memberId" key holds an array of MemberInfo entries, each an id with its
 * creation time as strings.
 */
package kr.selvera.kituramiplatform.standalone.network.data.member;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class FindMemberID extends APIResponseBase {
    @SerializedName(value = "memberId")
    private
    List<MemberInfo> memberInfoList;

    public List<MemberInfo> GetInfoList() {
        return memberInfoList;
    }

    /**
     * A nested type, separate from the top-level MemberInfo class in this package, holding only an
     * id and a creation time.
     */
    public class MemberInfo {
        @SerializedName(value = "memberId")
        public String memberIdentification;

        @SerializedName(value = "createTime")
        public String creatioinTime;
    }
}
