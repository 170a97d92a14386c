/*
 * Gson reply model for one server notice. The "noticeMap" object is read into NoticeMap, whose
 * package-private string fields cover the id, title, Android URL, contents, row number, creation
 * time, status flag, use flag and Android version, each exposed through a getter. The outer field
 * stays null when the reply has no "noticeMap".
 */
package kr.selvera.kituramiplatform.standalone.network.data.notice;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class ServerNotice extends APIResponseBase {

    @SerializedName(value = "noticeMap")
    public NoticeMap noticeMap;

    /**
     * Every value, including the flags and the version, is kept as the raw JSON string; nothing
     * here parses or compares them.
     */
    public class NoticeMap {
        @SerializedName(value = "noticeId")
        String noticeId;
        @SerializedName(value = "noticeTitle")
        String noticeTitle;
        @SerializedName(value = "noticeAndroidUrl")
        String noticeAndroidUrl;
        @SerializedName(value = "noticeContents")
        String noticeContents;
        @SerializedName(value = "rnum")
        String rnum;
        @SerializedName(value = "createTime")
        String createTime;
        @SerializedName(value = "statusFlag")
        String statusFlag;
        @SerializedName(value = "useFlag")
        String useFlag;
        @SerializedName(value = "androidVersion")
        String androidVersion;


        public String getCreateTime() {
            return createTime;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public String getRnum() {
            return rnum;
        }

        public String getNoticeAndroidUrl() {
            return noticeAndroidUrl;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getUseFlag() {
            return useFlag;
        }

        public String getStatusFlag() {
            return statusFlag;
        }

        public String getNoticeTitle() {
            return noticeTitle;
        }


        public String getNoticeContents() {
            return noticeContents;
        }
    }

}
