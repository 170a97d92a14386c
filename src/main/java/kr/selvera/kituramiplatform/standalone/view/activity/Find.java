/*
 * Lets a user look up a forgotten account ID by name and phone number, or request a password reset
 * with ID, name and phone, and shows the IDs found in a closable list. Each button handler first
 * validates its own fields. It then sends one request through the shared controller singleton,
 * after setting the stored auth key (or an empty one) on it, and handles the reply in the Retrofit
 * callback. The bound fields and the list adapter exist only once onCreate has run, so every
 * handler depends on onCreate having run first.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.FindMemberID;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.adapter.FindIDAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Find extends Base {

    @BindView(R.id.etIDUserName)
    EditText etIDUserName;
    @BindView(R.id.etIDPhone)
    EditText etIDPhone;
    @BindView(R.id.etPWUserID)
    EditText etPWUserID;
    @BindView(R.id.etPWUserName)
    EditText etPWUserName;
    @BindView(R.id.etPWPhone)
    EditText etPWPhone;

    @BindView(R.id.tvFindIDTitle)
    TextView tvFindIDTitle;

    /**
     * Created in onCreate with an empty list. ShowIDList appends to it and CloseIDList empties it,
     * so the rows from one search stay until the list is closed.
     */
    private FindIDAdapter findIDAdapter;

    @BindView(R.id.rlIDList)
    RelativeLayout rlIDList;

    /**
     * Sends the request only when ValidateValuesFromFindID passes. Otherwise the validator's
     * specific long toast is followed by this method's general short failure toast.
     */
    @OnClick(R.id.bnIDFind)
    void FindID() {

        if (ValidateValuesFromFindID()) {

            MemberModel requestModel = new MemberModel();
            requestModel.userName = etIDUserName.getText().toString();
            requestModel.mobileNumber = etIDPhone.getText().toString();

            KituramiAPIController requestController = KituramiAPIController.getInstance();
            KituramiPreferences pm = Helper.Load(this);
            // The stored key, if there is one, is set on the shared controller before the request;
            // otherwise an empty string is set.
            if (!TextUtils.isEmpty(pm.getAuthKey())) {
                requestController.setAuthKey(pm.getAuthKey());
            } else {
                requestController.setAuthKey("");
            }
            requestController.Request("GetMemberId", requestModel, new Callback<APIResponseBase>() {
                @Override
                public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {

                    // HTTP-level failure: any non-2xx code shows the generic network toast. Only
                    // the service-unavailable and bad-gateway codes also open the server-down
                    // notice.
                    if (!response.isSuccessful()) {
                        Logger.e("Response is Unsuccessful");

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                        if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                                response.code() == KituramiAPIController.BAD_GATEWAY) {
                            Find.this.ShowServerDown(Find.this);
                        }

                        return;
                    }

                    // A 2xx reply can still report a failure. Only responseCode "100" continues;
                    // any other value shows the server's own message.
                    if (!response.body().responseCode.equals("100")) {
                        Logger.e(response.body().responseMessage);

                        Toast.makeText(Find.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // The cast relies on GetMemberId replies being deserialised as FindMemberID;
                    // any other body type would throw ClassCastException here.
                    FindMemberID body = (FindMemberID) response.body();
                    List<FindMemberID.MemberInfo> informationList = body.GetInfoList();

                    // An empty list means no account matched, and the ID panel stays hidden.
                    if (informationList.size() == 0) {
                        Toast.makeText(Find.this, getString(R.string.toast_find_no_id_found), Toast.LENGTH_SHORT).show();
                    } else {
                        // The title is the typed name followed by the description string. The name
                        // is read from the field when the callback runs, so edits made while the
                        // request was in flight appear here.
                        String formedDescription = etIDUserName.getText().toString() + getString(R.string.find_id_desc);
                        tvFindIDTitle.setText(formedDescription);
                        List<FindMemberID.MemberInfo> informationFormedList = body.GetInfoList();
                        ShowIDList(informationFormedList);

                        //close soft keyboard on entered callback
                        HideSoftKeyboard();
                    }
                }

                @Override
                public void onFailure(Call<APIResponseBase> call, Throwable t) {
                    // Transport errors such as no connection, a timeout or an unparsable body
                    // arrive here instead of onResponse, and only the network toast is shown.
                    Logger.e(t.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.toast_find_failed_id_search), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same request flow as FindID, but adds the user ID and uses the ResetPassword
     * endpoint. Success only shows a toast, and the screen stays open.
     */
    @OnClick(R.id.bnPWFind)
    void FindPW() {

        if (ValidateValuesFromPassword()) {
            MemberModel model = new MemberModel();
            model.userIdentifier = etPWUserID.getText().toString();
            model.userName = etPWUserName.getText().toString();
            model.mobileNumber = etPWPhone.getText().toString();

            KituramiAPIController requestController = KituramiAPIController.getInstance();
            KituramiPreferences pm = Helper.Load(this);
            if (!TextUtils.isEmpty(pm.getAuthKey())) {
                requestController.setAuthKey(pm.getAuthKey());
            } else {
                requestController.setAuthKey("");
            }
            requestController.Request("ResetPassword", model, new Callback<APIResponseBase>() {
                @Override
                public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {

                    if (!response.isSuccessful()) {
                        Logger.e("Response is Unsuccessful");

                        Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

                        if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE ||
                                response.code() == KituramiAPIController.BAD_GATEWAY) {
                            Find.this.ShowServerDown(Find.this);
                        }

                        return;
                    }

                    if (!response.body().responseCode.equals("100")) {
                        Logger.e(response.body().responseMessage);

                        Toast.makeText(Find.this, response.body().responseMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Toast.makeText(Find.this, getString(R.string.toast_find_password_done), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<APIResponseBase> call, Throwable t) {
                    Logger.e(t.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.toast_find_password_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.bnPrev)
    void GoPrevious() {
        finish();
    }

    /**
     * Hides the panel and empties the adapter, so the next successful search starts from an empty
     * list.
     */
    @OnClick(R.id.ibClose)
    void CloseIDList() {
        rlIDList.setVisibility(View.GONE);
        findIDAdapter.clear();
    }

    /**
     * Makes the result panel visible and appends the entries. It does not clear first, so only
     * CloseIDList resets the list.
     */
    void ShowIDList(List<FindMemberID.MemberInfo> dataSource) {
        rlIDList.setVisibility(View.VISIBLE);

        findIDAdapter.addAll(dataSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_find);

        ButterKnife.bind(this);

        // The adapter is given resource id 0 and a fresh empty list. The list view is found
        // directly because it has no bound field.
        findIDAdapter = new FindIDAdapter(this, 0, new ArrayList<>());
        ListView lvFindID = findViewById(R.id.lvFindID);
        lvFindID.setAdapter(findIDAdapter);

    }

    /**
     * Web Service에 전송 할 데이터에 대한 검증
     *
     * @return 전송 가능 유무
     */
    private boolean ValidateValuesFromFindID() {

        //아이디용 유효성 데이터
        if (etIDUserName.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_no_name), Toast.LENGTH_LONG).show();
            return false;
        }

        if (etIDPhone.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_no_number), Toast.LENGTH_LONG).show();
            return false;
        }

        // Only a hyphen is rejected; spaces, letters and other separators pass. So "12-34" fails
        // and "1234" is accepted. The checks stop at the first failure, so each attempt shows one
        // toast.
        if (etIDPhone.getText().toString().contains("-")) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_invalid_number), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Checks ID, name, phone and the hyphen rule in that order, stopping at the first problem with
     * one long toast. The phone rules match the ID search.
     */
    private boolean ValidateValuesFromPassword() {

        //비밀번호용 유효성 데이터
        if (etPWUserID.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_no_id), Toast.LENGTH_LONG).show();
            return false;
        }

        if (etPWUserName.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_no_name), Toast.LENGTH_LONG).show();
            return false;
        }

        if (etPWPhone.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_no_number), Toast.LENGTH_LONG).show();
            return false;
        }

        if (etPWPhone.getText().toString().contains("-")) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_join_invalid_number), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
}
