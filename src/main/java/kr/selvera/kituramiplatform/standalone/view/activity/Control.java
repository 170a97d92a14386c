/*
 * Runs the main control screen for one boiler, picked by the node id stored in preferences. On
 * resume it subscribes to that node's MQTT topic. It then asks the server, through
 * KituramiAPIController, whether the device is alive and which command it last ran; modelCallback
 * and ChangeDeviceState turn the reply into currentMode, temperature and the visible panel. Later
 * MQTT messages reach ProcessMessage, which parses them with MessageParser and redraws the same
 * state. Mode buttons stage a choice in settingMode and open a confirmation popup; confirming
 * fetches mode info and then sends the change with RequestChangeMode. currentMode, temperature,
 * setNum, isPowerOn and deviceMode are shared by all these paths.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageBase;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.message.MessageParser;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageBath;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageError;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageHeating;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageHot;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageInner;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageMQTTInner;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageOut;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessagePower;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageSaving;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWarmWater;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWarmWaterSetting;
import kr.selvera.kituramiplatform.standalone.message.subclass.MessageWater;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.device.ActionModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.ControlModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.IsAlive;
import kr.selvera.kituramiplatform.standalone.network.data.device.ModeInfoModel;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Converter;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.ErrorView;
import kr.selvera.kituramiplatform.standalone.view.component.LoadingDialog;
import kr.selvera.kituramiplatform.standalone.view.component.PressHoldButton;
import kr.selvera.kituramiplatform.standalone.view.fragment.HeatingAndWarmWater;
import kr.selvera.kituramiplatform.standalone.view.listener.HeatingAndWarmMQTTListener;
import kr.selvera.kituramiplatform.standalone.view.listener.IFragmentToControlActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that also implements IFragmentToControlActivity. onCreate uses the bound views as soon
 * as super.onCreate returns, and the layout comes from getLayoutId.
 */
public class Control extends Base2 implements IFragmentToControlActivity
{
	/**
	 * Intent extra keys. When either holds "Y", onResume and GetIsAlive fetch the device's last
	 * first or next action instead of plain device info. modelCallback removes both extras after
	 * reading them, so a later resume does not repeat the request.
	 */
	public static String CallLastFirstAction = "CallLastFirstAction";
	public static String CallLastNextAction = "CallLastNextAction";

	//modePannel
	@BindView(R.id.llControl) LinearLayout llControl;
	/**
	 * Set to INVISIBLE only in the power-off view; every other SelectViewVisible call shows it
	 * again.
	 */
	@BindView(R.id.rlTop) LinearLayout rlTop;
	/**
	 * The mode buttons are split over two radio groups. SetCurrentView(String, int) maps indices 0
	 * to 2 to children of the top group and 3 to 5 to children of the bottom group, and clears the
	 * other group so only one mode looks checked.
	 */
	@BindView(R.id.rgFuctionTop) RadioGroup rgFuctionTop;
	@BindView(R.id.rgInnerBtn) RadioButton rgInnerBtn;
	@BindView(R.id.rgEcoBtn) RadioButton rgEcoBtn;
	@BindView(R.id.rgWarmWaterBtn) RadioButton rgWarmWaterBtn;
	@BindView(R.id.rgBathBtn) RadioButton rgBathBtn;
	@BindView(R.id.rgHotWaterBtn) RadioButton rgHotWaterBtn;
	@BindView(R.id.rgFuctionBottom) RadioGroup rgFuctionBottom;
	@BindView(R.id.rgOutBtn) RadioButton rgOutBtn;

	/**
	 * Icon buttons that share click handlers with the radio buttons. GetControlMode swaps their
	 * selected and unselected images; tvFlameImg is a status icon driven by set versus current
	 * temperature.
	 */
	@BindView(R.id.tvHeatingImg) ImageButton tvHeatingImg;
	@BindView(R.id.tvEcoImg) ImageButton tvEcoImg;
	@BindView(R.id.tvBathImg) ImageButton tvBathImg;
	@BindView(R.id.tvOndolImg) ImageButton tvOndolImg;
	@BindView(R.id.tvOutdoorImg) ImageButton tvOutdoorImg;
	@BindView(R.id.tvShowerImg) ImageButton tvShowerImg;
	@BindView(R.id.tvFlameImg) ImageButton tvFlameImg;

	/**
	 * Press-and-hold temperature buttons. Both report to pressHoldButtonListener, which keeps
	 * temperature inside minTemperature and maxTemperature.
	 */
	@BindView(R.id.bnControlUp) PressHoldButton bnControlUp;
	@BindView(R.id.bnControlDown) PressHoldButton bnControlDown;
	@BindView(R.id.chatBtn) ImageButton chatBtn;

	/**
	 * Overlay panels: rlMQTTOff marks a lost MQTT link; rlPowerOff, with the text in tvPowerOff,
	 * covers the loading, disconnected and power-off states.
	 */
	@BindView(R.id.rlMQTTOff) LinearLayout rlMQTTOff;
	@BindView(R.id.rlPowerOff) LinearLayout rlPowerOff;
	@BindView(R.id.tvPowerOff) TextView tvPowerOff;

	/**
	 * Three temperature layouts chosen by SelectViewVisible: 2TYPE shows current and set values,
	 * 1TYPE only a set value, 0TYPE neither (bath and out modes).
	 */
	@BindView(R.id.rlTemperature2TYPE) RelativeLayout rlTemperature2TYPE;
	@BindView(R.id.rlTemperature1TYPE) RelativeLayout rlTemperature1TYPE;
	@BindView(R.id.rlTemperature0TYPE) RelativeLayout rlTemperature0TYPE;

	/**
	 * GetControlMode and the 010A handler read tvTempCurr2 and tvTempSet2 back and parse them as
	 * integers, so both must hold plain integer text.
	 */
	@BindView(R.id.tvTempCurr2) TextView tvTempCurr2;
	@BindView(R.id.tvTempCurrUnit2) TextView tvTempCurrUnit2;
	@BindView(R.id.tvTempSet2) TextView tvTempSet2;
	@BindView(R.id.tvTempSet1) TextView tvTempSet1;

	@BindView(R.id.bnApplyChange) Button bnApplyChange;

	@BindView(R.id.rlBottomText) RelativeLayout rlBottomText;

	@BindView(R.id.setTempTitle) RelativeLayout setTempTitle;
	@BindView(R.id.currTempTitle) RelativeLayout currTempTitle;
	@BindView(R.id.rlModeViewPager) LinearLayout rlModeViewPager;
	@BindView(R.id.tvImgView) ImageView tvImgView;

	@BindView(R.id.tvModeDisplay) TextView tvModeDisplay;
	/**
	 * Index of the active mode into modeTitle and currentModeList. Device replies and MQTT
	 * messages set it; button taps do not.
	 */
	public int currentMode = 0;
	/**
	 * Toast titles per mode index, in the same order as currentModeList.
	 */
	private int[] modeTitle = new int[]{R.string.control_mode_title_heating, R.string.control_mode_title_saving, R.string.control_mode_title_bath,
			R.string.control_mode_title_hotwater, R.string.control_mode_title_out, R.string.control_mode_title_warmwater_setting,
			R.string.control_mode_title_warmwater, R.string.control_mode_title_hot};
	/**
	 * Command IDs per mode index: 0 heating, 1 saving, 2 bath, 3 hot water, 4 out, 5 warm water
	 * setting, 6 warm water, 7 HOT. positiveListener sends currentModeList[settingMode], so this
	 * order must match the settingMode values used by the click handlers.
	 */
	public String[] currentModeList = new String[]{"0102", "0113", "0105", "0104", "0106", "0115", "0114", "0122"};
	/**
	 * Mode index chosen by a button or a long press but not yet confirmed; positiveListener reads
	 * it.
	 */
	private int settingMode = 0;
	/**
	 * Bounds for the hold buttons. ChangeTemperatures replaces them whenever a mode is drawn.
	 */
	private int minTemperature = MessageDefine.INNER_MIN_TEMPERATURE;
	private int maxTemperature = MessageDefine.INNER_MAX_TEMPERATURE;
	@BindView(R.id.rlBottom) LinearLayout rlBottom;
	@BindView(R.id.rlWaterSetting) RelativeLayout rlWaterSetting;
	/**
	 * Cached in onResume from preferences. GetControlMode and negativeListener pass it to
	 * SetCurrentView.
	 */
	private String nodeId;
	private KituramiPreferences preferences;
	/**
	 * Last viewType given to SelectViewVisible. Click handlers check it to refuse actions while
	 * disconnected or while MQTT is off, and the hold listener uses it to pick which
	 * set-temperature text to update.
	 */
	private int CurrentViewType = 0;
	private String setNum = "";
	/**
	 * Heating/warm-water dialog last opened. ProcessMessage passes 0103 and 0115 values to it and
	 * closes it on other messages.
	 */
	private DialogFragment heatingAndWarmWaterDialog;

	/**
	 * Last known power state. It gates reservation, schedule and the dialog, and DoPowerAction
	 * requests its opposite.
	 */
	public boolean isPowerOn = false;
	/**
	 * Set temperature sent on apply, in the device's unit. Device replies overwrite it, and each
	 * hold-button step changes it by one.
	 */
	public int temperature = 35;
	private CustomDialog customDialog;
	//이미지버튼 클릭 - 팝업
	private View.OnClickListener positiveListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Log.d("onClickListener", "======currentModeList[settingMode]=======" + currentModeList[settingMode]);
			// ChangeDeviceState first reads the mode's current info from the server, then sends
			// the command, because andControlDevice is true. Example: settingMode 4 sends "0106".
			ChangeDeviceState(currentModeList[settingMode], true);
			customDialog.dismiss();
		}
	};
	//이미지버튼 클릭 - 팝업 오프
	private View.OnClickListener negativeListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Re-checks the button for currentMode, undoing the tentative selection made before
			// the popup. Warm water only (6) and HOT (7) use the shower and bath slots.
			SetCurrentView(nodeId, currentMode == 6 ? 5 : currentMode == 7 ? 2 : currentMode);
			customDialog.dismiss();
		}
	};

	/**
	 * Builds an HTML-marked question for mode index setNumber and shows the confirm dialog. An
	 * index outside 0 to 7 leaves the message empty. Each call replaces customDialog, which both
	 * listeners dismiss.
	 */
	public void onClickPopup(int setNumber)
	{
		String message = "";

		if (setNumber == 0)
			message = "<b><font color=#FA5858>난방모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 1)
			message = "<b><font color=#FA5858>절약모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 2)
			message = "<b><font color=#FA5858>목욕모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 3)
			message = "<b><font color=#FA5858>온돌모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 4)
			message = "<b><font color=#FA5858>외출모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 5)
			message = "<b><font color=#FA5858>온수온도</font></b>를 변경 하시겠습니까?";
		else if (setNumber == 6)
			message = "<b><font color=#FA5858>온수만모드</font></b>로 설정 하시겠습니까?";
		else if (setNumber == 7)
			message = "<b><font color=#FA5858>HOT 모드</font></b>로 설정 하시겠습니까?";

		// Not cancelable, so the popup closes only through positiveListener, which sends the mode,
		// or negativeListener, which restores the previous check.
		customDialog = new CustomDialog(Control.this, positiveListener, negativeListener, message);
		customDialog.setCancelable(false);
		customDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Kept in a field for the bath handler, GetControlMode and the chat button; most other
		// methods reload preferences on each call.
		preferences = Helper.Load(this);
		// The third argument is true for the up button and false for the down one.
		bnControlUp.setupButton(this, pressHoldButtonListener, true);
		bnControlDown.setupButton(this, pressHoldButtonListener, false);
		// Give the components to gesture detector
		gestureDetectorCompat = new GestureDetectorCompat(this, new Gesture());

		// Attach listeners to UI widgets
		rgWarmWaterBtn.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// Touches on this button go through the detector, so a long press can select
				// warm-water-only mode (6). The release after that long press is then no click.
				if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
					warmWaterOnlyAsked = false;
				else if (warmWaterOnlyAsked && motionEvent.getActionMasked() == MotionEvent.ACTION_UP)
					motionEvent.setAction(MotionEvent.ACTION_CANCEL);
				return gestureDetectorCompat.onTouchEvent(motionEvent);
			}
		});
		// Wraps the error panel views so ShowErrorView can fill two error slots from 0109 messages
		// or server replies.
		errorView = new ErrorView(rlError, tvFirstErrorTitle, tvFirstErrorID, tvFirstErrorDesc, tvSecondErrorTitle, tvSecondErrorID, tvSecondErrorDesc);
		// Clickable, so the error panel takes touches instead of letting them reach the controls
		// beneath it.
		rlError.setClickable(true);

		// Chat button can be dragged; a short touch without movement opens the chat
		chatBtn.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				int action = event.getActionMasked();

				switch (action)
				{
					case MotionEvent.ACTION_DOWN:
						// Offset from the finger to the view's corner, kept so the button follows
						// the finger on each move without jumping to it.
						dX = v.getX() - event.getRawX();
						dY = v.getY() - event.getRawY();
						// Start point in screen coordinates. On release it is compared with the
						// end point to tell a tap from a drag.
						startX = event.getRawX();
						startY = event.getRawY();
						lastAction = MotionEvent.ACTION_DOWN;
						break;

					case MotionEvent.ACTION_MOVE:
						v.setX(event.getRawX() + dX);
						v.setY(event.getRawY() + dY);
						lastAction = MotionEvent.ACTION_MOVE;
						break;

					case MotionEvent.ACTION_UP:
						float endX = event.getRawX();
						float endY = event.getRawY();
						int moveX = (int) Math.abs(endX - startX);
						int moveY = (int) Math.abs(endY - startY);
						Log.d("이동거리 ::::::::::::::", "::" + endX + "//" + moveX);
						Log.d("이동거리 ::::::::::::::", "::" + endY + "//" + moveY);
						// A release less than 10 pixels from the start on both axes counts as a
						// tap. Example: down at (100, 200) and up at (105, 203) moves 5 and 3, so
						// the chat opens; up at (100, 215) moves 15 vertically and only drags.
						if (moveX < 10 && moveY < 10)
						{
							String memberId = preferences.memberId;
							Log.d("클릭클릭클릭클릭", "=======================================" + memberId);
							// Opens chatView, passing the saved member id as a query parameter of
							// the page it loads.
							Intent intent = new Intent(v.getContext(), chatView.class);
							intent.putExtra("url", "https://chatbot.service.example/api/chatbot/chatBotPopup5?memberId=" + memberId);
							v.getContext().startActivity(intent);
						}
						break;

					default:
						// Other actions, such as cancel, are not consumed.
						return false;
				}
				return true;
			}
		});
	}

	/**
	 * Drag state for the chat button, shared between its touch events.
	 */
	private float dX;
	private float dY;
	private float startX;
	private float startY;
	private int lastAction;

	@Override
	protected void onResume()
	{
		super.onResume();

		Logger.v("onResume");
		// Each resume starts with the power and error panels hidden; later replies show them again
		// if needed.
		llPowerControl.setVisibility(View.GONE);
		rlError.setVisibility(View.GONE);
		final KituramiPreferences preferences = Helper.Load(Control.this);

		// Subscribes before querying the server, so MQTT updates for this node reach
		// ProcessMessage while the query runs. On failure, MQTTRetry restarts the service and
		// tries once more.
		boolean isSubscribeSuccess = MQTTController.getInstance().subscribeATopic(preferences.getNodeId());
		nodeId = preferences.getNodeId();
		Logger.v("isSubscribeSuccess :: " + isSubscribeSuccess);
		if (isSubscribeSuccess)
		{
			errorView.setNodeId(preferences.getNodeId());
			Log.d("OnResume", "======" + preferences.getNodeId());
			// Node ids with these prefixes act on the CallLast extras, or otherwise wait 1000 ms
			// before querying. Other prefixes query at once.
			if (preferences.getNodeId().startsWith("31") || preferences.getNodeId().startsWith("32") || preferences.getNodeId().startsWith("33") || preferences.getNodeId().startsWith("34") || preferences.getNodeId().startsWith("93") || preferences.getNodeId().startsWith("94") || preferences.getNodeId().startsWith("36"))
			{
				Log.d("OnResume", "===신규조절기===");
				Intent i = getIntent();
				String CallLastFirstAction = i.getStringExtra(Control.CallLastFirstAction);
				String CallLastNextAction = i.getStringExtra(Control.CallLastNextAction);

				// A missing extra counts as "N".
				if (CallLastFirstAction == null)
					CallLastFirstAction = "N";

				if (CallLastNextAction == null)
					CallLastNextAction = "N";

				if (CallLastFirstAction.equals("Y"))
					GetDeviceLastFirstAction(true);
				else if (CallLastNextAction.equals("Y"))
					GetDeviceLastNextAction(true);
				else
				{
					// The delayed task shows the waiting view and calls GetIsAlive one second
					// later, on the thread running onResume.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							Log.d("OnResume", "===control===" + preferences.getNodeId());
							SelectViewVisible(VIEW_WATING);
							GetIsAlive(true);
						}
					}, 1000);
				}
			}
			else
			{
				Log.d("OnResume", "===control===" + preferences.getNodeId());
				SelectViewVisible(VIEW_WATING);
				GetIsAlive(true);
			}
		}
		else
		{
			MQTTRetry();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Logger.v("onPause");
		final KituramiPreferences preferences = Helper.Load(Control.this);
		// Stops MQTT messages for this node while the screen is hidden; onResume subscribes again.
		MQTTController.getInstance().unsubscribeTopic(preferences.getNodeId());

		// Closes the heating/warm-water dialog, which would get no forwarded MQTT values while
		// unsubscribed.
		if (heatingAndWarmWaterDialog != null)
		{
			if (heatingAndWarmWaterDialog.isVisible())
				heatingAndWarmWaterDialog.dismiss();
		}
	}

	/**
	 * Applies one MQTT payload for topic. Returns false for empty messages, messages shorter than
	 * 24 characters, unparsed messages and other nodes' topics; returns true once the message is
	 * applied. The first four characters are the message ID, and the text from index 12 on goes to
	 * MessageParser, skipping the eight characters between. Example: a 24-character message yields
	 * a 4-character ID and a 12-character body.
	 */
	@Override
	public boolean ProcessMessage(String topic, String message)
	{
		super.ProcessMessage(topic, message);

		if (TextUtils.isEmpty(message))
			return false;

		if (message.length() < 24)
			return false;

		Logger.v("ProcessMessage\n" + message);

		String messageID = message.substring(0, 4);
		String messageParse = message.substring(12, message.length());

		// These two IDs act before the topic check: 01DD shows the disconnected view and 01FA
		// requests fresh device info, even when the topic is not the current node.
		if (messageID.equals("01DD"))
			SelectViewVisible(VIEW_DISCONNET);
		else if (messageID.equals("01FA"))
			GetDeviceInfo(true);

		MessageParser parser = MessageParser.getInstance();


		MessageBase parsedMessage = parser.DoParse(messageID, messageParse);
		if (parsedMessage == null)
		{
			Logger.e("Error Found on Handling MQTT Message");
			return false;
		}

		KituramiPreferences preferences = Helper.Load(Control.this);
		// Messages for other nodes are parsed but not shown.
		if (!topic.equals(preferences.getNodeId()))
		{
			Logger.i("MQTT Received, but Not Current Displayed Device");
			return false;
		}
		// 010A is the only message that leaves an open error panel visible; every other message
		// hides it.
		if (!parsedMessage.messageID.equals("010A"))
		{
			rlError.setVisibility(View.GONE);
		}

		if (topic.substring(0, 2).equals("12"))
		{
			if (parsedMessage.messageID.equals("0102"))
			{
				if (setNum.equals("2"))
					setNum = "1";
			}
			else if (parsedMessage.messageID.equals("0104"))
			{
				if (setNum.equals("1"))
					setNum = "2";
			}
		}

		// Any message except 010A counts as proof that the device is on. It also closes the
		// heating/warm-water dialog if that dialog is showing, except for 0103 and 0115, which
		// the cases below pass on to it.
		if (!parsedMessage.messageID.equals("010A"))
		{
			isPowerOn = true;
			if (heatingAndWarmWaterDialog != null)
			{
				if (heatingAndWarmWaterDialog.isVisible() && !parsedMessage.messageID.equals("0103") && !parsedMessage.messageID.equals("0115"))
					heatingAndWarmWaterDialog.dismiss();
			}
		}

		// Resets the warm water label and flame icon before the switch; the 0114, 0105 and 010A
		// cases set them again.
		rgWarmWaterBtn.setText("온수");
		tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);

		//뷰에 데이터 삽입
		switch (parsedMessage.messageID)
		{

			case "0101":
				// A pending power request (isPowerControlRequested) ends here, so its loading
				// dialog closes when the device reports power.
				if (isPowerControlRequested)
				{
					DismissLoading();
					isPowerControlRequested = false;
				}
				MessagePower messagePower = (MessagePower) parsedMessage;

				// Power on only updates the power panel texts and keeps the current view; power
				// off switches to the power-off view.
				if (messagePower.powerState.equals(MessageDefine.POWER_ON))
				{
					isPowerOn = true;
					tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
					bnPowerAction.setText(getString(R.string.power_handle_off));
				}
				else if (messagePower.powerState.equals(MessageDefine.POWER_OFF))
				{
					SelectViewVisible(VIEW_POWER_OFF);
					isPowerOn = false;
					tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
					bnPowerAction.setText(getString(R.string.power_handle_on));
				}

				break;
			case "0102":
				currentMode = 0;
				MessageInner modeHeating = (MessageInner) parsedMessage;

				// Temperatures arrive as hex text, so "23" parses to 35. The shown text comes from
				// Converter.toStringValue with radix 16.
				temperature = Integer.parseInt(modeHeating.setTemperature, 16);

				String currShowTemperature0 = Converter.toStringValue(modeHeating.curTemperature, 16);
				String setShowTemperature0 = Converter.toStringValue(modeHeating.setTemperature, 16);

				SelectViewVisible(VIEW_TEM_ON_CURR_ON);
				tvModeDisplay.setText("");

				tvTempCurr2.setText(currShowTemperature0);
				tvTempSet2.setText(setShowTemperature0);
				// GetControlMode parses tvTempCurr2 and tvTempSet2, so both are written first.
				GetControlMode(currentMode);
				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + " " + setShowTemperature0 + "℃로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				break;

			// 0103 carries a heating set temperature. It updates the dialog if that is showing,
			// and the main display only while rgHotWaterBtn is checked.
			case "0103":
				if (heatingAndWarmWaterDialog != null)
				{
					if (heatingAndWarmWaterDialog.isVisible())
					{
						if (heatingAndWarmMQTTListener != null)
						{
							MessageHeating modeHeating1 = (MessageHeating) parsedMessage;
							String temperature = Converter.toStringValue(modeHeating1.setTemperature, 16);
							heatingAndWarmMQTTListener.onHeatingEvent(temperature);
						}
					}
				}

				if (rgHotWaterBtn.isChecked())
				{
					MessageHeating modeHeating2 = (MessageHeating) parsedMessage;
					Log.d("0103", "===temp===" + temperature + "//" + Converter.toStringValue(modeHeating2.setTemperature, 16));
					tvTempSet1.setText(Converter.toStringValue(modeHeating2.setTemperature, 16));
					temperature = Integer.parseInt(Converter.toStringValue(modeHeating2.setTemperature, 16));
				}
				break;
			case "0104":
				currentMode = 3;
				MessageWater modeWater = (MessageWater) parsedMessage;

				temperature = Integer.parseInt(modeWater.setTemperature, 16);
				String strSetTemperature1 = Converter.toStringValue(modeWater.setTemperature, 16);

				SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
				tvModeDisplay.setText("");
				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + " " + strSetTemperature1 + "℃로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				tvTempSet1.setText(strSetTemperature1);
				GetControlMode(currentMode);
				break;

			// Bath and out modes have no adjustable temperature, so they use VIEW_TEM_OFF with a
			// mode image and text instead.
			case "0105":
				currentMode = 2;
				GetControlMode(currentMode);
				SelectViewVisible(VIEW_TEM_OFF);

				tvModeDisplay.setText(getString(R.string.control_mode_display_bath));
				tvImgView.setImageResource(R.mipmap.function01_icn_mode02);
				// Bath keeps the flame icon lit, overriding the reset before the switch.
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);

				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + "로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				break;

			case "0106":
				currentMode = 4;
				GetControlMode(currentMode);
				SelectViewVisible(VIEW_TEM_OFF);

				tvModeDisplay.setText(getString(R.string.control_mode_display_out));
				tvImgView.setImageResource(R.mipmap.function01_icn_mode03);
				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + "로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				break;

			case "0113":
				currentMode = 1;
				MessageSaving modeSaving = (MessageSaving) parsedMessage;

				temperature = Integer.parseInt(modeSaving.setTemperature, 16);

				String currShowTemperature1 = Converter.toStringValue(modeSaving.curTemperature, 16);
				String setShowTemperature1 = Converter.toStringValue(modeSaving.setTemperature, 16);

				SelectViewVisible(VIEW_TEM_ON_CURR_ON);
				tvModeDisplay.setText("");

				tvTempCurr2.setText(currShowTemperature1);
				tvTempSet2.setText(setShowTemperature1);
				GetControlMode(currentMode);
				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + " " + setShowTemperature1 + "℃로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				break;

			// A running 24-hour reservation (0107) or repeat reservation (0108) hands the screen
			// to Reservation with setNum, and this activity finishes.
			case "0107":
				Intent intent24 = new Intent(Control.this, Reservation.class);
				intent24.putExtra("kStartMode", "kMode24Hour");
				intent24.putExtra("SET_NUM", setNum);
				intent24.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent24);
				finish();
				break;

			case "0108":
				Intent intentRepeat = new Intent(Control.this, Reservation.class);
				intentRepeat.putExtra("kStartMode", "kModeRepeat");
				intentRepeat.putExtra("SET_NUM", setNum);
				intentRepeat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentRepeat);
				finish();
				break;

			// Fills the error panel and hides the MQTT-off panel so that panel does not cover the
			// errors.
			case "0109":
				MessageError messageError = (MessageError) parsedMessage;
				errorView.ShowErrorView(Control.this, messageError.errorFirst, messageError.errorSecond);
				if (rlMQTTOff.getVisibility() == View.VISIBLE)
				{
					rlMQTTOff.setVisibility(View.GONE);
				}
				break;
			// 0115 carries the warm water setting temperature. The main set text follows it when
			// setNum is "1" or "2", or while the warm water button is checked; an open dialog gets
			// it through onWarmEvent.
			case "0115":
				if (setNum.equals("1") || setNum.equals("2"))
				{
					MessageWarmWaterSetting modeWarmWaterSetting = (MessageWarmWaterSetting) parsedMessage;

					String settingTemp = Converter.toStringValue(modeWarmWaterSetting.temperature, 16);
					Log.d("Control", "MSG_WARM_WATER_SETTING" + settingTemp);
					tvTempSet1.setText(settingTemp);
				}

				if (heatingAndWarmWaterDialog != null)
				{
					if (heatingAndWarmWaterDialog.isVisible())
					{
						if (heatingAndWarmMQTTListener != null)
						{
							MessageWarmWaterSetting modeWarmWaterSetting = (MessageWarmWaterSetting) parsedMessage;
							heatingAndWarmMQTTListener.onWarmEvent(Converter.toStringValue(modeWarmWaterSetting.temperature, 16));

							// While deviceMode is 0105 (bath), the warm water setting also becomes
							// the temperature to send.
							if (!TextUtils.isEmpty(deviceMode))
							{
								if (deviceMode.equals("0105"))
								{
									temperature = Integer.parseInt(modeWarmWaterSetting.temperature, 16);
								}
							}
							heatingAndWarmMQTTListener.onWarmEvent(Converter.toStringValue(modeWarmWaterSetting.temperature, 16));
						}
					}
				}
				Log.d("deviceMode", "===deviceMode===" + deviceMode);
				if (rgWarmWaterBtn.isChecked())
				{
					MessageWarmWaterSetting modeWarmWaterSetting = (MessageWarmWaterSetting) parsedMessage;
					Log.d("0115", "===temp===" + temperature);
					tvTempSet1.setText(Converter.toStringValue(modeWarmWaterSetting.temperature, 16));
					temperature = Integer.parseInt(Converter.toStringValue(modeWarmWaterSetting.temperature, 16));
				}
				// Any setNum other than "0" triggers a device info request, whose reply redraws
				// the screen through modelCallback.
				if (!setNum.equals("0"))
				{
					GetDeviceInfo(true);
				}
				break;
			// Warm-water-only mode relabels the warm water button, which the reset before the
			// switch had set back to its plain label.
			case "0114":
				currentMode = 6;

				MessageWarmWater modeWarmWater = (MessageWarmWater) parsedMessage;

				temperature = Integer.parseInt(modeWarmWater.temperature, 16);

				String strSetTemperature3 = Converter.toStringValue(modeWarmWater.temperature, 16);

				SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
				tvModeDisplay.setText("");
				rgWarmWaterBtn.setText("온수만");
				tvTempSet1.setText(strSetTemperature3);
				GetControlMode(currentMode);
				Toast.makeText(Control.this, getString(modeTitle[currentMode]) + " " + strSetTemperature3 + "℃로 설정 되었습니다", Toast.LENGTH_SHORT).show();
				break;

			// Current temperature report, applied only while isPowerOn. It touches only
			// tvTempCurr2 and the flame icon, which lights when the set value is above the current
			// one. Example: set 35 and current 30 light it; set 30 and current 30 do not.
			case "010A":
				if (isPowerOn)
				{
					MessageMQTTInner mqttInner = (MessageMQTTInner) parsedMessage;

					if (currentMode == 0)
					{
						String strCurrentTemperatureInner = "";
						int flame = 0, flame2 = 0;
						// flame holds the set temperature read back from tvTempSet2; flame2 holds
						// the new current temperature.
						flame = Integer.parseInt(tvTempSet2.getText().toString());
						strCurrentTemperatureInner = Converter.toStringValue(mqttInner.temperature, 16);
						tvTempCurr2.setText(strCurrentTemperatureInner);
						flame2 = Integer.parseInt(tvTempCurr2.getText().toString());
						if (flame > flame2)
						{
							tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
						}
						else
						{
							tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
						}
					}
					else
					{
						String strCurrentTemperatureInner = "";
						int flame = 0, flame2 = 0;
						flame = Integer.parseInt(tvTempSet2.getText().toString());
						strCurrentTemperatureInner = Converter.toStringValue(mqttInner.temperature, 16);
						try
						{
							Integer.parseInt(strCurrentTemperatureInner);
						}
						catch (NumberFormatException e)
						{
							Logger.v(e.getMessage());
						}
						tvTempCurr2.setText(strCurrentTemperatureInner);
						flame2 = Integer.parseInt(tvTempCurr2.getText().toString());
						if (flame > flame2)
						{
							tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
						}
						else
						{
							tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
						}
					}
				}

				break;

			// HOT mode stores deviceMode, so later 0115 handling knows the running mode, and shows
			// a set-only temperature.
			case "0122":
				currentMode = 7;
				deviceMode = "0122";
				String strHotTemperature = "";
				MessageHot modeHot = (MessageHot) parsedMessage;
				strHotTemperature = Converter.toStringValue(modeHot.temperature, 16);
				Log.d("Control", "=====HOT TEMP=====" + strHotTemperature);
				SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
				tvModeDisplay.setText(getString(R.string.control_mode_display_hot));
				tvTempSet1.setText(strHotTemperature);
				GetControlMode(currentMode);
				break;
		}

		// Re-checks the radio button for this message's mode and adjusts button visibility for the
		// product line.
		SetCurrentView(preferences.getNodeId(), parsedMessage.messageID);
		return true;
	}

	//api 전달 코드
	@OnClick(R.id.bnApplyChange)
	void onApplyChange()
	{
		Log.d("확인버튼", "======" + currentMode + "//" + temperature);
		// Sends the displayed temperature with the command for currentMode. Bath (2) and out (4)
		// have no case and send nothing; SelectViewVisible hides this button in those modes.
		switch (currentMode)
		{
			case 0: // Heating and Warm Water
				RequestChangeMode("0102", temperature);
				break;
			case 1: // Saving
				RequestChangeMode("0113", temperature);
				break;
			case 3: // Hot Water
				RequestChangeMode("0104", temperature);
				break;
			case 5: // Warm Water Setting
				RequestChangeMode("0115", temperature);
				break;
			case 6: // Warm Water
				RequestChangeMode("0114", temperature);
				break;
			case 7: // HOT
				RequestChangeMode("0122", temperature);
				break;

		}
	}

	//난방모드 클릭
	@OnClick({R.id.rgInnerBtn, R.id.tvHeatingImg})
	void onClickRgInnerBtn()
	{
		// Stages heating mode and asks for confirmation; nothing is sent until the popup's
		// positive button. With setNum "2", the same tap stages hot water mode (3) instead.
		if (currentMode != 0)
		{
			// Both groups are cleared first, because the buttons sit in different groups and
			// checking one would not uncheck the other.
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();

			if (setNum.equals("2"))
			{
				settingMode = 3;
				rgHotWaterBtn.setChecked(true);
				rgInnerBtn.setChecked(false);
				rgEcoBtn.setChecked(false);
				rgBathBtn.setChecked(false);
				onClickPopup(settingMode);
			}
			else
			{
				settingMode = 0;
				rgInnerBtn.setChecked(true);
				rgHotWaterBtn.setChecked(false);
				rgOutBtn.setChecked(false);
				rgWarmWaterBtn.setChecked(false);
				onClickPopup(settingMode);
			}
		}
	}

	/**
	 * Fed by the warm water button's touch listener; its Gesture.onLongPress offers
	 * warm-water-only mode.
	 */
	private GestureDetectorCompat gestureDetectorCompat;
	// Set when a long press has asked for warm-water-only mode.
	private boolean warmWaterOnlyAsked;

	// 절약모드 클릭
	@OnClick({R.id.rgEcoBtn, R.id.tvEcoImg})
	void onClickRgEcoBtn()
	{
		// Saving mode can be staged only from heating (mode 0). From any other mode,
		// GetControlMode redraws the current mode to undo the tap's check, and a toast explains.
		if (currentMode != 1)
		{
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();

			if (currentMode == 0)
			{
				settingMode = 1;
				rgEcoBtn.setChecked(true);
				rgHotWaterBtn.setChecked(false);
				rgOutBtn.setChecked(false);
				rgWarmWaterBtn.setChecked(false);
				onClickPopup(settingMode);
			}
			else
			{
				GetControlMode(currentMode);
				Toast.makeText(Control.this, getString(R.string.control_saving_not_change), Toast.LENGTH_SHORT).show();
			}
		}
	}

	//목욕모드 클릭
	@OnClick({R.id.rgBathBtn, R.id.tvBathImg})
	void onClickRgBathBtn()
	{
		Log.d("onClick", "===========BATH" + preferences + "//" + currentMode);
		if (currentMode != 2)
		{
			String productLine = preferences.getNodeId().substring(0, 2);
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();
			if (productLine.equals("36"))
				settingMode = 7;
			else
				settingMode = 2;

			rgBathBtn.setChecked(true);
			rgHotWaterBtn.setChecked(false);
			rgOutBtn.setChecked(false);
			rgWarmWaterBtn.setChecked(false);
			onClickPopup(settingMode);
		}
	}

	// 온돌모드 클릭
	@OnClick({R.id.rgHotWaterBtn, R.id.tvOndolImg})
	void onClickRgHotWaterBtn()
	{
		// Stages hot water mode (3), which currentModeList maps to command 0104.
		if (currentMode != 3)
		{
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();
			settingMode = 3;
			rgHotWaterBtn.setChecked(true);
			rgInnerBtn.setChecked(false);
			rgEcoBtn.setChecked(false);
			rgBathBtn.setChecked(false);
			onClickPopup(settingMode);
		}
	}

	// 온수모드 클릭
	@OnClick({R.id.rgWarmWaterBtn, R.id.tvShowerImg})
	void onClickRgWarmWaterBtn()
	{
		// Stages the warm water setting (5). A tap from warm-water-only mode (6) passes this
		// check, so the user can move from 0114 to 0115.
		if (currentMode != 5)
		{
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();
			settingMode = 5;
			rgWarmWaterBtn.setText("온수");
			rgWarmWaterBtn.setChecked(true);
			rgInnerBtn.setChecked(false);
			rgEcoBtn.setChecked(false);
			rgBathBtn.setChecked(false);
			onClickPopup(settingMode);
		}
	}

	//외출모드 클릭
	@OnClick({R.id.rgOutBtn, R.id.tvOutdoorImg})
	void onClickRgOutBtn()
	{
		if (currentMode != 4)
		{
			rgFuctionBottom.clearCheck();
			rgFuctionTop.clearCheck();
			settingMode = 4;
			rgOutBtn.setChecked(true);
			rgInnerBtn.setChecked(false);
			rgEcoBtn.setChecked(false);
			rgBathBtn.setChecked(false);
			onClickPopup(settingMode);
		}
	}

	//버튼 클릭
	@OnClick(R.id.bnMQTTConnectRetry)
	void MQTTRetry()
	{
		((KituramiApplication) getApplication()).StartMQTTService();
		final KituramiPreferences preferences = Helper.Load(Control.this);

		// Restarts the MQTT service and subscribes again. On success the same waiting view and
		// alive check as onResume follow; otherwise the MQTT-off panel is shown.
		boolean isSubscribeSuccess = MQTTController.getInstance().subscribeATopic(preferences.getNodeId());
		if (isSubscribeSuccess)
		{
			Log.d("MQTTRetty", "===control===");
			SelectViewVisible(VIEW_WATING);
			GetIsAlive(true);
		}
		else
			SelectViewVisible(VIEW_MQTT_OFF);
	}

	//버튼 클릭
	@OnClick(R.id.bnPower)
	void ShowPowerControl()
	{
		// Refused while disconnected or while MQTT is off. The panel is worded for turning the
		// device off when isPowerOn is true, and on otherwise.
		if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF)
		{
			Toast.makeText(Control.this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
			return;
		}

		if (isPowerOn)
		{
			tvPowerTitle.setText(getString(R.string.power_handle_title_for_off));
			bnPowerAction.setText(getString(R.string.power_handle_off));
		}
		else
		{
			tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
			bnPowerAction.setText(getString(R.string.power_handle_on));
		}

		llPowerControl.setVisibility(View.VISIBLE);
	}

	//버튼 클릭
	@OnClick(R.id.bnPowerAction)
	void DoPowerAction()
	{
		final KituramiPreferences preferences = Helper.Load(Control.this);
		// Requests the opposite of isPowerOn for room 01 and hides the panel. The 0101 handler in
		// ProcessMessage closes the loading dialog when isPowerControlRequested is set.
		PowerControl(preferences.getNodeId(), MessageDefine.ROOM_01, !isPowerOn);
		llPowerControl.setVisibility(View.GONE);
	}

	// 예약 예약 클릭
	@OnClick(R.id.bnGoToReservation)
	void GoToReservation()
	{
		// Opens the 24-hour reservation screen with setNum and finishes this activity; needs a
		// connected, powered device.
		if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF)
		{
			Toast.makeText(Control.this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
			return;
		}

		if (isPowerOn)
		{
			Intent intent24 = new Intent(Control.this, Reservation.class);
			intent24.putExtra("kStartMode", "kMode24Hour");
			intent24.putExtra("SET_NUM", setNum);
			intent24.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent24);
			finish();
		}
		else
			Toast.makeText(Control.this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
	}

	//예약 스케줄 클릭
	@OnClick(R.id.bnGoToSchedule)
	void GoToSchedule()
	{

		if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF)
		{
			Toast.makeText(Control.this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
			return;
		}

		if (isPowerOn)
		{
			// Beyond the reservation checks, setNum "2" is refused with a toast before Schedule
			// can open.
			if (setNum.equals("2"))
			{
				Toast.makeText(Control.this, getString(R.string.dashboard_error_set2), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(Control.this, Schedule.class);
				intent.putExtra("kStartMode", "kModeSchedule");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		else
			Toast.makeText(Control.this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
	}

	//화면 구성 처리 코드
	void SelectViewVisible(int viewType)
	{
		// Shows one screen state and records it in CurrentViewType. Before the branches it hides
		// the mode image and shows the apply button, bottom bar and top bar, so each branch
		// changes only what differs; an unknown viewType keeps just these defaults.
		CurrentViewType = viewType;
		tvImgView.setVisibility(View.GONE);

		bnApplyChange.setVisibility(View.VISIBLE);
		rlBottom.setVisibility(View.VISIBLE);
		rlTop.setVisibility(View.VISIBLE);
		Log.d("viewType", "============" + CurrentViewType);
		if (viewType == VIEW_WATING)
		{
			rlPowerOff.setVisibility(View.VISIBLE);
			tvPowerOff.setText(getString(R.string.control_loading));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.GONE);
			rlModeViewPager.setVisibility(View.GONE);
		}
		else if (viewType == VIEW_DISCONNET)
		{
			rlPowerOff.setVisibility(View.VISIBLE);
			tvPowerOff.setText(getString(R.string.control_device_disconnected));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.GONE);
			rlModeViewPager.setVisibility(View.GONE);
		}
		else if (viewType == VIEW_MQTT_OFF)
		{
			rlPowerOff.setVisibility(View.GONE);
			Log.d("getVisibility", "============" + rlError.getVisibility());
			// While an error panel is showing, the MQTT-off panel stays hidden so it does not
			// cover the errors.
			if (rlError.getVisibility() == View.VISIBLE)
				rlMQTTOff.setVisibility(View.GONE);
			else
				rlMQTTOff.setVisibility(View.VISIBLE);

			llControl.setVisibility(View.GONE);
			rlModeViewPager.setVisibility(View.GONE);
		}
		else if (viewType == VIEW_POWER_OFF)
		{
			rlPowerOff.setVisibility(View.VISIBLE);
			tvPowerOff.setText(getString(R.string.control_power_off));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.GONE);
			rlModeViewPager.setVisibility(View.GONE);
			// Power-off also hides the top bar, leaving the power-off panel.
			rlTop.setVisibility(View.INVISIBLE);
		}
		else if (viewType == VIEW_TEM_OFF)
		{
			// No adjustable temperature: the hold buttons, titles, apply button and bottom bar are
			// hidden, and the bottom text and the empty temperature layout are shown.
			rlPowerOff.setVisibility(View.GONE);
			tvPowerOff.setText(getString(R.string.control_loading));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.VISIBLE);
			rlModeViewPager.setVisibility(View.VISIBLE);

			//온도 상승/하강 버튼
			bnControlUp.setVisibility(View.GONE);
			bnControlDown.setVisibility(View.GONE);
			tvImgView.setVisibility(View.VISIBLE);
			setTempTitle.setVisibility(View.INVISIBLE);
			currTempTitle.setVisibility(View.INVISIBLE);
			//바텀 어플라이 버튼
			bnApplyChange.setVisibility(View.GONE);

			rlBottom.setVisibility(View.GONE);
			rlBottomText.setVisibility(View.VISIBLE);
			rlTemperature2TYPE.setVisibility(View.GONE);
			rlTemperature1TYPE.setVisibility(View.GONE);
			rlTemperature0TYPE.setVisibility(View.VISIBLE);
		}
		else if (viewType == VIEW_TEM_ON_CURR_ON)
		{
			// Current and set temperatures both shown, as for heating and saving.
			rlPowerOff.setVisibility(View.GONE);
			tvPowerOff.setText(getString(R.string.control_loading));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.VISIBLE);
			rlModeViewPager.setVisibility(View.VISIBLE);
			//온도 상승/하강 버튼
			bnControlUp.setVisibility(View.VISIBLE);
			bnControlDown.setVisibility(View.VISIBLE);
			setTempTitle.setVisibility(View.VISIBLE);
			currTempTitle.setVisibility(View.VISIBLE);
			//온도 표시
			rlTemperature2TYPE.setVisibility(View.VISIBLE);
			rlTemperature1TYPE.setVisibility(View.GONE);
			rlTemperature0TYPE.setVisibility(View.GONE);
			//바텀 어플라이 버튼
			bnApplyChange.setVisibility(View.VISIBLE);

			rlBottom.setVisibility(View.VISIBLE);
			rlBottomText.setVisibility(View.GONE);
		}
		else if (viewType == VIEW_TEM_ON_CURR_OFF)
		{
			// Set temperature only, as for hot water, warm water and HOT.
			rlPowerOff.setVisibility(View.GONE);
			tvPowerOff.setText(getString(R.string.control_loading));
			rlMQTTOff.setVisibility(View.GONE);
			llControl.setVisibility(View.VISIBLE);
			rlModeViewPager.setVisibility(View.VISIBLE);
			//온도 상승/하강 버튼
			bnControlUp.setVisibility(View.VISIBLE);
			bnControlDown.setVisibility(View.VISIBLE);

			setTempTitle.setVisibility(View.INVISIBLE);
			currTempTitle.setVisibility(View.VISIBLE);

			//온도 표시
			rlTemperature2TYPE.setVisibility(View.GONE);
			rlTemperature1TYPE.setVisibility(View.VISIBLE);
			rlTemperature0TYPE.setVisibility(View.GONE);
			//바텀 어플라이 버튼
			bnApplyChange.setVisibility(View.VISIBLE);

			rlBottom.setVisibility(View.VISIBLE);
			rlBottomText.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server whether the node is reachable and picks the next step. useLoader shows a
	 * loading dialog that the response closes; onFailure closes it whatever useLoader was and
	 * shows MQTT off. On success, deviceStatus FALSE clears isPowerOn and shows disconnected,
	 * isAlive FALSE shows MQTT off, and isAlive TRUE fetches the last first action, the last next
	 * action or device info, depending on the CallLast extras.
	 */
	private void GetIsAlive(final boolean useLoader)
	{
		Log.d("Control GetisAlive", "=============================");
		if (useLoader)
			ShowLoading();

		final KituramiAPIController APIController = KituramiAPIController.getInstance();

		final KituramiPreferences preferences = Helper.Load(Control.this);
		Log.d("getisalive", "===control isAlive222222222===" + preferences.getNodeId());
		// Captured before the call, so the prefix test in the callback uses the node this request
		// was for.
		final String currentNodeId = preferences.getNodeId();
		ActionModel actionModel = new ActionModel(preferences.getNodeId());

		// An empty stored key sets an empty auth key on the shared controller instead of keeping
		// an earlier one.
		if (!TextUtils.isEmpty(preferences.getAuthKey()))
			APIController.setAuthKey(preferences.getAuthKey());
		else
			APIController.setAuthKey("");

		APIController.RequestGetIsAlive(actionModel, new Callback<IsAlive>()
		{
			@Override
			public void onResponse(Call<IsAlive> call, Response<IsAlive> response)
			{
				if (useLoader)
					DismissLoading();

				if (!response.isSuccessful())
				{
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

					// Service unavailable and bad gateway show the server-down screen; other HTTP
					// errors show the device as disconnected.
					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
						ShowServerDown(Control.this);
					else
						SelectViewVisible(VIEW_DISCONNET);
					return;
				}

				final IsAlive alive = response.body();
				Log.d("getisalive", "===control isAlive===" + alive.isAlive);
				Log.d("devicestatus", "===control devicestatus===" + alive.deviceStatus);
				Log.d("getisalive", "===control getNodeID===" + currentNodeId);
				// Node IDs outside the listed prefixes go back to Login when deviceStat is FALSE.
				if (!currentNodeId.startsWith("31") && !currentNodeId.startsWith("32") && !currentNodeId.startsWith("33") && !currentNodeId.startsWith("34") && !currentNodeId.startsWith("36") && !currentNodeId.startsWith("93") && !currentNodeId.startsWith("94"))
				{
					Log.d("Login으로 돌아감", "======" + alive.deviceStat);
					if (alive.deviceStat.equals(KituramiDefine.FALSE))
					{
						Intent intent = new Intent(Control.this, Login.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						return;
					}
				}

				// deviceStatus is checked before isAlive. If isAlive is neither TRUE nor FALSE,
				// nothing further happens and the waiting view stays.
				if (alive.deviceStatus.equals(KituramiDefine.FALSE))
				{
					isPowerOn = false;
					SelectViewVisible(VIEW_DISCONNET);
					Toast.makeText(getApplicationContext(), getString(R.string.control_device_disconnected), Toast.LENGTH_SHORT).show();
				}
				else if (alive.isAlive.equals(KituramiDefine.FALSE))
					SelectViewVisible(VIEW_MQTT_OFF);
				else if (alive.isAlive.equals(KituramiDefine.TRUE))
				{
					Intent i = getIntent();
					String CallLastFirstAction = i.getStringExtra(Control.CallLastFirstAction);
					String CallLastNextAction = i.getStringExtra(Control.CallLastNextAction);

					if (!TextUtils.isEmpty(CallLastFirstAction) && CallLastFirstAction.equals("Y"))
					{
						GetDeviceLastFirstAction(true);
					}
					else if (!TextUtils.isEmpty(CallLastNextAction) && CallLastNextAction.equals("Y"))
					{
						GetDeviceLastNextAction(true);
					}
					else
					{
						Log.d("getisalive", "control getdeviceinfo");
						GetDeviceInfo(true);
					}
				}
			}

			@Override
			public void onFailure(Call<IsAlive> call, Throwable t)
			{
				DismissLoading();
				Logger.e(t.getLocalizedMessage());
				SelectViewVisible(VIEW_MQTT_OFF);
			}
		});
	}

	/**
	 * Requests device info for the current node. The reply goes to modelCallback, which it shares
	 * with the two last-action requests.
	 */
	private void GetDeviceInfo(final boolean useLoader)
	{
		if (useLoader)
			ShowLoading();

		final KituramiPreferences preferences = Helper.Load(Control.this);
		ActionModel actionModel = new ActionModel(preferences.getNodeId());
		final KituramiAPIController APIController = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(preferences.getAuthKey()))
			APIController.setAuthKey(preferences.getAuthKey());
		else
			APIController.setAuthKey("");

		APIController.RequestGetDeviceInfo(actionModel, modelCallback);
	}

	/**
	 * Requests the device's last next action, handled by modelCallback. It uses the auth key
	 * already set on the controller.
	 */
	private void GetDeviceLastNextAction(final boolean useLoader)
	{
		if (useLoader)
			ShowLoading();

		final KituramiPreferences preferences = Helper.Load(Control.this);
		ActionModel actionModel = new ActionModel(preferences.getNodeId());
		final KituramiAPIController APIController = KituramiAPIController.getInstance();
		APIController.RequestGetDeviceLastNextAction(actionModel, modelCallback);
	}

	/**
	 * Requests the device's last first action, handled by modelCallback like device info.
	 */
	private void GetDeviceLastFirstAction(final boolean useLoader)
	{
		if (useLoader)
			ShowLoading();

		final KituramiPreferences preferences = Helper.Load(Control.this);
		ActionModel actionModel = new ActionModel(preferences.getNodeId());
		final KituramiAPIController APIController = KituramiAPIController.getInstance();

		if (!TextUtils.isEmpty(preferences.getAuthKey()))
			APIController.setAuthKey(preferences.getAuthKey());
		else
			APIController.setAuthKey("");

		APIController.RequestGetDeviceLastFirstAction(actionModel, modelCallback);
	}

	/**
	 * Handles replies to device info and both last-action requests. Code 105 shows MQTT off; 101,
	 * 102 and 103 clear auto login and the auth key, save them and reset the application; 100
	 * reads the first detail item and routes on its schedule type; any other code is only logged.
	 */
	private Callback<DeviceModel> modelCallback = new Callback<DeviceModel>()
	{
		@Override
		public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response)
		{
			DismissLoading();
			if (!response.isSuccessful())
			{
				Logger.e(response.errorBody().toString());
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

				if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
					ShowServerDown(Control.this);
				return;
			}

			final KituramiPreferences preferences = Helper.Load(Control.this);

			DeviceModel deviceModel = response.body();
			if (deviceModel.responseCode.equals("105"))
			{
				SelectViewVisible(VIEW_MQTT_OFF);
				return;
			}

			if (deviceModel.responseCode.equals("101") || deviceModel.responseCode.equals("102") || deviceModel.responseCode.equals("103"))
			{
				preferences.setIsAutoLogin("N");
				preferences.setAuthKey("");
				Helper.Save(Control.this, preferences);
				KituramiApplication.resetApplication();
				return;
			}
			else if (deviceModel.responseCode.equals("100"))
			{
				List<DeviceModel.DetailItem> deviceList = deviceModel.GetDetailList();

				// A successful reply with no rooms sends the user back to Login.
				if (deviceList == null || deviceList.size() == 0)
				{
					Logger.e("No Room Info Found");
					Intent intent = new Intent(Control.this, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					return;
				}
				// The first item's schedule type is saved to preferences before any routing.
				preferences.setScheduleType(deviceList.get(0).isScheduleUse);
				Helper.Save(Control.this, preferences);

				String isScheduleUse = deviceList.get(0).isScheduleUse;
				String commandID = deviceList.get(0).commandID;
				// The CallLast extras are read into locals before they are removed from the
				// intent, so this reply still sees them and a later onResume does not.
				Intent i = getIntent();
				String CallLastFirstAction = i.getStringExtra(Control.CallLastFirstAction);
				String CallLastNextAction = i.getStringExtra(Control.CallLastNextAction);
				// When nodeModel is missing, setNum falls back to "0", so the string comparisons
				// elsewhere never see null.
				setNum = deviceList.get(0).nodeModel;
				if (setNum == null)
					setNum = "0";
				if (getIntent().getExtras() != null)
				{
					getIntent().removeExtra(Control.CallLastFirstAction);
					getIntent().removeExtra(Control.CallLastNextAction);
				}

				// Routing order: an error command fills the error panel; a CallLast flag replays
				// the command and sends it; otherwise schedule type N, or R or H whose command is
				// not the matching reservation, shows the command without sending. Example: type R
				// with 0102 shows heating; type R with 0108 opens Reservation in repeat mode.
				if (commandID.equals("0109"))
				{
					errorView.ShowErrorView(Control.this, deviceList.get(0).currentValue, deviceList.get(0).valueOption1);
				}
				else if (!TextUtils.isEmpty(CallLastFirstAction) && CallLastFirstAction.equals("Y"))
					ChangeDeviceState(commandID, true);
				else if (!TextUtils.isEmpty(CallLastNextAction) && CallLastNextAction.equals("Y"))
					ChangeDeviceState(commandID, true);
				else if (isScheduleUse.equals("N") || (isScheduleUse.equals("R") && !commandID.equals("0108")) || (isScheduleUse.equals("H") && !commandID.equals("0107")))
					ChangeDeviceState(commandID, false);
				else if (isScheduleUse.equals("R"))
				{
					Intent intentRepeat = new Intent(Control.this, Reservation.class);
					intentRepeat.putExtra("kStartMode", "kModeRepeat");
					intentRepeat.putExtra("SET_NUM", setNum);
					intentRepeat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentRepeat);
					finish();
				}
				else if (isScheduleUse.equals("H"))
				{
					Intent intent24 = new Intent(Control.this, Reservation.class);
					intent24.putExtra("kStartMode", "kMode24Hour");
					intent24.putExtra("SET_NUM", setNum);
					intent24.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent24);
					finish();
				}
				else if (isScheduleUse.equals("U"))
				{
					// Type U opens Schedule, and types A, T and V open Smart, unless the command
					// is a power report (0101), which is shown here.
					if (commandID.equals("0101"))
						ChangeDeviceState(commandID, false);
					else
					{
						Intent intent = new Intent(Control.this, Schedule.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
				else if (isScheduleUse.equals("A") || isScheduleUse.equals("T") || isScheduleUse.equals("V"))
				{
					if (commandID.equals("0101"))
						ChangeDeviceState(commandID, false);
					else
					{
						Intent intent = new Intent(Control.this, Smart.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
			}
			else
			{
				Logger.e(deviceModel.responseMessage);
			}

		}

		@Override
		public void onFailure(Call<DeviceModel> call, Throwable t)
		{
			DismissLoading();
			Logger.e(t.getLocalizedMessage());
			Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Asks the server for the node's mode info for commandID, then draws the screen from the
	 * reply. When andControlDevice is true, most modes then send the mode to the device with the
	 * reply's temperature; the warm water setting (0115) is not resent, and out (0106) is sent
	 * with 0. The loading dialog opens for the request and closes on reply or failure.
	 */
	private void ChangeDeviceState(final String commandID, final boolean andControlDevice)
	{
		Log.d("control", "getDevicemodeInfo");
		final KituramiPreferences preferences = Helper.Load(Control.this);
		ActionModel actionModel = new ActionModel(preferences.getNodeId(), MessageDefine.ROOM_01, commandID);
		ShowLoading();

		final KituramiAPIController APIController = KituramiAPIController.getInstance();
		if (!TextUtils.isEmpty(preferences.getAuthKey()))
			APIController.setAuthKey(preferences.getAuthKey());
		else
			APIController.setAuthKey("");

		APIController.RequestDeviceModeInfo(actionModel, new Callback<ModeInfoModel>()
		{
			@Override
			public void onResponse(Call<ModeInfoModel> call, Response<ModeInfoModel> response)
			{
				DismissLoading();
				if (!response.isSuccessful())
				{
					Logger.e(response.errorBody().toString());
					Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();

					if (response.code() == KituramiAPIController.SERVICE_INAVAILABLE || response.code() == KituramiAPIController.BAD_GATEWAY)
						ShowServerDown(Control.this);
					return;
				}

				final KituramiPreferences preferences = Helper.Load(Control.this);

				ModeInfoModel modeInfoModel = response.body();
				// 101, 102 and 103 log the user out as in modelCallback; any other code besides
				// 100 shows MQTT off.
				if (!modeInfoModel.responseCode.equals("100"))
				{
					if (modeInfoModel.responseCode.equals("101") || modeInfoModel.responseCode.equals("102") || modeInfoModel.responseCode.equals("103"))
					{
						preferences.setIsAutoLogin("N");
						preferences.setAuthKey("");
						Helper.Save(Control.this, preferences);
						KituramiApplication.resetApplication();
					}
					else
					{
						SelectViewVisible(VIEW_MQTT_OFF);
						Logger.e(modeInfoModel.responseMessage);
					}
				}
				else
				{
					// A successful reply with no command leaves no mode to show, so the MQTT-off
					// panel is used.
					if (TextUtils.isEmpty(modeInfoModel.commandID))
					{
						SelectViewVisible(VIEW_MQTT_OFF);
						return;
					}
					tvModeDisplay.setText("");
					Log.d("Control", "=====ChangeDeviceState=====" + modeInfoModel.commandID + "//" + modeInfoModel.deviceMode);
					// The mode text is set only when deviceMode equals the requested command; for
					// example, deviceMode 0105 with command 0105 shows the bath text. deviceMode
					// is stored whenever the reply has one.
					if (!TextUtils.isEmpty(modeInfoModel.deviceMode))
					{
						if (!TextUtils.isEmpty(modeInfoModel.commandID))
						{
							if (modeInfoModel.deviceMode.equals(modeInfoModel.commandID))
							{
								if (modeInfoModel.deviceMode.equals("0105"))
								{
									tvModeDisplay.setText(getString(R.string.control_mode_display_bath));
								}
								if (modeInfoModel.deviceMode.equals("0106"))
								{
									tvModeDisplay.setText(getString(R.string.control_mode_display_out));
								}
								if (modeInfoModel.deviceMode.equals("0122"))
								{
									tvModeDisplay.setText(getString(R.string.control_mode_display_hot));
								}
							}
						}
						deviceMode = modeInfoModel.deviceMode;
					}
					// A valid reply means the device is on. The default view, radio check and
					// temperature bounds are set here, and the per-command switch refines them.
					isPowerOn = true;
					rgWarmWaterBtn.setText("온수");
					SelectViewVisible(VIEW_TEM_ON_CURR_ON);
					SetCurrentView(preferences.getNodeId(), modeInfoModel.commandID);
					ChangeTemperatures(modeInfoModel.commandID);
					switch (modeInfoModel.commandID)
					{
						case "0102":
							currentMode = 0;

							// SelectTemperature is parsed in base 10; on bad text, temperature
							// keeps its earlier value.
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							// An empty current temperature shows as 0.
							int actualTemp = modeInfoModel.CurrentTemperature().isEmpty() ? 0 : Integer.parseInt(modeInfoModel.CurrentTemperature());

							tvTempSet2.setText("" + temperature);
							tvTempCurr2.setText("" + actualTemp);
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_ON_CURR_ON);
							tvModeDisplay.setText("");
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0113":
							currentMode = 1;
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							tvTempSet2.setText("" + temperature);
							tvTempCurr2.setText("" + (modeInfoModel.CurrentTemperature().isEmpty() ? 0 : Integer.parseInt(modeInfoModel.CurrentTemperature())));
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_ON_CURR_ON);
							tvModeDisplay.setText("");
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0105":
							currentMode = 2;
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							tvModeDisplay.setText(getString(R.string.control_mode_display_bath));
							tvImgView.setImageResource(R.mipmap.function01_icn_mode02);
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_OFF);
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0104":
							currentMode = 3;
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							tvModeDisplay.setText("");
							tvTempSet1.setText("" + temperature);
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0106":
							currentMode = 4;
							tvModeDisplay.setText(getString(R.string.control_mode_display_out));
							tvImgView.setImageResource(R.mipmap.function01_icn_mode03);
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_OFF);
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, 0);
							break;
						// The warm water setting is drawn but not resent, even when
						// andControlDevice is true.
						case "0115":
							currentMode = 5;
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							tvModeDisplay.setText("");
							rgWarmWaterBtn.setText("온수");
							tvTempSet1.setText("" + temperature);
							GetControlMode(currentMode);
							SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
							break;
						case "0114":
							currentMode = 6;
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}

							tvModeDisplay.setText("");
							tvTempSet1.setText("" + temperature);
							GetControlMode(currentMode);
							rgWarmWaterBtn.setText("온수만");
							SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0122":
							currentMode = 7;
							deviceMode = "0122";
							try
							{
								temperature = Integer.parseInt(modeInfoModel.SelectTemperature());
							}
							catch (NumberFormatException e)
							{
								Logger.v(e.getMessage());
							}
							Log.d("Control", "=====HOT TEMP=====" + temperature);
							SelectViewVisible(VIEW_TEM_ON_CURR_OFF);
							tvTempSet1.setText("" + temperature);
							GetControlMode(currentMode);
							if (andControlDevice)
								RequestChangeMode(modeInfoModel.commandID, temperature);
							break;
						case "0109":
							errorView.ShowErrorView(Control.this, modeInfoModel.selectValue, modeInfoModel.valueOption1);
							break;
						// Only a power-off reply changes the screen; a power-on reply keeps the
						// view set before the switch.
						case "0101":
							if (modeInfoModel.selectValue.equals(MessageDefine.POWER_OFF))
							{
								isPowerOn = false;
								tvPowerTitle.setText(getString(R.string.power_handle_title_for_on));
								bnPowerAction.setText(getString(R.string.power_handle_on));
								tvPowerOff.setText(getString(R.string.control_power_off));
								SelectViewVisible(VIEW_POWER_OFF);
							}
							break;
						default:
							break;
					}
				}
			}

			@Override
			public void onFailure(Call<ModeInfoModel> call, Throwable t)
			{
				DismissLoading();
				Logger.e(t.getLocalizedMessage());
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows a non-cancelable loading dialog for deviceAllControlDelay milliseconds while the
	 * heating/warm-water dialog opens, then closes it together with the base loading dialog.
	 */
	private class waitForDeviceTask2 extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Wait in milliseconds spent sleeping in doInBackground.
		 */
		private static final int deviceAllControlDelay = 1000;
		private LoadingDialog mLoading;

		@Override
		protected void onPreExecute()
		{
			Logger.v("onPreExecute");

			mLoading = new LoadingDialog(Control.this);
			mLoading.setCancelable(false);
			if (!mLoading.isShowing()) mLoading.show("");
		}

		@Override
		protected Void doInBackground(Void... arg)
		{
			Logger.v("doInBackground");

			// 항상 일정시간 대기.
			try
			{
				Thread.sleep(deviceAllControlDelay);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
				DismissLoading();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg)
		{
			Logger.v("onPostExecute");
			DismissLoading();
			if (mLoading != null)
				mLoading.dismiss("");
		}

	}


	//MD 상에서 온수셋팅, 난방, 목욕, 외출모드 영역 선택 레이블 표시코드
	private void SetCurrentView(String nodeId, String msg)
	{
		// Returns early when either radio group is null.
		if (rgFuctionTop == null || rgFuctionBottom == null)
			return;

		rgEcoBtn.setVisibility(View.VISIBLE);
		tvEcoImg.setVisibility(View.VISIBLE);

		rgHotWaterBtn.setVisibility(View.VISIBLE);
		tvOndolImg.setVisibility(View.VISIBLE);

		rgInnerBtn.setVisibility(View.VISIBLE);
		tvHeatingImg.setVisibility(View.VISIBLE);

		String productLine = nodeId.substring(0, 2);
		Log.d("type check", "nodeID=" + nodeId + "/msg=" + msg + "/productLine=" + productLine);
		if (productLine.equals("12"))
		{
			rgEcoBtn.setVisibility(View.INVISIBLE);
			tvEcoImg.setVisibility(View.INVISIBLE);
			if (setNum.equals("2"))
			{
				rgHotWaterBtn.setVisibility(View.VISIBLE);
				tvOndolImg.setVisibility(View.VISIBLE);
				rgInnerBtn.setVisibility(View.INVISIBLE);
				tvHeatingImg.setVisibility(View.INVISIBLE);

				SetCurrentView(nodeId, 3);
			}
			else
			{
				rgInnerBtn.setVisibility(View.VISIBLE);
				tvHeatingImg.setVisibility(View.VISIBLE);
				rgHotWaterBtn.setVisibility(View.INVISIBLE);
				tvOndolImg.setVisibility(View.INVISIBLE);
				SetCurrentView(nodeId, 0);
			}
		}
		else if (productLine.equals("01")
				|| productLine.equals("11")
				|| productLine.equals("21")
				|| productLine.equals("22")
				|| productLine.equals("23")
				|| productLine.equals("24"))
		{
			if (productLine.equals("01")
					|| productLine.equals("21")
					|| productLine.equals("23"))
			{
				rgEcoBtn.setVisibility(View.INVISIBLE);
				tvEcoImg.setVisibility(View.INVISIBLE);
			}
		}
		else if (productLine.equals("31")
				|| productLine.equals("33")
				|| productLine.equals("93"))
		{
			rgHotWaterBtn.setVisibility(View.VISIBLE);
			tvOndolImg.setVisibility(View.VISIBLE);
			rgInnerBtn.setVisibility(View.VISIBLE);
			tvHeatingImg.setVisibility(View.VISIBLE);

			rgEcoBtn.setVisibility(View.INVISIBLE);
			tvEcoImg.setVisibility(View.INVISIBLE);
		}
		else if (productLine.equals("32")
				|| productLine.equals("34")
				|| productLine.equals("94"))
		{
			rgEcoBtn.setVisibility(View.VISIBLE);
			tvEcoImg.setVisibility(View.VISIBLE);
			rgHotWaterBtn.setVisibility(View.VISIBLE);
			tvOndolImg.setVisibility(View.VISIBLE);
			rgInnerBtn.setVisibility(View.VISIBLE);
			tvHeatingImg.setVisibility(View.VISIBLE);
		}
		else if (productLine.equals("36"))
		{
			rgEcoBtn.setVisibility(View.INVISIBLE);
			tvEcoImg.setVisibility(View.INVISIBLE);
			rgWarmWaterBtn.setVisibility(View.VISIBLE);
			tvShowerImg.setVisibility(View.VISIBLE);
			rgBathBtn.setText("HOT");
			tvBathImg.setBackgroundResource(R.mipmap.btn_tvhot_unselected);
		}

		// Only these IDs move the check. 0122 uses the bath slot (2), because HOT shares it.
		if (msg.equals("0102"))
			SetCurrentView(nodeId, 0);
		else if (msg.equals("0105"))
			SetCurrentView(nodeId, 2);
		else if (msg.equals("0106"))
			SetCurrentView(nodeId, 4);
		else if (msg.equals("0122"))
			SetCurrentView(nodeId, 2);
	}

	/**
	 * Checks the child at index in the top group for 0 to 2, or at index - 3 in the bottom group
	 * for 3 to 5, and clears the other group. Example: 4 checks the bottom group's second child.
	 * Any other index, such as 6 or 7, changes nothing.
	 */
	private void SetCurrentView(String nodeId, int index)
	{
		if (index >= 0 && index <= 2)
		{
			rgFuctionTop.check(rgFuctionTop.getChildAt(index).getId());
			rgFuctionBottom.clearCheck();
		}
		else if (index >= 3 && index <= 5)
		{
			rgFuctionTop.clearCheck();
			rgFuctionBottom.check(rgFuctionBottom.getChildAt(index - 3).getId());
		}
	}

	//이미지 버튼 처리 코드
	private void GetControlMode(int index)
	{
		ChangeTemperatures(currentModeList[index]);
		int currTempValue = Integer.parseInt(tvTempCurr2.getText().toString());
		int setTempValue = Integer.parseInt(tvTempSet2.getText().toString());

		if (preferences.getNodeId().substring(0, 2).equals("36"))
			tvBathImg.setImageResource(R.mipmap.btn_tvhot_unselected);
		else
			tvBathImg.setImageResource(R.mipmap.btn_tvbath_unselected);

		tvHeatingImg.setImageResource(R.mipmap.btn_tvheating_unselected);
		tvOndolImg.setImageResource(R.mipmap.btn_tvondol_unselected);
		tvEcoImg.setImageResource(R.mipmap.btn_tveco_unselected);
		tvShowerImg.setImageResource(R.mipmap.btn_tvshower_unselected);

		tvOutdoorImg.setImageResource(R.mipmap.btn_tvoutdoor_unselected);
		switch (index)
		{
			case 0: // 난방
				tvHeatingImg.setImageResource(R.mipmap.btn_tvheating_selected);
				// Heating and saving light the flame only while the set temperature is above the
				// current one: set 30 with current 25 lights it.
				if (setTempValue > currTempValue)
					tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
				else
					tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
				SetCurrentView(nodeId, 0);
				break;
			case 1: // 절약
				tvEcoImg.setImageResource(R.mipmap.btn_tveco_selected);
				if (setTempValue > currTempValue)
					tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
				else
					tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
				SetCurrentView(nodeId, 1);
				break;
			case 2: // 목욕
				tvBathImg.setImageResource(R.mipmap.btn_tvbath_selected);
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
				SetCurrentView(nodeId, 2);
				break;
			case 3: // 온돌
				tvOndolImg.setImageResource(R.mipmap.btn_tvondol_selected);
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
				SetCurrentView(nodeId, 3);
				break;
			case 4: // 외출
				tvOutdoorImg.setImageResource(R.mipmap.btn_tvoutdoor_selected);
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
				SetCurrentView(nodeId, 4);
				break;
			// Warm water setting and warm-water-only share the shower icon and radio slot 5.
			case 5: // 온수
			case 6:
				tvShowerImg.setImageResource(R.mipmap.btn_tvshower_selected);
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_unselected);
				SetCurrentView(nodeId, 5);
				break;
			case 7: // HOT
				tvBathImg.setImageResource(R.mipmap.btn_tvhot_selected);
				tvFlameImg.setImageResource(R.mipmap.btn_tvflame_selected);
				SetCurrentView(nodeId, 2);
				break;

		}
	}

	// 모드변경 제어코드
	//sendMessage
	@Override
	public void RequestChangeMode(String msg, int temperature)
	{
		// Builds the device message for command msg and hands it to RequestDeviceControl.
		// Temperatures go out as two uppercase hex digits: 35 becomes "23" and 5 becomes "05". The
		// unit is chosen from the node id. An unknown msg builds nothing and sends nothing.
		KituramiPreferences usingPreference = Helper.Load(Control.this);
		ControlModel control = null;
		String unitOfTemperature = KituramiDefine.isCelsiusMode(usingPreference.getNodeId()) ? MessageDefine.UNIT_CELSIUS : MessageDefine.UNIT_FAHRENHEIT;
		switch (msg)
		{
			case "0115":
				MessageWarmWaterSetting wws = new MessageWarmWaterSetting();
				wws.MakeMessage(unitOfTemperature, String.format(Locale.KOREA, "%02X", temperature));
				control = Converter.toDeviceControl(usingPreference.getNodeId(), wws);
				break;
			case "0102":
				MessageInner messageInner = new MessageInner();
				messageInner.MakeMessage(MessageDefine.ROOM_01,
						"00",
						unitOfTemperature,
						String.format(Locale.KOREA, "%02X", temperature),
						"00");
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageInner);
				break;
			case "0113":
				MessageSaving messageSaving = new MessageSaving();
				messageSaving.MakeMessage(MessageDefine.ROOM_01,
						"00",
						unitOfTemperature,
						String.format(Locale.KOREA, "%02X", temperature),
						"00");
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageSaving);
				break;
			case "0114":
				MessageWarmWater messageWarmWater = new MessageWarmWater();
				messageWarmWater.MakeMessage(unitOfTemperature, String.format(Locale.KOREA, "%02X", temperature));
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageWarmWater);
				break;
			case "0104":
				MessageWater messageWater = new MessageWater();
				messageWater.MakeMessage(unitOfTemperature, String.format(Locale.KOREA, "%02X", temperature));
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageWater);
				break;
			case "0105":
				MessageBath messageBath = new MessageBath();
				messageBath.MakeMessage(unitOfTemperature, String.format(Locale.KOREA, "%02X", temperature));
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageBath);
				break;
			case "0106":
				MessageOut messageOut = new MessageOut();
				// Out mode carries no temperature; the fixed second argument is passed as it
				// stands.
				messageOut.MakeMessage(MessageDefine.ROOM_01, "02");
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageOut);
				break;
			case "0122":
				MessageHot messageHot = new MessageHot();
				messageHot.MakeMessage(unitOfTemperature, String.format(Locale.KOREA, "%02X", temperature));
				control = Converter.toDeviceControl(usingPreference.getNodeId(), messageHot);
				break;
		}

		if (control != null)
			RequestDeviceControl(control);
	}

	// 모드별 설정 가능한 온도 범위
	private void ChangeTemperatures(String commandID)
	{
		// Sets minTemperature and maxTemperature for a command. Room modes (0102, 0113), hot water
		// (0104) and HOT (0122) use fixed pairs. Bath and warm water modes (0105, 0114, 0115)
		// depend on the node's tank mode and keep the old bounds if none of the three tank modes
		// matches. When the node is not in Celsius mode, both bounds are then converted to
		// Fahrenheit.
		String currentNodeId = Helper.Load(this).getNodeId();
		Boolean isCelsius = KituramiDefine.isCelsiusMode(currentNodeId);
		switch (commandID)
		{
			case "0102":
			case "0113":
				minTemperature = MessageDefine.INNER_MIN_TEMPERATURE;
				maxTemperature = MessageDefine.INNER_MAX_TEMPERATURE;
				break;
			case "0104":
				minTemperature = MessageDefine.HOTWATER_MIN_TEMPERATURE;
				maxTemperature = MessageDefine.HOTWATER_MAX_TEMPERATURE;
				break;
			case "0122":
				minTemperature = MessageDefine.HOT_MIN_TEMPERATURE;
				maxTemperature = MessageDefine.HOT_MAX_TEMPERATURE;
				break;
			case "0105":
			case "0114":
			case "0115":
				if (MessageDefine.GetTankMode(currentNodeId).equals(MessageDefine.TANKLESS_HEATER))
				{
					minTemperature = MessageDefine.TANKLESS_MIN_TEMPERATURE;
					maxTemperature = MessageDefine.TANKLESS_MAX_TEMPERATURE;
				}
				else if (MessageDefine.GetTankMode(currentNodeId).equals(MessageDefine.STORAGE_1_HEATER))
				{
					minTemperature = MessageDefine.STORAGE1_MIN_TEMPERATURE;
					maxTemperature = MessageDefine.STORAGE1_MAX_TEMPERATURE;
				}
				else if (MessageDefine.GetTankMode(currentNodeId).equals(MessageDefine.STORAGE_2_HEATER))
				{
					minTemperature = MessageDefine.STORAGE2_MIN_TEMPERATURE;
					maxTemperature = MessageDefine.STORAGE2_MAX_TEMPERATURE;
				}
				break;
			default:
				break;
		}

		if (!isCelsius)
		{
			minTemperature = Converter.CelsiusToFahrenheit(minTemperature);
			maxTemperature = Converter.CelsiusToFahrenheit(maxTemperature);
		}

	}


	/**
	 * Steps temperature by one per callback and clamps it. If maxTemperature were 45 and
	 * temperature 45, an up step gives 46 and Math.min brings it back to 45. Only the set text of
	 * the current view changes; nothing is sent until the apply button.
	 */
	private PressHoldButton.PressHoldButtonListener pressHoldButtonListener = new PressHoldButton.PressHoldButtonListener()
	{
		@Override
		public void onChangedValue(boolean isIncreated)
		{
			Log.d("PressHoldBtn", "=======" + temperature);
			if (isIncreated)
				temperature++;
			else
				temperature--;

			temperature = Math.max(minTemperature, temperature);
			temperature = Math.min(maxTemperature, temperature);
			if (CurrentViewType == VIEW_TEM_ON_CURR_ON)
				tvTempSet2.setText("" + temperature);
			else if (CurrentViewType == VIEW_TEM_ON_CURR_OFF)
				tvTempSet1.setText("" + temperature);
		}

		@Override
		public void onReleaseHold()
		{

		}
	};


	@OnClick(R.id.bnWaterSetting)
	void HeatingAndWarmWaterPopUp()
	{
		// Opens the heating/warm-water dialog for a connected, powered device only.
		if (CurrentViewType == VIEW_DISCONNET || CurrentViewType == VIEW_MQTT_OFF)
		{
			Toast.makeText(Control.this, getString(R.string.control_device_connected_confirm), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isPowerOn)
		{
			Toast.makeText(Control.this, getString(R.string.dashboard_error_power_on), Toast.LENGTH_SHORT).show();
			return;
		}

		// Covers the dialog's opening with a one-second loading dialog.
		new waitForDeviceTask2().execute();
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The transaction removes any dialog already tagged DialogId and is added to the back
		// stack before the new dialog is shown with it.
		Fragment prev = getFragmentManager().findFragmentByTag("DialogId");
		DialogFragment heatingAndWarmWater = null;

		if (prev != null)
		{
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		heatingAndWarmWater = HeatingAndWarmWater.newInstance();
		// Storing the fragment as both listener and dialog is what lets ProcessMessage forward
		// 0103 and 0115 values to it.
		heatingAndWarmMQTTListener = (HeatingAndWarmWater) heatingAndWarmWater;
		heatingAndWarmWaterDialog = heatingAndWarmWater;
		if (!heatingAndWarmWater.isVisible())
		{
			heatingAndWarmWater.show(ft, "DialogId");
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_control;
	}

	/**
	 * Set only when the dialog opens; ProcessMessage checks it for null before forwarding.
	 */
	public HeatingAndWarmMQTTListener heatingAndWarmMQTTListener;


	/**
	 * Mode last reported by the server in ChangeDeviceState, or by a HOT message. The 0115
	 * handling uses it to detect bath mode.
	 */
	public String deviceMode;

	/**
	 * A long press on the warm water button stages warm-water-only mode (6) for the listed product
	 * lines, when that mode is not already active. It sets warmWaterOnlyAsked, so the touch
	 * listener turns the following release into a cancel and no click fires.
	 */
	private class Gesture extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public void onLongPress(MotionEvent e)
		{
			final KituramiPreferences preferences = Helper.Load(Control.this);
			String productLine = preferences.getNodeId().substring(0, 2);
			if (productLine.equals("11")
					|| productLine.equals("01")
					|| productLine.equals("22")
					|| productLine.equals("21")
					|| productLine.equals("24")
					|| productLine.equals("23")
					|| productLine.equals("31")
					|| productLine.equals("32")
					|| productLine.equals("33")
					|| productLine.equals("34")
					|| productLine.equals("93")
					|| productLine.equals("36")
					|| productLine.equals("94")
					)
			{
				if (currentMode != 6)
				{
					rgFuctionBottom.clearCheck();
					rgFuctionTop.clearCheck();
					rgWarmWaterBtn.setChecked(true);
					rgInnerBtn.setChecked(false);
					rgEcoBtn.setChecked(false);
					rgBathBtn.setChecked(false);
					rgWarmWaterBtn.setText("온수만");
					settingMode = 6;
					warmWaterOnlyAsked = true;
					onClickPopup(6);
				}
			}
		}
	}
}
