/*
 * One Retrofit call that fetches the server notice with a body-less POST and parses the reply as
 * ServerNotice.
 */
package kr.selvera.kituramiplatform.standalone.network.api;

import kr.selvera.kituramiplatform.standalone.network.data.notice.ServerNotice;

import retrofit2.Call;
import retrofit2.http.POST;

public interface NoticeAPIService {
    @POST("notice/getNoticeAndroid")
    Call<ServerNotice> GetServerNotice();
}
