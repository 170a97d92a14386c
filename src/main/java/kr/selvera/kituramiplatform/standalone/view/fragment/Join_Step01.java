/*
 * Runs the first sign-up step: the user fills in an ID, password, name, nickname, phone and
 * e-mail, and must tick a checkbox that asks the server whether the ID is free. Ticking the box
 * sends a "CheckDupId" request, and the response either keeps the tick or clears it. Editing the
 * ID also clears the tick. The host calls isValidForm() while the view is bound; it requires the
 * tick, checks every field and returns a filled MemberModel, or null after showing one toast for
 * the first problem. The view fields exist only between onCreateView and onDestroyView.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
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

public class Join_Step01 extends Fragment {
    private Unbinder unbinder;

    /**
     * Used as the context for toasts and preference loading. It stays null if onAttach only ever
     * receives a Context that is not an Activity.
     */
    private Activity activity;

    @BindView(R.id.etUserID)
    EditText etUserID;

    @BindView(R.id.etUserPW)
    EditText etUserPW;

    @BindView(R.id.etPWConfirm)
    EditText etPWConfirm;

    @BindView(R.id.etUserName)
    EditText etUserName;

    @BindView(R.id.etNickName)
    EditText etNickName;

    @BindView(R.id.etUserPhone)
    EditText etUserPhone;

    @BindView(R.id.etUserEMail)
    EditText etUserEMail;

    /**
     * Acts as the flag that the current ID passed the server check. It is cleared by any edit, by
     * a refused check or by a failed check, and isValidForm refuses to continue while it is
     * unticked.
     */
    @BindView(R.id.cbDuplicate)
    CheckBox cbDuplicate;

    @OnCheckedChanged(R.id.cbDuplicate)
    void DuplicationChanged(boolean isCheck) {
        // Only ticking starts a request. Every setChecked(false) call, in this method, in the
        // callbacks and in the text watcher, comes back here with false and does nothing, so
        // clearing the tick cannot loop.
        if (isCheck) {
            if (TextUtils.isEmpty(etUserID.getText())) {
                Toast.makeText(activity, getString(R.string.toast_join_no_id), Toast.LENGTH_LONG).show();
                // Untick at once so a tick never stands for an empty ID.
                cbDuplicate.setChecked(false);
                return;
            }

            // Only the identifier is sent. It is trimmed, so " abcd " is checked as "abcd".
            MemberModel model = new MemberModel();
            model.userIdentifier = etUserID.getText().toString().trim();

            KituramiPreferences preference = Helper.Load(activity);

            KituramiAPIController apiController = KituramiAPIController.getInstance();
            if (!TextUtils.isEmpty(preference.getAuthKey())) {
                apiController.setAuthKey(preference.getAuthKey());
            } else {

                apiController.setAuthKey("");
            }

            // Only code "100" leaves the tick set; any other code, a failed HTTP status or a
            // network failure clears it.
            apiController.Request("CheckDupId", model, new Callback<APIResponseBase>() {
                @Override
                public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                    // The user may have left the screen meanwhile; its views are then unbound.
                    if (!isAdded()) return;
                    // An HTTP error status only logs and clears the tick; the user sees no toast.
                    if (!response.isSuccessful()) {
                        Logger.i("Response is Unsuccessful");
                        cbDuplicate.setChecked(false);
                        return;
                    }

                    // "100" means the ID is available, "107" that it is already taken
                    if (!response.body().responseCode.equals("100")) {
                        Logger.e(response.body().responseMessage);

                        // Code "107" shows the app's own localized text. Any other code that is
                        // not "100" shows the server's message as it was sent.
                        if (response.body().responseCode.equals("107")) {
                            Toast.makeText(activity, getString(R.string.toast_join_id_duplicated), Toast.LENGTH_SHORT).show();
                        }

                        else
                            Toast.makeText(activity, response.body().responseMessage, Toast.LENGTH_SHORT).show();

                        cbDuplicate.setChecked(false);
                        return;
                    }
                }

                @Override
                public void onFailure(Call<APIResponseBase> call, Throwable t) {
                    // The same guard as in onResponse, because a late failure would otherwise
                    // touch unbound views.
                    if (!isAdded()) return;
                    Logger.e(t.getLocalizedMessage());
                    Toast.makeText(activity, activity.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    cbDuplicate.setChecked(false);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    // Older platforms only call onAttach(Activity)
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On API 23 and later, onAttach(Context) has already stored the activity, so only older
        // versions assign it here.
        if (Build.VERSION.SDK_INT < 23)
            this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_01, container, false);
        // Binding must come first, because etUserID and cbDuplicate are null until this call fills
        // them.
        unbinder = ButterKnife.bind(this, view);
        // An edited ID has not been checked, so the tick goes.
        etUserID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { cbDuplicate.setChecked(false); }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this the view fields are null until the next onCreateView, and isValidForm would
        // fail if it were called in that gap.
        unbinder.unbind();
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails. Each failure shows a
     * long toast and returns null. On success it builds the member model with an encrypted
     * password and a push token.
     */
    public MemberModel isValidForm() {
        // The tick is checked first, so an empty form reports the missing duplicate check rather
        // than the missing ID.
        if (!cbDuplicate.isChecked()) {
            Toast.makeText(activity, getString(R.string.toast_join_invalid_duplication), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etUserID.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_id), Toast.LENGTH_LONG).show();
            return null;
        }

        // Length is counted on the untrimmed text: "abc" (3) is rejected, "abcd" through a
        // 10-character ID pass, and 11 characters are rejected.
        if (etUserID.getText().toString().length() < 4 || etUserID.getText().toString().length() > 10) {
            Toast.makeText(activity, getString(R.string.toast_join_id_length), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etUserPW.getText()) || TextUtils.isEmpty(etPWConfirm.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_password), Toast.LENGTH_LONG).show();
            return null;
        }

        // Password must be 6 to 15 characters as typed; it is stored encrypted, as Login sends it.
        if (etUserPW.getText().toString().length() < 6 || etUserPW.getText().toString().length() > 15) {
            Toast.makeText(activity, getString(R.string.toast_join_password_length), Toast.LENGTH_LONG).show();
            return null;
        }

        // The two entries must match exactly, including case and spaces.
        if (!etUserPW.getText().toString().equals(etPWConfirm.getText().toString())) {
            Toast.makeText(activity, getString(R.string.toast_join_invalid_password), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etUserName.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_name), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etNickName.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_nickname), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etUserPhone.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_number), Toast.LENGTH_LONG).show();
            return null;
        }

        // Any hyphen rejects the number: "010-1234" fails and "0101234" passes. No other format
        // check is made.
        if (etUserPhone.getText().toString().contains("-")) {
            Toast.makeText(activity, getString(R.string.toast_join_invalid_number), Toast.LENGTH_LONG).show();
            return null;
        }

        if (TextUtils.isEmpty(etUserEMail.getText())) {
            Toast.makeText(activity, getString(R.string.toast_join_no_email), Toast.LENGTH_LONG).show();
            return null;
        }

        // Only the presence of "@" is checked, so "a@" passes.
        if (!etUserEMail.getText().toString().contains("@")) {
            Toast.makeText(activity, getString(R.string.toast_join_invalid_email), Toast.LENGTH_LONG).show();
            return null;
        }

        MemberModel model = new MemberModel();
        // ID, name and nickname are trimmed; phone and e-mail are sent exactly as typed.
        model.userIdentifier = etUserID.getText().toString().trim();
        model.password = Helper.EncryptPassword(etUserPW.getText().toString());
        model.userName = etUserName.getText().toString().trim();
        model.nickname = etNickName.getText().toString().trim();
        model.mobileNumber = etUserPhone.getText().toString();
        model.emailAddress = etUserEMail.getText().toString();

        // After this block pushToken is never null: it holds the saved message token or "", and
        // the Firebase token may replace it below.
        String token = Helper.Load(activity).getMessageToken();
        if (!TextUtils.isEmpty(token)) {
            model.pushToken = token;
        } else
            model.pushToken = "";

        // The current Firebase token, when available, replaces the stored one
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Join_Step01", " :::::::::::::::::::::::::::::: " + pushToken);
        if (!TextUtils.isEmpty(pushToken)) {
            model.pushToken = pushToken;
        }

        model.memberRole = "C";
        return model;
    }
}
