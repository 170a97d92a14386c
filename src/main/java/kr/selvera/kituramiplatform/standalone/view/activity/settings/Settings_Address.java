/*
 * Lists the member's addresses from the server and lets one be edited and sent back. Each onResume
 * requests the address list and refills the adapter, then requests the device list and names each
 * row after the device whose topic matches. A row tap stores the model in selectedModel and swaps
 * the list for the edit view; the search dialog may replace that model, and bnSave sends it with
 * RequestUpdateAddress, which on success closes the edit view and reloads the list. Each request
 * copies the stored auth key into the shared API controller; reply codes 101 to 103 log the user
 * out, and only "100" counts as success.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressListModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.adapter.AddressItemAdapter;
import kr.selvera.kituramiplatform.standalone.view.component.FindAddress;
import kr.selvera.kituramiplatform.standalone.view.listener.AddressItemClickListener;
import kr.selvera.kituramiplatform.standalone.view.model.CSAddressItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the member's addresses, one per device. Tapping one opens the edit view, where the address
 * is found with the search dialog and saved to the device.
 */
public class Settings_Address extends Base {

	/*==========================================================================
	   Declare - XML
	========================================================================== */

	@BindView(R.id.lvAddress) ListView lvAddress;
	/**
	 * The edit view. OpenAddressView and CloseAddressView swap it with lvAddress so only one of
	 * them shows, and Back checks it to choose between closing it and leaving the screen.
	 */
	@BindView(R.id.llAddressView) LinearLayout llAddressView;
	@BindView(R.id.etAlias) EditText etAlias;
	@BindView(R.id.etAddress) EditText etAddress;
	@BindView(R.id.etDetail) EditText etDetail;

	/*==========================================================================
	   Declare - Value
	========================================================================== */

	private AddressItemAdapter addressItemAdapter;
	/**
	 * The address being edited. Its topic names the device the address is saved to.
	 */
	private AddressModel selectedModel;

	/*==========================================================================
	   Activity Cycle, Callback and Listener
	========================================================================== */

	/**
	 * Closes the edit view first; from the list it leaves the screen.
	 */
	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		if (llAddressView.getVisibility() == View.VISIBLE) {
			CloseAddressView();
			return;
		}
		finish();
	}

	@OnClick(R.id.bnSave)
	void OnSave() {
		// Null when no row is open, as after CloseAddressView, so a tap then sends nothing.
		if (selectedModel == null) return;

		// Only alias and detail are read from the fields; the address itself reaches selectedModel
		// only through the search dialog, which swaps in a new model.
		selectedModel.addressAlias = etAlias.getText().toString();
		selectedModel.detail2 = etDetail.getText().toString();

		// Same rule as registration: three spaces in a row mean the address was not filled in.
		if (selectedModel.GetAddress().contains("   ")) {
			Toast.makeText(getApplicationContext(), getString(R.string.toast_address_empty), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!TextUtils.isEmpty(selectedModel.newZipCode)) {
			// Strips every space before sending, e.g. "12 345" becomes "12345"; a null or empty
			// zip code is left as it is.
			selectedModel.newZipCode = selectedModel.newZipCode.replace(" ", "");
		}

		// Sent asynchronously; the edit view changes only in the reply callback.
		UpdateAddress(selectedModel);
	}

	/**
	 * Called by AddressItemClickListener with the tapped address.
	 */
	public void OpenAddressView(AddressModel model) {
		// Kept for OnSave and for the search dialog's dismiss listener, which may replace it.
		selectedModel = model;

		etAlias.setText(model.addressAlias);
		// Address and detail go in separate fields, and only the detail field is read back in
		// OnSave.
		etAddress.setText(model.GetAddressNotIncludeDetail());
		etDetail.setText(model.GetDetailAddress());

		lvAddress.setVisibility(View.GONE);
		llAddressView.setVisibility(View.VISIBLE);
	}

	/*==========================================================================
	   Super Override
	========================================================================== */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_address);
		ButterKnife.bind(this);

		// Starts empty; onResume fills it once the server answers.
		addressItemAdapter = new AddressItemAdapter(this, 0, new ArrayList<AddressModel>());
		lvAddress.setAdapter(addressItemAdapter);
		lvAddress.setOnItemClickListener(new AddressItemClickListener(this));

		// A tap on the address field opens the search dialog; the chosen result is applied in its
		// dismiss listener.
		etAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final FindAddress dialog = new FindAddress(Settings_Address.this);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialogInterface) {
						dialog.setTitle(getString(R.string.setting_address_dialog_title));
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Closing the dialog without a pick keeps the address being edited.
						CSAddressItem item = dialog.getSelectedItem();
						if (item == null || selectedModel == null) return;

						// The found address replaces the old one on the same device and address id.
						AddressModel found = item.ConvertToModel();
						found.topic = selectedModel.topic;
						found.addressId = selectedModel.addressId;
						found.deviceAlias = selectedModel.deviceAlias;
						// The alias is not copied, but OnSave reads it from etAlias, so a typed
						// alias survives the swap.
						selectedModel = found;

						etAddress.setText(selectedModel.GetAddressNotIncludeDetail());
						// Emptied so the previous address's detail is not saved with the new one.
						etDetail.setText("");
					}
				});

				dialog.show();
			}
		});

		// The screen opens on the list; the edit view appears only after a row tap.
		llAddressView.setVisibility(View.GONE);
	}

	/**
	 * [super] Activity - When Resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so coming back refreshes the list; an open edit view stays
		// open.
		GetAddressList();
	}

	/*==========================================================================
	   Private Method
	========================================================================== */

	private void CloseAddressView() {
		HideSoftKeyboard();
		// Clearing it makes OnSave and a late dialog result do nothing until another row is
		// opened.
		selectedModel = null;
		llAddressView.setVisibility(View.GONE);
		lvAddress.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the stored login and restarts the app, for reply codes 101 to 103.
	 */
	private boolean CheckAuthorization(String responseCode) {
		// Returns false after logging out so the caller stops; any other code, e.g. "100" or
		// "200", returns true and is checked again by the caller.
		if (responseCode.equals("101") || responseCode.equals("102") || responseCode.equals("103")) {
			KituramiPreferences preferences = Helper.Load(Settings_Address.this);
			preferences.setIsAutoLogin("N");
			preferences.setAuthKey("");
			Helper.Save(Settings_Address.this, preferences);
			KituramiApplication.resetApplication();
			return false;
		}
		return true;
	}

	/*==========================================================================
	   Request & Response
	========================================================================== */

	private void GetAddressList() {
		// The loading indicator stays until onResponse or onFailure dismisses it.
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(this);
		KituramiAPIController API = KituramiAPIController.getInstance();

		// The controller is shared, so the key is set before each request; with no stored key it
		// is set to empty.
		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestGetAddressList(new Callback<AddressListModel>() {
			@Override
			public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
				DismissLoading();

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					// The server-down notice is added only for the service-unavailable and
					// bad-gateway codes; other HTTP errors get just the toast.
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_Address.this);
					}
					return;
				}

				AddressListModel model = response.body();
				// The login check runs before the "100" check, so 101 to 103 log out rather than
				// only being logged.
				if (!CheckAuthorization(model.responseCode)) return;
				if (!model.responseCode.equals("100")) {
					Logger.e(model.responseMessage);
					return;
				}

				List<AddressModel> models = model.GetAddressModels();
				// A null list leaves the previous rows on screen.
				if (models == null) {
					Logger.e("No Address Found");
					return;
				}

				// Replaces the rows, so each resume shows the list as the server has it.
				addressItemAdapter.clear();
				addressItemAdapter.addAll(models);

				// The rows are already shown; device names are filled in by a second request.
				GetDeviceAliases(models);
			}

			@Override
			public void onFailure(Call<AddressListModel> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Names each address row after its device. A failure leaves the rows without device names.
	 */
	private void GetDeviceAliases(final List<AddressModel> addressList) {
		KituramiPreferences prefs = Helper.Load(this);
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestAllDeviceList(new Callback<DeviceListInfo>() {
			@Override
			public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
				// No loading indicator or toast in this request: its errors are only logged.
				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					return;
				}

				DeviceListInfo info = response.body();
				if (!info.responseCode.equals("100")) {
					Logger.e(info.responseMessage);
					return;
				}

				List<DeviceListInfo.DeviceInfo> devices = info.GetInfoList();
				if (devices == null) return;

				// Each address takes the alias of the device whose deviceTopic equals its topic;
				// with two matches the last one wins, and an address with no match keeps its
				// deviceAlias.
				for (AddressModel model : addressList) {
					// Skips empty or null topics, so equals is never called on null.
					if (TextUtils.isEmpty(model.topic)) continue;

					for (DeviceListInfo.DeviceInfo deviceInfo : devices) {
						if (model.topic.equals(deviceInfo.deviceTopic))
							model.deviceAlias = deviceInfo.deviceAlias;
					}
				}

				// Redraws the list so the new deviceAlias values show.
				addressItemAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<DeviceListInfo> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
			}
		});
	}

	/**
	 * Sends the edited model; on "100" it shows a toast, closes the edit view and fetches the list
	 * again.
	 */
	private void UpdateAddress(AddressModel inputModel) {
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(this);
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestUpdateAddress(inputModel, new Callback<APIResponseBase>() {
			@Override
			public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
				DismissLoading();

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_Address.this);
					}
					return;
				}

				APIResponseBase result = response.body();
				if (!CheckAuthorization(result.responseCode)) return;
				// Only "100" closes the edit view; on other codes it stays open for another try.
				if (!result.responseCode.equals("100")) {
					Logger.e(result.responseMessage);
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					return;
				}

				Toast.makeText(Settings_Address.this, "주소가 변경되었습니다.", Toast.LENGTH_SHORT).show();
				// CloseAddressView clears selectedModel before the reload, so a late save tap
				// sends nothing.
				CloseAddressView();
				GetAddressList();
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
