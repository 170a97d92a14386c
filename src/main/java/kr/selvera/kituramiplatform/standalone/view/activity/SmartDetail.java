/*
 * Lets the user pick one of three smart modes for ROOM_01 of the stored node and send it to the
 * server. On each resume it fetches study data into dataSource and selects the mode that matches
 * the schedule type saved in preferences. The mode buttons go through ChangeModeTo, which keeps
 * SelectedMode, the button icons and the Smart_Control fragment in step. ApplyChange maps
 * SelectedMode to a schedule type string, and RequestStudyMode posts it, saving that type on
 * success. ProcessMessage filters incoming topic messages to this node and ends a pending power
 * request.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.MessageParser;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.configure.ScheduleModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.StudyDataModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.fragment.Smart_Control;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartDetail extends Base {
	/**
	 * Looked up in onCreate after the layout is set; ChangeModeTo and the update callback both
	 * push data into it, so it must exist before any mode change.
	 */
	private Smart_Control fragmentSmart;

	@BindView(R.id.ibMode01) ImageButton ibMode01;
	@BindView(R.id.ibMode02) ImageButton ibMode02;
	@BindView(R.id.ibMode03) ImageButton ibMode03;

	/**
	 * Body of the last successful study-data fetch, reused by ChangeModeTo and the update success
	 * path when they refresh the fragment.
	 */
	private StudyDataModel dataSource;
	/**
	 * Mode shown on the buttons and sent by ApplyChange; stays MODE_STUDY until the fetch or a
	 * button tap changes it.
	 */
	private int SelectedMode = Smart.MODE_STUDY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_detail);

		// Binding must follow setContentView so the mode buttons and click targets can be found in
		// the inflated layout.
		ButterKnife.bind(this);
		fragmentSmart = (Smart_Control) getFragmentManager().findFragmentById(R.id.fragmentSmart);
	}

	@OnClick(R.id.ibMode01)
	void SetModeToStudy() {
		ChangeModeTo(Smart.MODE_STUDY);
	}

	@OnClick(R.id.ibMode02)
	void SetModeToIntel() {
		ChangeModeTo(Smart.MODE_INTEL);
	}

	@OnClick(R.id.ibMode03)
	void SetModeToAverage() {
		ChangeModeTo(Smart.MODE_AVERAGE);
	}


	@Override
	protected void onResume() {
		super.onResume();
		Logger.v("SmartDetail onResume");
		// Each of the two callbacks dismisses this loading indicator.
		ShowLoading();
		KituramiAPIController apiController = KituramiAPIController.getInstance();

		KituramiPreferences prefs = Helper.Load(SmartDetail.this);
		// The shared controller's key is reset before every request, to the stored key or to an
		// empty string when none is saved.
		if(!TextUtils.isEmpty(prefs.getAuthKey()))
			apiController.setAuthKey(prefs.getAuthKey());
		else
			apiController.setAuthKey("");

		// Re-fetched on every resume, so returning from another screen redraws the mode from fresh
		// data.
		apiController.RequestGetStudyData(ActionModel.MakeNodeAndSlave(prefs.getNodeId(), MessageDefine.ROOM_01), new Callback<StudyDataModel>() {
			@Override
			public void onResponse(Call<StudyDataModel> call, Response<StudyDataModel> response) {
				DismissLoading();
				KituramiPreferences prefs = Helper.Load(SmartDetail.this);

				if(!response.isSuccessful()) {
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();


					// Only these two status codes also open the server-down screen; other failures
					// show just the toast.
					if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
						ShowServerDown(SmartDetail.this);
					return;
				}

				dataSource = response.body();
				// Response codes are compared as strings: 113 shows a toast, 101 to 103 clear
				// auto-login and the auth key, save them and reset the application, 100 applies
				// the stored schedule type, and any other code is only logged.
				if(dataSource.responseCode.equals("113")) {
					Toast.makeText(SmartDetail.this, getString(R.string.smart_cannot_use), Toast.LENGTH_SHORT).show();
				} else if(dataSource.responseCode.equals("101") || dataSource.responseCode.equals("102")
						|| dataSource.responseCode.equals("103")) {
					prefs.setIsAutoLogin("N");
					prefs.setAuthKey("");

					Helper.Save(SmartDetail.this, prefs);
					KituramiApplication.resetApplication();
				} else if(dataSource.responseCode.equals("100")) {
					String scMode = prefs.getScheduleType();
					// A stored type outside the three known values leaves SelectedMode and the
					// buttons untouched; a stored SCHEDULE_TYPE_INTEL, for example, gives
					// MODE_INTEL and lights the second button.
					if(scMode.equals(ScheduleModel.SCHEDULE_TYPE_INTEL) || scMode.equals(ScheduleModel.SCHEDULE_TYPE_STUDY) || scMode.equals(ScheduleModel.SCHEDULE_TYPE_AVERAGE)) {
						if(scMode.equals(ScheduleModel.SCHEDULE_TYPE_INTEL)) SelectedMode = Smart.MODE_INTEL;
						if(scMode.equals(ScheduleModel.SCHEDULE_TYPE_STUDY)) SelectedMode = Smart.MODE_STUDY;
						if(scMode.equals(ScheduleModel.SCHEDULE_TYPE_AVERAGE)) SelectedMode = Smart.MODE_AVERAGE;

						ChangeModeTo(SelectedMode);
					}
				} else {
					Logger.e(dataSource.responseMessage);
				}
			}

			@Override
			public void onFailure(Call<StudyDataModel> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnClick(R.id.bnPrev)
	public void OnBackButton() {
		finish();
	}
	
	/**
	 * Sets the mode, lights one of the three buttons and dims the other two, then hands the mode
	 * and the current dataSource to the fragment. A value matching no case still updates
	 * SelectedMode and the fragment but leaves the icons as they were.
	 */
	private void ChangeModeTo(int _newMode) {
		SelectedMode = _newMode;
		switch(SelectedMode) {
			case Smart.MODE_STUDY:
				ibMode01.setImageResource(R.mipmap.smartdetails_btn_on_01);
				ibMode02.setImageResource(R.mipmap.smartdetails_btn_off_012);
				ibMode03.setImageResource(R.mipmap.smartdetails_btn_off_013);

				break;
			case Smart.MODE_INTEL:
				ibMode01.setImageResource(R.mipmap.smartdetails_btn_off_011);
				ibMode02.setImageResource(R.mipmap.smartdetails_btn_on_02);
				ibMode03.setImageResource(R.mipmap.smartdetails_btn_off_013);

				break;
			case Smart.MODE_AVERAGE:
				ibMode01.setImageResource(R.mipmap.smartdetails_btn_off_011);
				ibMode02.setImageResource(R.mipmap.smartdetails_btn_off_012);
				ibMode03.setImageResource(R.mipmap.smartdetails_btn_on_03);

				break;
		}


		//여기서 Fragment에 던져준다.
		fragmentSmart.SetSmartDataToView(dataSource, SelectedMode);
	}

	@OnClick(R.id.bnApplyChange)
	void ApplyChange() {
		// Sends the selected mode to the server with the ScheduleModel api.

		String newSchedule = ScheduleModel.SCHEDULE_TYPE_STUDY;
		// The study type stays as the value sent when SelectedMode matches none of the three
		// constants.
		if(SelectedMode == Smart.MODE_STUDY) newSchedule = ScheduleModel.SCHEDULE_TYPE_STUDY;
		if(SelectedMode == Smart.MODE_INTEL) newSchedule = ScheduleModel.SCHEDULE_TYPE_INTEL;
		if(SelectedMode == Smart.MODE_AVERAGE) newSchedule = ScheduleModel.SCHEDULE_TYPE_AVERAGE;

		RequestStudyMode(newSchedule);
	}


	private void RequestStudyMode(String _newStudyMode) {
		ShowLoading();

		KituramiAPIController apiController = KituramiAPIController.getInstance();
		KituramiPreferences prefs = Helper.Load(this);

		if(!TextUtils.isEmpty(prefs.getAuthKey()))
			apiController.setAuthKey(prefs.getAuthKey());
		else
			apiController.setAuthKey("");

		apiController.RequestUpdateScheduleType(ScheduleModel.MakeModel(GetPreferences().getNodeId(), MessageDefine.ROOM_01, _newStudyMode), new Callback<APIResponseBase>() {
			@Override
			public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
				DismissLoading();

				if(!response.isSuccessful()) {
					// Redraws the buttons and fragment for the current SelectedMode; it does not
					// return to the mode shown before the tap.
					ChangeModeTo(SelectedMode);

					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

					if(response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
						ShowServerDown(SmartDetail.this);
					return;
				}

				// This local hides the study-data field of the same name, which is why the success
				// branch names SmartDetail.this.dataSource.
				APIResponseBase dataSource = response.body();

				if(dataSource.responseCode.equals("101") || dataSource.responseCode.equals("102")
						|| dataSource.responseCode.equals("103")) {
					KituramiPreferences prefs = Helper.Load(SmartDetail.this);

					prefs.setIsAutoLogin("N");
					prefs.setAuthKey("");

					Helper.Save(SmartDetail.this, prefs);
					KituramiApplication.resetApplication();
				} else if(dataSource.responseCode.equals("100")) {

					// On success the fragment is refreshed with the last fetched study data, and
					// the matching schedule type is saved so the next onResume selects the same
					// mode.
					fragmentSmart.SetSmartDataToView(SmartDetail.this.dataSource, SelectedMode);

					KituramiPreferences prefs = Helper.Load(SmartDetail.this);
					if(SelectedMode == Smart.MODE_STUDY) prefs.setScheduleType(ScheduleModel.SCHEDULE_TYPE_STUDY);
					if(SelectedMode == Smart.MODE_INTEL) prefs.setScheduleType(ScheduleModel.SCHEDULE_TYPE_INTEL);
					if(SelectedMode == Smart.MODE_AVERAGE) prefs.setScheduleType(ScheduleModel.SCHEDULE_TYPE_AVERAGE);
					Helper.Save(SmartDetail.this, prefs);
				} else {
					ChangeModeTo(SelectedMode);
					Logger.e(response.body().responseMessage);
				}
			}

			@Override
			public void onFailure(Call<APIResponseBase> call, Throwable t) {
				Logger.e(t.getLocalizedMessage());
				DismissLoading();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public boolean ProcessMessage(String fromTopic, String message) {
		// The base handler runs first; its result is ignored and the checks below decide the
		// return value.
		super.ProcessMessage(fromTopic, message);

		Logger.v("ProcessMessage\n" + message);

		if (TextUtils.isEmpty(message))
			return false;

		// The message must hold at least the header fields
		if(message.length() < 24) {
			return false;
		}

		// Characters 0 to 3 are the message id, 4 to 11 are skipped, and the body runs from index
		// 12 to the end; a 30-character message gives an 18-character body.
		String messageID = message.substring(0, 4);
		String messageBody = message.substring(12, message.length());
		MessageBase messageData = MessageParser.getInstance().DoParse(messageID, messageBody);

		if(messageData == null) {
			Logger.e("Error Found on Handling MQTT Message");
			return false;
		}

		KituramiPreferences prefs = Helper.Load(this);
		// A parsed message whose topic is not the stored node id is dropped and returns false.
		if(!fromTopic.equals(prefs.getNodeId())) {
			Logger.i("MQTT Received, but Not Current Displayed Device");
			return false;
		}


		// Only the "0101" message ends a pending power control request
		if(messageData.messageID.equals("0101") && isPowerControlRequested) {
			DismissLoading();
			isPowerControlRequested = false;
		}
		
		// True means the message parsed and belonged to the stored node, whether or not it ended a
		// power request.
		return true;
	}

}
