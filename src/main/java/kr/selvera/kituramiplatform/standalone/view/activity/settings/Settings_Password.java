/*
 * Lets a signed-in user change their password. UpdatePW checks that both fields are filled,
 * encrypts the old and new values with Helper.EncryptPassword, and sends them as an
 * "UpdatePassword" request. A "100" reply shows a success toast and closes the screen. Any other
 * reply, or a network failure, shows a toast and leaves the fields in place for another try. The
 * keyboard manager is fetched in onCreate and used by the button handler.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_Password extends Base {

    @BindView(R.id.etPWOldUserPassword)
    EditText etPWOldUserPassword;
    @BindView(R.id.etPWNewUserPassword)
    EditText etPWNewUserPassword;

    /**
     * Set in onCreate; UpdatePW relies on it to hide the keyboard.
     */
    InputMethodManager imm;

    @OnClick(R.id.bnPrev)
    public void OnBackButton() {
        finish();
    }

    @OnClick(R.id.bnPWFind)
    void UpdatePW() {
        // The keyboard is hidden whether or not validation passes.
        imm.hideSoftInputFromWindow(etPWNewUserPassword.getWindowToken(), 0);
        if (!ValidateValuesFromPassword()) {
            // Validation has already shown a specific toast, so a missing field produces that
            // message followed by this general failure message.
            Toast.makeText(this, getString(R.string.toast_update_password_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        MemberModel model = new MemberModel();
        // Both values are encrypted as typed, with no trimming.
        model.password = Helper.EncryptPassword(etPWOldUserPassword.getText().toString());
        model.newPassword = Helper.EncryptPassword(etPWNewUserPassword.getText().toString());

        KituramiAPIController retrofitAPI = KituramiAPIController.getInstance();
        KituramiPreferences loadPreferences = Helper.Load(this);

        // The saved key, or an empty string when none is stored, is set on the API singleton
        // before the request.
        if (!TextUtils.isEmpty(loadPreferences.getAuthKey())) {
            retrofitAPI.setAuthKey(loadPreferences.getAuthKey());
        } else {
            retrofitAPI.setAuthKey("");
        }

        final Callback<APIResponseBase> callback = new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                // On a non-success status the user sees a toast, plus the server-down screen for
                // the service-unavailable or bad-gateway status, and the screen stays open.
                if (!response.isSuccessful()) {
                    Logger.e("Response is Unsuccessful");
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    if ((response.code() == KituramiAPIController.SERVICE_INAVAILABLE) ||
                            (response.code() == KituramiAPIController.BAD_GATEWAY))
                        ShowServerDown(Settings_Password.this);
                    return;
                }

                // Any code other than "100" keeps the screen open with a failure toast; only "100"
                // closes it.
                if (!response.body().responseCode.equals("100")) {
                    Logger.e(response.body().responseMessage);
                    Toast.makeText(Settings_Password.this, getString(R.string.toast_update_password_failed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Settings_Password.this, getString(R.string.toast_update_password_done), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        };

        // The request is named by the string "UpdatePassword" and carries the model with both
        // encrypted values.
        retrofitAPI.Request("UpdatePassword", model, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_password);
        ButterKnife.bind(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Checks only that each field is non-empty, old password first. If both are empty, only the
     * old-password toast appears and false is returned. A field holding one space passes, because
     * the length counts every character.
     */
    private boolean ValidateValuesFromPassword() {
        if (etPWOldUserPassword.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_update_no_old_password), Toast.LENGTH_LONG).show();
            return false;
        }
        if (etPWNewUserPassword.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_update_no_new_password), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
