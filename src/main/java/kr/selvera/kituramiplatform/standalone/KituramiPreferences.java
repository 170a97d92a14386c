/*
 * Holds login and messaging settings as plain fields with getters and setters. Most string getters
 * turn a missing value into a default: callers get "" instead of null, "N" for auto-login and "Y"
 * for first smart run. getMqttClientID and getTopics return the stored value as is. print logs the
 * string fields at verbose level.
 */
package kr.selvera.kituramiplatform.standalone;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class KituramiPreferences {

    private String nodeId;
    private String scheduleType;
    private String isAutoLogin;
    private String authKey;
    private String isFirstSmartRun;
    private String messageToken;
    /**
     * This field is public, so callers can set it directly without setMemberId, and getMemberId
     * still maps null to "".
     */
    public String memberId;
    private String mqttClientID;
    private ArrayList<String> topics;

    public String getNodeId() {
        if (TextUtils.isEmpty(nodeId)) {
            return "";
        } else {
            return nodeId;
        }
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getScheduleType() {
        if (scheduleType == null) {
            return "";
        } else {
            return scheduleType;
        }
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so both read as "N"; any other string, even "n",
     * is returned unchanged.
     */
    public String getIsAutoLogin() {
        if (TextUtils.isEmpty(isAutoLogin)) {
            return "N";
        } else {
            return isAutoLogin;
        }
    }

    public void setIsAutoLogin(String isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public String getAuthKey() {
        if (authKey == null) {
            return "";
        } else {
            return authKey;
        }
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * Defaults to "Y", so a fresh object reports a first run until setIsFirstSmartRun stores a
     * non-empty value.
     */
    public String getIsFirstSmartRun() {
        if (TextUtils.isEmpty(isFirstSmartRun)) {
            return "Y";
        } else {
            return isFirstSmartRun;
        }
    }

    public void setIsFirstSmartRun(String isFirstSmartRun) {
        this.isFirstSmartRun = isFirstSmartRun;
    }

    public String getMessageToken() {
        if (messageToken == null) {
            return "";
        }
        return messageToken;
    }

    public void setMessageToken(String messageToken) {
        this.messageToken = messageToken;
    }

    /**
     * Unlike the string getters above, this has no default and returns null until setMqttClientID
     * is called.
     */
    public String getMqttClientID() {
        return mqttClientID;
    }

    public void setMqttClientID(String mqttClientID) {
        this.mqttClientID = mqttClientID;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this object's topics; it is null
     * before setTopics.
     */
    public ArrayList<String> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
    }

    public String getMemberId() {
        if( memberId == null )
            return "";

        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * The masking still shows whether a value is set (**** versus blank), and a null mqttClientID
     * prints as the word null.
     */
    public void print()
    {
        // secrets are masked so they never reach the log
        Logger.v("memberId        : " + getMemberId() +
                "\nnodeId          : " + getNodeId() +
                "\nscheduleType    : " + getScheduleType() +
                "\nisAutoLogin     : " + getIsAutoLogin() +
                "\nauthKey         : " + (TextUtils.isEmpty(getAuthKey()) ? "" : "****") +
                "\nisFirstSmartRun : " + getIsFirstSmartRun() +
                "\nmessageToken    : " + (TextUtils.isEmpty(getMessageToken()) ? "" : "****") +
                "\nmqttClientID    : " + getMqttClientID());
    }
}
