/*
 * Gson-mapped postal address linked to a device node, with an alias, two postal codes and address
 * parts from broad to narrow. The Get methods join those parts into display text. Update merges
 * another instance into this one field by field, and MakeDefault gives an instance whose address
 * strings are empty instead of null.
 */
package kr.selvera.kituramiplatform.standalone.network.data.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;

public class AddressModel extends APIResponseBase {

    /**
     * The JSON nodeId value is held here as topic.
     */
    @SerializedName("nodeId")
    public String topic;

    /**
     * With no annotation, Gson maps this field to the JSON key deviceAlias.
     */
    public String deviceAlias;

    @SerializedName("addressId")
    public String addressId;

    @SerializedName("alias")
    public String addressAlias;

    @SerializedName("postSeq")
    public String newZipCode;

    @SerializedName("postNo")
    public String oldZipCode;

    @SerializedName("sido")
    public String province;

    @SerializedName("gugun")
    public String state;

    @SerializedName("dong")
    public String county;

    @SerializedName("bunji")
    public String detail1;

    @SerializedName("ho")
    public String detail2;

    /**
     * Joins the five parts with single spaces and turns a null or empty part into empty text, so
     * every separator stays. With only province "A" set, the result is "A" followed by four
     * spaces.
     */
    public String GetAddress() {
        return (TextUtils.isEmpty(province) ? "" : province) + " " +
                (TextUtils.isEmpty(state) ? "" : state) + " " +
                (TextUtils.isEmpty(county) ? "" : county) + " " +
                (TextUtils.isEmpty(detail1) ? "" : detail1) + " " +
                (TextUtils.isEmpty(detail2) ? "" : detail2);
    }

    /**
     * Same join as GetAddress without detail2; together with GetDetailAddress it covers every
     * part.
     */
    public String GetAddressNotIncludeDetail() {
        return (TextUtils.isEmpty(province) ? "" : province) + " " +
                (TextUtils.isEmpty(state) ? "" : state) + " " +
                (TextUtils.isEmpty(county) ? "" : county) + " " +
                (TextUtils.isEmpty(detail1) ? "" : detail1);
    }

    public String GetDetailAddress() {
        return (TextUtils.isEmpty(detail2) ? "" : detail2);
    }

    /**
     * Copies each non-empty field of source onto this instance and keeps the current value
     * otherwise, so a blank field in source never clears data. Both serialized and unannotated
     * fields are merged, and source must not be null.
     */
    public void Update(AddressModel source) {


        if (!TextUtils.isEmpty(source.topic)) {
            this.topic = source.topic;
        }

        if (!TextUtils.isEmpty(source.addressId)) {
            this.addressId = source.addressId;
        }

        if (!TextUtils.isEmpty(source.addressAlias)) {
            this.addressAlias = source.addressAlias;
        }

        if (!TextUtils.isEmpty(source.deviceAlias)) {
            this.deviceAlias = source.deviceAlias;
        }

        if (!TextUtils.isEmpty(source.newZipCode)) {
            this.newZipCode = source.newZipCode;
        }

        if (!TextUtils.isEmpty(source.oldZipCode)) {
            this.oldZipCode = source.oldZipCode;
        }

        if (!TextUtils.isEmpty(source.province)) {
            this.province = source.province;
        }

        if (!TextUtils.isEmpty(source.state)) {
            this.state = source.state;
        }

        if (!TextUtils.isEmpty(source.county)) {
            this.county = source.county;
        }

        if (!TextUtils.isEmpty(source.detail1)) {
            this.detail1 = source.detail1;
        }

        if (!TextUtils.isEmpty(source.detail2)) {
            this.detail2 = source.detail2;
        }

    }

    /**
     * Sets the alias, codes and address parts to empty strings; topic, deviceAlias and addressId
     * stay null.
     */
    public static AddressModel MakeDefault() {
        AddressModel adModel = new AddressModel();
        adModel.addressAlias = "";
        adModel.newZipCode = "";
        adModel.oldZipCode = "";
        adModel.province = "";
        adModel.state = "";
        adModel.county = "";
        adModel.detail1 = "";
        adModel.detail2 = "";

        return adModel;
    }

}
