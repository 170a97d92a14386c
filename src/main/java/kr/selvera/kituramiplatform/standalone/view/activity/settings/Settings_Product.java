/*
 * Shows the devices returned by a server query as a list and offers a button that opens device
 * registration. onCreate binds the views, hides the add button and gives the list an adapter that
 * starts empty and also receives that button. Each onResume copies the saved auth key onto the
 * shared API controller and requests device info for group "1". A reply with code "100" replaces
 * the adapter's rows and reveals the add button. HTTP errors, other response codes and network
 * failures only log and toast, and they leave the list and button as they were.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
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
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.activity.Register;
import kr.selvera.kituramiplatform.standalone.view.adapter.ProductItemAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_Product extends Base {

	/*==========================================================================
	   Declare - XML
	========================================================================== */

	@BindView(R.id.lvProduct) ListView lvProduct;

	/*==========================================================================
	   Declare - Value
	========================================================================== */

	private ProductItemAdapter productItemAdapter;
	/**
	 * Looked up by hand rather than bound, hidden until the first "100" reply, and passed to the
	 * adapter.
	 */
	private ImageButton ibAddProduct;

	/*==========================================================================
	   Activity Cycle, Callback and Listener
	========================================================================== */

	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		finish();
	}

	/*==========================================================================
	   Super Override
	========================================================================== */

	/**
	 * [super] Activity - When First Create
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_product);
		ButterKnife.bind(this);

		ibAddProduct = findViewById(R.id.ibAddProduct);
		// Starts hidden so the add button does not appear before the device list is known.
		ibAddProduct.setVisibility(View.GONE);
		ibAddProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings_Product.this, Register.class);
				intent.putExtra(Register.IsFromSetting, "Y");
				startActivity(intent);
			}
		});

		// The adapter starts with no rows, and every load fills it in onResume.
		productItemAdapter = new ProductItemAdapter(this, 0, new ArrayList<DeviceListInfo.DeviceInfo>(), ibAddProduct);

		lvProduct.setAdapter(productItemAdapter);
	}

	/**
	 * [super] Activity - When Resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The API controller is one shared instance, so the auth key is set on it before each
		// request.
		KituramiAPIController API = KituramiAPIController.getInstance();

		KituramiPreferences prefs = Helper.Load(this);
		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			// With no saved key, an empty string overwrites any key left on the shared controller
			// from an earlier request.
			API.setAuthKey("");
		}
		// This runs on every resume, so coming back from Register reloads the list.
		API.RequestGroupNormalDeviceInfo("1", new Callback<DeviceListInfo>() {
			@Override
			public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					// Server-down status codes also open the server-down notice after the toast.
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_Product.this);
					}
					return;
				}

				DeviceListInfo deviceListInfo = response.body();
				// Only responseCode "100" counts as success; any other code logs the server
				// message and changes nothing on screen.
				if (!deviceListInfo.responseCode.equals("100")) {
					Logger.e(deviceListInfo.responseMessage);
					return;
				}
				List<DeviceListInfo.DeviceInfo> deviceInfoList = deviceListInfo.GetInfoList();
				// Both branches show the add button. An empty or null list clears rows from an
				// earlier load.
				if (deviceInfoList == null || deviceInfoList.size() == 0) {
					Logger.e("No Device Found");
					ibAddProduct.setVisibility(View.VISIBLE);
					productItemAdapter.clear();
				} else {
					Logger.e("Device Found");
					ibAddProduct.setVisibility(View.VISIBLE);
					productItemAdapter.clear();
					productItemAdapter.addAll(deviceInfoList);
				}
			}

			@Override
			public void onFailure(Call<DeviceListInfo> call, Throwable t) {
				// On a network failure the add button stays hidden if no earlier load succeeded.
				Logger.e(t.getLocalizedMessage());
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

}
