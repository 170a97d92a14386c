/*
 * Scans QR codes continuously with the camera and sends each valid code to the server, paired with
 * the device topic chosen in a spinner. onCreate runs InitializeData, which sets up the scan
 * callback, the spinner and the success dialog. onPostCreate then asks for camera permission, and
 * only a grant loads the device list into the spinner and selects the first topic. Each decoded
 * frame is checked: a bad code pauses scanning behind an error dialog. A good code is sent through
 * UpdateQRCode unless a send is already pending or the success dialog is showing. The callbacks
 * share selectedTopic, isUpdating and dialog, and success shows a dialog whose button closes the
 * screen.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.QRCodeModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.adapter.DeviceAliasAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings_QRCode extends Base {

	/*==========================================================================
	   Declare - XML
	========================================================================== */

	@BindView(R.id.spDevice) Spinner spDevice;

	/*==========================================================================
	   Declare - Value
	========================================================================== */

	private DeviceAliasAdapter deviceAliasAdapter;

	/**
	 * Runs with the activity lifecycle, and the error dialog also pauses and resumes it.
	 */
	private DecoratedBarcodeView barcodeView;
	private BarcodeCallback callback;
	/**
	 * Null until the device list loads or the spinner reports a selection; sent as the topic of
	 * every update.
	 */
	private String selectedTopic;
	/**
	 * True while an update request is pending, so the frames that follow send no more.
	 */
	private boolean isUpdating;
	/**
	 * The success dialog, built once in InitializeData; the scan callback skips frames while it is
	 * showing.
	 */
	public AlertDialog dialog;

	/*==========================================================================
	   Activity Cycle, Callback and Listener
	========================================================================== */

	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		finish();
	}

	/*==========================================================================
	   Override
	========================================================================== */

	/**
	 * [super] Activity - When First Create
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_qr_code);
		ButterKnife.bind(this);
		// Must run here: it assigns barcodeView, which onResume and onPause use.
		InitializeData();
	}

	/**
	 * [super] Activity - When Resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The camera preview follows the activity's visibility.
		barcodeView.resume();
	}

	/**
	 * [super] Activity - When Pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		barcodeView.pause();
	}

	/*==========================================================================
	   Activity Track
	========================================================================== */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The device list loads only after camera permission is granted; a denial is only logged,
		// so the spinner stays empty.
		StartCameraPermissionCheck();
	}

	/*==========================================================================
	   Private Method
	========================================================================== */

	private void InitializeData() {
		// Called for every decoded frame, because the view uses decodeContinuous rather than a
		// single decode.
		callback = new BarcodeCallback() {
			@Override
			public void barcodeResult(BarcodeResult result) {
				Logger.v(result.getText());

				boolean isEmptyQRCode = TextUtils.isEmpty(result.getText());
				// A valid code is exactly 22 characters long; for example, a 21-character code
				// fails here before any other check.
				boolean isInvalidQRCodeLength = result.getText().length() != 22;
				// substring(4, 12) takes the eight characters at indices 4 to 11, which must all
				// be digits. The && evaluates the length check first, so substring never runs on a
				// code of the wrong length.
				boolean isValidSerialNumber = !isInvalidQRCodeLength && Helper.isNumber(result.getText().substring(4, 12));

				if (isEmptyQRCode || isInvalidQRCodeLength || !isValidSerialNumber) {

					// Scanning stops while the error dialog is up so the same bad code does not
					// open dialog after dialog. Its button, back and a touch outside resume it.
					barcodeView.pause();

					AlertDialog.Builder alert = new AlertDialog.Builder(Settings_QRCode.this);
					alert.setTitle(getString(R.string.setting_qr_code_incorrect));
					alert.setNeutralButton(getString(R.string.dialog_exit_yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							barcodeView.resume();
						}
					});

					alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							barcodeView.resume();
						}
					});

					AlertDialog alertDialog = alert.create();
					// A touch outside cancels the dialog, which fires the cancel listener and so
					// also resumes scanning.
					alertDialog.setCanceledOnTouchOutside(true);
					alertDialog.show();

				} else {
					// Scans are skipped while an update is pending and while the success dialog
					// is showing.
					if (!dialog.isShowing() && !isUpdating) {
						// Set before the request is queued, so frames that arrive before a reply
						// are dropped; UpdateQRCode's callbacks clear it.
						isUpdating = true;
						// Update QRCode Info
						final String qrCode = result.getText();

						final QRCodeModel inputModel = new QRCodeModel();
						inputModel.topic = selectedTopic;
						inputModel.qrCode = qrCode;

						// UpdateQRCode shows the loading indicator, so it is run on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UpdateQRCode(inputModel);
							}
						});
					}
				}
			}

			@Override
			public void possibleResultPoints(List<ResultPoint> resultPoints) {

			}
		};

		barcodeView = findViewById(R.id.barcodeView);
		barcodeView.decodeContinuous(callback);

		// Starts empty, and GetDeviceList fills it once permission is granted.
		deviceAliasAdapter = new DeviceAliasAdapter(this, R.layout.spinner_setting_alias, new ArrayList<DeviceListInfo.DeviceInfo>());
		spDevice.setAdapter(deviceAliasAdapter);
		spDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DeviceListInfo.DeviceInfo deviceInfo = deviceAliasAdapter.getItem(position);
				// Only a non-null item changes selectedTopic; otherwise the previous topic is
				// kept.
				if (deviceInfo != null) {
					selectedTopic = deviceInfo.deviceTopic;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The only button closes the screen. A touch outside merely dismisses the dialog, after
		// which isShowing is false and a new scan can send again.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("QR코드 등록을 완료하였습니다.");
		alert.setNegativeButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		dialog = alert.create();
		// Touching outside closes the dialog without finishing the activity.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * TedPermission shows the rationale and denied messages itself. Only the granted path goes on,
	 * to GetDeviceList.
	 */
	public void StartCameraPermissionCheck() {
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				GetDeviceList();
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				Logger.d(deniedPermissions.toString());
			}
		};
		new TedPermission(this)
				.setPermissionListener(permissionListener)
				.setRationaleMessage("Using QR Scanner Requires Camera Permission")
				.setDeniedMessage("Turn On 'Camera Permission' in Settings")
				.setPermissions(Manifest.permission.CAMERA)
				.check();
	}

	/**
	 * Handles results of an IntentIntegrator scan started as a separate activity.
	 * parseActivityResult returns null for other request codes, and those go to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null) {
			// Null contents means that scan was cancelled.
			if (result.getContents() == null) {
				Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/*==========================================================================
	   Request & Response
	========================================================================== */

	private void GetDeviceList() {
		// The loading indicator is dismissed on every callback path below.
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(getApplicationContext());
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestAllDeviceList(new Callback<DeviceListInfo>() {
			@Override
			public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
				DismissLoading();

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_QRCode.this);
					}
					return;
				}

				DeviceListInfo deviceListInfo = response.body();
				if (!deviceListInfo.responseCode.equals("100")) {
					Logger.e(deviceListInfo.responseMessage);
					return;
				}

				List<DeviceListInfo.DeviceInfo> deviceInfoList = deviceListInfo.GetInfoList();
				// A null list returns before selectedTopic is reset, so the topic keeps its
				// previous value.
				if (deviceInfoList == null) {
					Logger.e("No Device Found");
					return;
				}

				// Reset first, so a list that leaves the adapter empty ends with an empty topic
				// rather than null.
				selectedTopic = "";

				for (DeviceListInfo.DeviceInfo info : deviceInfoList) {
					// Items are appended to whatever the adapter already holds; it is not cleared
					// first.
					deviceAliasAdapter.add(info);
				}

				// The spinner shows position 0 first, so the topic is set to match it without
				// waiting for onItemSelected.
				if (deviceAliasAdapter.getCount() > 0) {
					DeviceListInfo.DeviceInfo deviceInfo = deviceAliasAdapter.getItem(0);
					if (deviceInfo != null) {
						selectedTopic = deviceInfo.deviceTopic;
					}
				}

				deviceAliasAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Call<DeviceListInfo> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Every callback path clears isUpdating, so scanning can send again after a failure or a
	 * non-"100" reply.
	 */
	private void UpdateQRCode(QRCodeModel inputModel) {
		ShowLoading();

		KituramiPreferences prefs = Helper.Load(getApplicationContext());
		KituramiAPIController API = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(prefs.getAuthKey())) {
			API.setAuthKey(prefs.getAuthKey());
		} else {
			API.setAuthKey("");
		}

		API.RequestUpdateQRCode(inputModel, new Callback<APIResponseBase>() {
			@Override
			public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
				DismissLoading();
				// Cleared before the result is checked, so each early return below also re-enables
				// sending.
				isUpdating = false;

				if (!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY) {
						ShowServerDown(Settings_QRCode.this);
					}
					return;
				}

				APIResponseBase result = response.body();
				if (!result.responseCode.equals("100")) {
					// Unlike the device list load, a rejected update shows the server's message to
					// the user.
					Toast.makeText(getApplicationContext(), result.responseMessage, Toast.LENGTH_SHORT).show();
					return;
				}

				// While this dialog shows, the scan callback sends nothing more.
				dialog.show();
			}

			@Override
			public void onFailure(Call<APIResponseBase> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				isUpdating = false;
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
