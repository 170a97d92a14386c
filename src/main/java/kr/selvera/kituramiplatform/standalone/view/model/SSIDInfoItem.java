/*
 * Mutable bean for one Wi-Fi scan entry. It holds the network name, BSSID, security, band flag and
 * signal strength as strings, plus a numeric raw signal value.
 */
package kr.selvera.kituramiplatform.standalone.view.model;

/**
 * Wi-Fi 목록 항목 모델
 */

public class SSIDInfoItem {

    private String SSID;
    private String BSSID;
    private String requiredSecurity;
    private String is5GHz;
    private String rssi;
    /**
     * Numeric counterpart of the rssi string; the two are set independently, and nothing here
     * keeps them in step.
     */
    private double rawRSSI;

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public String getRequiredSecurity() {
        return requiredSecurity;
    }

    public void setRequiredSecurity(String requiredSecurity) {
        this.requiredSecurity = requiredSecurity;
    }

    public String getIs5GHz() {
        return is5GHz;
    }

    public void setIs5GHz(String is5GHz) {
        this.is5GHz = is5GHz;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public double getRawRSSI() {
        return rawRSSI;
    }

    public void setRawRSSI(double rawRSSI) {
        this.rawRSSI = rawRSSI;
    }

    public String getSSID() {

        // Never returns null: an unset SSID reads as an empty string.
        return SSID == null ? "" : SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
