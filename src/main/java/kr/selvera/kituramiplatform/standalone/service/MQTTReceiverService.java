/*
 * Keeps an MQTT connection alive in an Android service and relays connection state and incoming
 * messages to the application's handler. onCreate records the static instance and takes the
 * handler and a single-thread scheduler. onStartCommand connects once, then starts a task that
 * every 3 seconds reconnects if the controller reports no connection. Each connect disconnects
 * first and builds a new MQTTController with this service as its listener. Listener callbacks post
 * APP_STATE_* codes, or a topic/message map, to the handler. onDestroy stops the scheduler before
 * disconnecting.
 */
package kr.selvera.kituramiplatform.standalone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiDefine;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.listener.MQTTListener;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTReceiverService extends Service implements MQTTListener
{
	/**
	 * Set in onCreate; getInstance returns null until the service has been created.
	 */
	private static MQTTReceiverService theInstance = null;

	private Handler commandHandler;
	private ScheduledExecutorService scheduledExecutorService;

	public static synchronized MQTTReceiverService getInstance()
	{
		return theInstance;
	}

	public MQTTReceiverService ()
	{
		
	}

	public IBinder onBind(Intent arg)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		theInstance = this;

		commandHandler = KituramiApplication.getInstance().getHandler();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (ConnectServer() == true)
		{
			// 이미 연결되었던 MQTT 성공 -> 메시지 핸들러로 보냄!
			commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_CONNECTED, 0, 0, null).sendToTarget();
		}
		else
		{
			// 이미 연결되었던 MQTT 실패!
			commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_CONNECTED, 0, 0, null).sendToTarget();
		}

		// The scheduled task runs at once and then every 3 seconds, so a failed connect above is
		// retried right away.
		StartScheduledService();

		// START_NOT_STICKY means the system does not recreate the service on its own after killing
		// it.
		return START_NOT_STICKY;
	}

	//==========================================================================================================
	// Lifecycle
	@Override
	public void onDestroy()
	{
		// The scheduler is shut down and awaited first, so a running reconnect task cannot open a
		// new connection after the disconnect below.
		FinishScheduledService();

		DisconnectServer();
	}

	//==========================================================================================================
	// MQTT Listener
	@Override
	public void onMQTTConnectionResult(Intent intent)
	{
		// Only the value "N" counts as failure; any other result value is treated as an
		// established connection.
		if (intent.getStringExtra("result").equals("N"))
		{
			Logger.e("Connection Failed");
			commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_DISCONNECTED, 0, 0, null).sendToTarget();
		}
		else
		{
			Logger.i("Connection Established");

			String nodeID = KituramiApplication.getInstance().getPreferences().getNodeId();

			// The node topic is unsubscribed even when the node ID is empty. It is subscribed
			// again only when a node ID is stored.
			MQTTController.getInstance().unsubscribeTopic(nodeID);

			if (TextUtils.isEmpty(nodeID) == false)
			{
				MQTTController.getInstance().subscribeATopic(nodeID);
			}

			commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_SUBSCRIBED, 0, 0, null).sendToTarget();
		}
	}

	@Override
	public void connectionLost(Throwable cause)
	{
		Logger.w(cause.getLocalizedMessage());

		commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_DISCONNECTED, 0, 0, null).sendToTarget();
	}

	@Override
	public void messageArrived(String topic, MqttMessage message)
	{
		String payload = message.toString();

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("TOPIC", topic);
		param.put("MESSAGE", payload);

		// A what value of 0 marks a payload message. Its obj is the map with keys TOPIC and
		// MESSAGE.
		commandHandler.obtainMessage(0, 0, 0, param).sendToTarget();
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token)
	{

	}

	//==========================================================================================================
	// Scheduled Task
	public void StartScheduledService()
	{
		// The executor has one thread, so runs never overlap; a run that takes longer than 3
		// seconds delays the next one.
		scheduledExecutorService.scheduleAtFixedRate(scheduledTask, 0, 3, TimeUnit.SECONDS);

		Logger.i("Scheduler Started");
	}

	public void FinishScheduledService()
	{
		scheduledExecutorService.shutdown();
		try
		{
			// Blocks the calling thread until any running task ends, with a wait of Long.MAX_VALUE
			// nanoseconds.
			scheduledExecutorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
		}
		catch (InterruptedException ie)
		{
			ie.printStackTrace();

			Logger.e("Scheduling Not Terminated!");
		}
	}

	private Runnable scheduledTask = new Runnable()
	{
		public void run()
		{
			// Runs nothing while connected, so a live connection is never torn down by this check.
			if(MQTTController.getInstance().isConnectedToServer() == false)
			{
				String statusMsg = "";

				if (ConnectServer() == true)
				{
					statusMsg = "3 Seconds Detector!";
					statusMsg += "\nConnection Established";

					// 연결 성공 -> 메시지 핸들러로 보냄!
					commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_CONNECTED, 0, 0, null).sendToTarget();
				}
				else
				{
					statusMsg = "3 Seconds Detector!";
					statusMsg += "\nConnection Failed";

					// 연결 실패!
					commandHandler.obtainMessage(KituramiDefine.APP_STATE_MQTT_DISCONNECTED, 0, 0, null).sendToTarget();
				}

				Logger.i(statusMsg);
			}
		}
	};

	public void StopService()
	{
		stopSelf();
	}

	//==========================================================================================================
	// MQTT Connection
	private void DisconnectServer()
	{
		MQTTController currentController = MQTTController.getInstance();
		// Disconnects only when a controller exists and reports being connected.
		if (currentController != null && currentController.isConnectedToServer() == true)
		{
			currentController.disconnectFromServer();
		}
	}

	public boolean ConnectServer()
	{
		// Drops any current connection first, so each connect starts from a fresh controller that
		// reports back to this service.
		DisconnectServer();

		Context applicationContext = KituramiApplication.getInstance().getApplicationContext();
		MQTTController newController = new MQTTController(applicationContext);
		newController.setMQTTListener(this);
		// The asynchronous outcome still arrives through onMQTTConnectionResult.
		return newController.connectToServer();
	}
}
