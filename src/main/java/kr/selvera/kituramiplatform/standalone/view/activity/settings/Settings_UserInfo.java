/*
 * Shows and edits the signed-in member's profile. Each onResume fetches the member info, keeps the
 * reply in memberInfo and fills the fields, which replaces any unsaved edits. Save needs that
 * stored reply: it validates the phone number and email, builds a MemberModel and sends an
 * "Update" request. Role, password and the fallback push token in that model come from the stored
 * reply, not from the fields. On success a toast is shown and the screen closes; the user ID is
 * displayed but never sent.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;

import java.util.regex.Pattern;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberInfo;
import kr.selvera.kituramiplatform.standalone.network.data.member.MemberModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_UserInfo extends Base {
	/*==========================================================================
	   Declare - XML
	========================================================================== */

	@BindView(R.id.etUserID) EditText etUserID;
	/**
	 * Name, phone and email are read back on Save; the user ID field above is only filled, never
	 * read.
	 */
	@BindView(R.id.etUserName) EditText etUserName;
	@BindView(R.id.etPhoneNumber) EditText etPhoneNumber;
	@BindView(R.id.etEmailAddress) EditText etEmailAddress;

	/*==========================================================================
	   Declare - Value
	========================================================================== */

	private MemberInfo memberInfo;

	/*==========================================================================
	   Activity Cycle, Callback and Listener
	========================================================================== */

	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		finish();
	}

	@OnClick(R.id.bnSaveInfo)
	void OnSave() {
		// Needs memberInfo from GetMemberInfo, which is set only from a "100" reply. Without it
		// (the load failed) nothing is sent.
		if (memberInfo == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		MemberModel inputModel = new MemberModel();
		// Text is read as typed without trimming, so leading or trailing spaces make the phone and
		// email checks below fail.
		inputModel.userName = etUserName.getText().toString();
		inputModel.mobileNumber = etPhoneNumber.getText().toString();
		inputModel.emailAddress = etEmailAddress.getText().toString();
		// Role and password come from the loaded info, because the screen has no field for them.
		inputModel.memberRole = memberInfo.memberRole;
		inputModel.password = memberInfo.password;
		inputModel.memberRole = memberInfo.memberRole;

		// The current Firebase token is preferred; a null or empty token falls back to the one
		// stored on the server.
		String pushToken = FirebaseInstanceId.getInstance().getToken();

		if (!TextUtils.isEmpty(pushToken)) {
			inputModel.pushToken = pushToken;
		} else {
			inputModel.pushToken = memberInfo.pushToken;
		}

		// Two formats pass. One uses space-hyphen-space separators, such as "010 - 1234 - 5678".
		// The other is plain digits, such as "01012345678" (010 + 1234 + 5678, 11 digits) or
		// "0111234567" (011 + 123 + 4567, 10 digits). "010-1234-5678" without spaces fails both.
		boolean isMobileNumberPattern = Pattern.matches("^01(?:0|1|[6-9]) - (?:\\d{3}|\\d{4}) - \\d{4}$", inputModel.mobileNumber);
		if (!isMobileNumberPattern) {
			isMobileNumberPattern = Pattern.matches("^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$", inputModel.mobileNumber);
		}

		// matches() requires the whole string to be an email address, not just a part of it.
		boolean isEmailPattern = Patterns.EMAIL_ADDRESS.matcher(inputModel.emailAddress).matches();

		// The phone is checked first, so only one error toast appears per press.
		if (!isMobileNumberPattern) {
			Toast.makeText(getApplicationContext(), "핸드폰 번호를 확인해주세요.", Toast.LENGTH_SHORT).show();
		} else if (!isEmailPattern) {
			Toast.makeText(getApplicationContext(), "이메일 주소를 확인해주세요.", Toast.LENGTH_SHORT).show();
		} else {
			UpdateMemberInfo(inputModel);
		}
	}

	/*==========================================================================
	   Super Override
	========================================================================== */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_user_info);
		ButterKnife.bind(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume; a "100" reply overwrites whatever is in the fields.
		GetMemberInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager iMMR = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/*==========================================================================
	   Request
	========================================================================== */

	private void GetMemberInfo() {
		// DismissLoading is called on every callback path below.
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(getApplicationContext());
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestMemberInfo(new Callback<MemberInfo>() {
			@Override
			public void onResponse(Call<MemberInfo> call, Response<MemberInfo> response) {
				DismissLoading();

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_UserInfo.this);
					}
					return;
				}

				// memberInfo is replaced only after its response code is checked.
				MemberInfo result = response.body();
				if (!result.responseCode.equals("100")) {
					Logger.e(result.responseMessage);
					return;
				}
				memberInfo = result;

				// Fields are filled only from a "100" reply, which is the same reply stored in
				// memberInfo.
				etUserID.setText(memberInfo.userIdentifier);
				etUserName.setText(memberInfo.userName);
				etPhoneNumber.setText(memberInfo.mobileNumber);
				etEmailAddress.setText(memberInfo.emailAddress);
			}

			@Override
			public void onFailure(Call<MemberInfo> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*==========================================================================
	   Request
	========================================================================== */

	private void UpdateMemberInfo(MemberModel inputModel) {
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(getApplicationContext());
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		// Sent through the controller's generic Request with the operation name "Update"; the
		// reply only carries a response code and message.
		API.Request("Update", inputModel, new Callback<APIResponseBase>() {
			@Override
			public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
				DismissLoading();

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_UserInfo.this);
					}
					return;
				}

				APIResponseBase apiResponseBase = response.body();
				if (!apiResponseBase.responseCode.equals("100")) {
					// A rejected update is only logged, so the screen stays open with the user's
					// edits.
					Logger.e(apiResponseBase.responseMessage);
					return;
				}

				Toast.makeText(Settings_UserInfo.this, getString(R.string.setting_user_update_done), Toast.LENGTH_SHORT).show();
				// Closes the screen after a successful save.
				finish();
			}

			@Override
			public void onFailure(Call<APIResponseBase> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
