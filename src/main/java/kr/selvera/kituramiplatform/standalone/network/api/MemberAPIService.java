/*
 * Retrofit calls for member accounts. Login and sign-up return Authentication, profile and
 * password changes return the common APIResponseBase, and other calls fetch device lists,
 * addresses, terms and survey data. Methods without a parameter send a POST with an empty body.
 * The interface has package access.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressListModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.Authentication;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.FindMemberID;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.ParentListInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.SurveyModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.getTerms;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface MemberAPIService {
    @POST("member/login")
    Call<Authentication> Login(@Body MemberModel model);

    @POST("member/registerMember")
    Call<Authentication> Register(@Body MemberModel model);

    @POST("member/updateMember")
    Call<APIResponseBase> Update(@Body MemberModel model);

    @POST("member/updatePassword")
    Call<APIResponseBase> UpdatePassword(@Body MemberModel model);

    @POST("member/initializePassword")
    Call<APIResponseBase> ResetPassword(@Body MemberModel model);

    @POST("member/checkDupId")
    Call<APIResponseBase> CheckDupId(@Body MemberModel model);

    /**
     * Two overloads post to member/getMemberDeviceList: this one sends no body, and the other
     * sends a ParentListInfo.
     */
    @POST("member/getMemberDeviceList")
    Call<DeviceListInfo> GetMemberDeviceList();

    /**
     * Posts to member/getMemberDeviceCount; its ParentListInfo reply is the same type the list
     * calls below take as their body.
     */
    @POST("member/getMemberDeviceCount")
    Call<ParentListInfo> GetParentInfo();

    @POST("member/getMemberDeviceList")
    Call<DeviceListInfo> GetMemberDeviceList(@Body ParentListInfo model);

    /**
     * The normal-list variant takes the same ParentListInfo body on its own path.
     */
    @POST("member/getMemberNormalDeviceList")
    Call<DeviceListInfo> GetMemberNormalDeviceList(@Body ParentListInfo model);

    /**
     * GetMemberId and GetCheckAuthKey both post a MemberModel; only the first gets a dedicated
     * reply type, FindMemberID.
     */
    @POST("member/getMemberId")
    Call<FindMemberID> GetMemberId(@Body MemberModel model);

    @POST("member/checkAuthKey")
    Call<APIResponseBase> GetCheckAuthKey(@Body MemberModel model);

    @POST("member/getTerms")
    Call<getTerms> GetTerms(@Body MemberModel model);

    @POST("member/unregisterMember")
    Call<APIResponseBase> UnregisterMember(@Body MemberModel model);

    @POST("member/requestMemberInfo")
    Call<MemberInfo> RequestMemberInfo();

    @POST("member/getAddressList")
    Call<AddressListModel> GetAddressList();

    /**
     * Unlike GetAddressList, this variant posts an ActionModel from the device package.
     */
    @POST("member/getAddressNormalList")
    Call<AddressListModel> GetAddressNomalList(@Body ActionModel model);

    /**
     * The survey is read with an empty POST and written back with the same SurveyModel type.
     */
    @POST("member/getSurveyAnswer")
    Call<SurveyModel> GetSurvey();

    @POST("member/setSurveyAnswer")
    Call<APIResponseBase> SetSurvey(@Body SurveyModel model);
}
