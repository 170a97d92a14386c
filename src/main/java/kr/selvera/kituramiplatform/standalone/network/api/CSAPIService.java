/*
 * Declares the Retrofit calls to an external ASP service: one GET lookup and one form POST that
 * submits an AS accept request. Each method only builds a Call, and nothing is sent until the
 * caller executes or enqueues it. Paths resolve against the base URL of the Retrofit instance that
 * creates the interface. Every parameter is marked encoded, so Retrofit inserts values exactly as
 * given and callers must percent-encode them first.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 외부 API 인터페이스들
 */

public interface CSAPIService {

    /**
     * The fixed makecode=K stays in the path and Retrofit appends strname after it; a null name
     * drops the strname parameter entirely.
     */
    @GET("IOT/postinfo.asp?makecode=K")
    Call<ResponseBody> GetPostInfo(@Query(value = "strname", encoded = true) String name);

    /**
     * Sends a form-encoded body with one field per argument; a null argument leaves that field out
     * of the form, and the reply comes back as a raw, unparsed body.
     */
    @FormUrlEncoded
    @POST("IOT/acceptSet.asp")
    Call<ResponseBody> SendASAccept(
                                    @Field(value = "MakerCode", encoded = true) String makercode,
                                    @Field(value = "Type", encoded = true) String type,
                                    @Field(value = "Custnm", encoded = true) String custnm,
                                    @Field(value = "CustTel", encoded = true) String custtel,
                                    @Field(value = "CustMobile", encoded = true) String custmobile,
                                    @Field(value = "PostSeq", encoded = true) String postsequ,
                                    @Field(value = "postno", encoded = true) String postno,
                                    @Field(value = "Addr1", encoded = true) String addr1,
                                    @Field(value = "Addr2", encoded = true) String addr2,
                                    @Field(value = "Addr3", encoded = true) String addr3,
                                    @Field(value = "Addr4", encoded = true) String addr4,
                                    @Field(value = "Email", encoded = true) String email,
                                    @Field(value = "Title", encoded = true) String title,
                                    @Field(value = "Demand", encoded = true) String demand,
                                    @Field(value = "VisitDate", encoded = true) String visitdate,
                                    @Field(value = "HopeTime", encoded = true) String hopetime,
                                    @Field(value = "ErrorCode", encoded = true) String errorcode,
                                    @Field(value = "QrCode", encoded = true) String qrcode,
                                    @Field(value = "ModelUniCode", encoded = true) String modelunicode);

}
