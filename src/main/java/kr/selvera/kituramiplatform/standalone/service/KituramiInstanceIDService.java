/*
 * Stores the Firebase messaging token in preferences and, when a stored auth key exists, sends the
 * changed token to the server. onNewToken returns early when the token matches the stored one.
 * Otherwise it saves the token and calls UpdateMemberInfo, which sets the shared API controller's
 * auth key and sends an "Update" request. The request's result is logged, or reported with a
 * toast.
 */
package kr.selvera.kituramiplatform.standalone.service;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KituramiInstanceIDService extends FirebaseMessagingService
{
    public KituramiInstanceIDService ()
    {

    }

    @Override
    public void onNewToken(String refreshedToken)
    {

        // Preferences are loaded anew on each call rather than kept in a field, so this reads
        // whatever was last saved.
        KituramiPreferences preferences = Helper.Load(getApplicationContext());

        // preferences에 저장된 토큰이랑 같으면 바로 리턴한다.
        if (TextUtils.isEmpty(preferences.getMessageToken()) == false)
        {
            String preferenceToken = preferences.getMessageToken();

            // An unchanged token skips both the save and the server request.
            if (preferenceToken.equals(refreshedToken) == true)
            {
                return;
            }
        }

        // The token is saved before the auth key check, so a token that arrives while there is no
        // auth key is still stored.
        preferences.setMessageToken(refreshedToken);
        Helper.Save(getApplicationContext(), preferences);

        if (TextUtils.isEmpty(preferences.getAuthKey()) == false)
        {
            MemberModel updateModel = new MemberModel();
            // Only the member identifier and push token are set on the model sent to the server.
            updateModel.userIdentifier = preferences.getMemberId();
            updateModel.pushToken = refreshedToken;

            UpdateMemberInfo(updateModel);
        }
    }

    //==========================================================================================================
    // 사용자 테이블 업데이트
    private void UpdateMemberInfo(MemberModel model)
    {
        KituramiPreferences preferences = Helper.Load(getApplicationContext());
        KituramiAPIController controller = KituramiAPIController.getInstance();

        // A null or empty stored key is passed to the controller as an empty string.
        if (TextUtils.isEmpty(preferences.getAuthKey()))
        {
            controller.setAuthKey("");
        }
        else
        {
            controller.setAuthKey(preferences.getAuthKey());
        }

        // The auth key was set on the same singleton just above, so it must be set before this
        // request is sent.
        KituramiAPIController.getInstance().Request("Update", model, new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response)
            {
                if( !response.isSuccessful() )
                {
                    Logger.e(response.errorBody().toString());
                }
                else
                {
                    APIResponseBase result = response.body();
                    // Only a response code of "100" counts as success; any other code logs the
                    // server's message without a toast.
                    if( !result.responseCode.equals("100") )
                    {
                        Logger.e(result.responseMessage);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.setting_user_update_done), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t)
            {
                // A transport failure is both logged and shown to the user as a network toast.
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
