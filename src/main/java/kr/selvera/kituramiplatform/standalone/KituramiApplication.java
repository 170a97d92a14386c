/*
 * Holds process-wide state for the app: a static context and main-looper handler set in onCreate,
 * the singleton instance, the loaded preferences, and a static list of registered Base activities.
 * Messages posted to CommunicationHandler are passed to handleMessage, which hands them only to
 * the most recently added activity. A default uncaught-exception hook tears the app down in order:
 * MQTT unsubscribe, service stop, activity finish, then process exit.
 */
package kr.selvera.kituramiplatform.standalone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.service.MQTTReceiverService;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;
import kr.selvera.kituramiplatform.standalone.view.activity.Exit;
import kr.selvera.kituramiplatform.standalone.view.activity.Splash;

import org.json.JSONException;

public class KituramiApplication extends Application {

    /**
     * Volatile so threads other than the one running onCreate see the values it assigns.
     */
    public static volatile Context applicationContext = null;
    public static volatile Handler applicationHandler = null;

    private static KituramiApplication theInstance;
    /**
     * List order matters: the last added activity is treated as the foreground one that receives
     * messages.
     */
    private static final List<Base> activities = new ArrayList<>();
    private KituramiPreferences preferences;
    /**
     * Built in the constructor, so it exists before onCreate runs and before getHandler can be
     * called.
     */
    CommunicationHandler aCommandHandler;

    public KituramiPreferences getPreferences() {
        return preferences;
    }

    public void SavePreferences() {
        Helper.Save(applicationContext, preferences);
    }

    public static synchronized KituramiApplication getInstance() {
        return theInstance;
    }

    /**
     * Unsubscribing comes before stopping the service so the controller can still be connected;
     * System.exit(1) then ends the process with a nonzero status.
     */
    public void handleUncaughtException(Throwable thr) {
        thr.printStackTrace();

        DisconnectMQTT_andUnsubscribe();
        getInstance().StopMQTTService();

        stopAllActivity();
        Exit.exitApplication(this);

        System.exit(1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        theInstance = this;

        // Replaces the default handler for every thread, so a crash on any thread runs this
        // teardown; the previous default handler is not called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                handleUncaughtException(ex);
            }
        });

        // Later helpers such as SavePreferences and the static version getters read this field, so
        // they throw NullPointerException if called before onCreate.
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
        KituramiDefine.CreateCodeMap(applicationContext);
        loadPreferences();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void loadPreferences() {
        this.preferences = Helper.Load(getApplicationContext());
    }

    public KituramiApplication() {
        aCommandHandler = new CommunicationHandler(this);
    }

    public CommunicationHandler getHandler() {
        return aCommandHandler;
    }

    /**
     * With Splash added and then another activity added, only the second receives the message; an
     * empty list drops it silently.
     */
    public void handleMessage(Message aMessage) throws JSONException {
        if (activities.size() > 0) {
            activities.get(activities.size() - 1).ReceiveMessage(aMessage);
        }
    }

    public static void addActivity(Base act) {
        activities.add(act);
        printActivitys(true);
    }

    public static void removeActivity(Base act) {
        activities.remove(act);
        printActivitys(false);
    }

    public static void printActivitys(boolean add) {
        String actStr = add ? "Add" : "Remove";
        actStr += "Activity\n----------\n";
        for (int i = 0; i < activities.size(); i++) {
            actStr += activities.get(i).getClass().getSimpleName() + "\n";
        }
    }

    public static void stopAllActivity() {
        // Each activity is only asked to finish here; the list itself is changed through
        // removeActivity.
        for (Base act : activities) act.finish();
    }

    public static void resetApplication() {
        for (Base act : activities) act.finish();

        Intent goSplash = new Intent(applicationContext, Splash.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application context
        // rather than from an activity.
        goSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(goSplash);
    }

    public void StartMQTTService() {
        startService(new Intent(this, MQTTReceiverService.class));
    }

    public void StopMQTTService() {
        // Does nothing if MQTTReceiverService currently has no instance.
        if (MQTTReceiverService.getInstance() != null)
            MQTTReceiverService.getInstance().StopService();
    }

    private void DisconnectMQTT_andUnsubscribe() {
        MQTTController aCenter = MQTTController.getInstance();
        // Skips unsubscribing when no controller exists or it is not connected; the topic is the
        // node id from the stored preferences.
        if (aCenter != null && aCenter.isConnectedToServer()) {
            aCenter.unsubscribeTopic(getPreferences().getNodeId());
        }
    }

    /**
     * Reads the installed package's versionCode; a NameNotFoundException is rethrown unchecked, so
     * callers get either a value or a RuntimeException.
     */
    public static int getAppVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        return versionCode;
    }

    public static String getAppVersionName() {
        String versionName= "";
        try {
            PackageInfo pInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        return versionName;
    }

    /**
     * Holds the application only through a WeakReference, so a cleared reference drops the
     * message; a JSONException raised while forwarding is printed and not rethrown.
     */
    public static class CommunicationHandler extends Handler {

        private final WeakReference<KituramiApplication> theManager;

        CommunicationHandler(KituramiApplication aManager) {
            theManager = new WeakReference<>(aManager);
        }

        @Override
        public void handleMessage(Message msg) {
            KituramiApplication manager = theManager.get();
            if(manager != null) {
                try {
                    manager.handleMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
 }
