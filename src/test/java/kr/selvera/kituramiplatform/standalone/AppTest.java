package kr.selvera.kituramiplatform.standalone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.service.MQTTReceiverService;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Login;
import standin.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-ins of stubs/server, as a user's phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandIns standIns;

    @Before
    public void startStandIns() throws Exception {
        standIns = StandIns.start();
        // as on the phone, Retrofit then hands its callbacks to the main looper
        System.setProperty("java.vm.name", "Dalvik");
        // the phone creates the manifest's providers before the app runs; Robolectric leaves that to the test
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "kr.selvera.kituramiplatform.standalone.firebaseinitprovider");
    }

    /** Ends the MQTT service as the system does when the app goes, so its retries do not run into the next test. */
    @After
    public void stopMqttService() {
        // runs what the last clicks posted (ButterKnife re-enables clicks from the main looper)
        shadowOf(Looper.getMainLooper()).idle();
        MQTTReceiverService service = MQTTReceiverService.getInstance();
        if (service != null) service.onDestroy();
    }

    /** The member as Login leaves it: the server knows the key, the app has key, member and node id saved. */
    protected void loggedIn(String memberId, String nodeId) {
        String key = "key-" + memberId;
        synchronized (standIns.rest) {
            standIns.rest.member(memberId).addProperty("authKey", key);
        }
        KituramiPreferences p = Helper.Load(app());
        p.setAuthKey(key);
        p.setMemberId(memberId);
        p.setNodeId(nodeId);
        Helper.Save(app(), p);
        // the app's own copy too, as the next screen reloads it (the MQTT controller saves that copy)
        app().loadPreferences();
    }

    /** Starts the MQTT service as the system does when Splash asks for it, and waits for its connection. */
    protected void mqttConnected() {
        Robolectric.buildService(MQTTReceiverService.class).create().startCommand(0, 1);
        waitFor("the MQTT connection", () -> MQTTController.getInstance() != null && MQTTController.getInstance().isConnectedToServer());
    }

    /** Logs in on Login's form as a user types and taps. */
    protected void logIn(Login login, String id, String password) {
        ((EditText) login.findViewById(R.id.etID)).setText(id);
        ((EditText) login.findViewById(R.id.etPW)).setText(password);
        login.findViewById(R.id.bnLogin).performClick();
        // the click listener takes the next click only after the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected KituramiApplication app() {
        return (KituramiApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the app to start the given activity, then starts it as the system would. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            return next[0] != null;
        });
        return launch(cls, next[0]);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The texts a user sees on the view tree, one per line. */
    public static String visibleTexts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
