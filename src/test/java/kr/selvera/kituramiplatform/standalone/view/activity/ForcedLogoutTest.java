/*
 * Checks that Control logs the member out and returns to Splash once the auth key the server holds
 * for the member no longer matches the key the app saved. One test changes the key while Control
 * is open and then sends a power command. The other changes the key while Control is paused and
 * lets the resume find it. Both tests then follow the start of Splash and read the saved
 * preferences, which must hold a cleared key.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A reply that no longer knows the key logs the member out and starts the app again. */
public class ForcedLogoutTest extends AppTest {

    @Test
    public void forgottenKeyLeadsBackToSplash() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        Control control = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the boiler's state on Control", () -> control.isPowerOn);

        synchronized (standIns.rest) {
            // Replaces the key the server holds for tester, so the saved key no longer matches.
            // The change is made under the lock of standIns.rest, as the tests do whenever they
            // change that data.
            standIns.rest.member("tester").addProperty("authKey", "");
        }
        control.findViewById(R.id.bnPower).performClick();
        // Runs the main looper so the work queued by the power click is done before the action
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        control.findViewById(R.id.bnPowerAction).performClick();

        follow(Splash.class);
        KituramiPreferences p = Helper.Load(app());
        assertEquals("", p.getAuthKey());
        assertEquals("N", p.getIsAutoLogin());
    }

    @Test
    public void keyForgottenWhileAwayLeadsBackToSplashOnResume() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        // Built through a controller rather than launch so that the test can pause and resume this
        // same instance itself.
        ActivityController<Control> c = Robolectric.buildActivity(Control.class, new Intent(app(), Control.class)).setup();
        waitFor("the boiler's state on Control", () -> c.get().isPowerOn);

        // the member logs in on another phone: the server holds a new key
        c.pause();
        synchronized (standIns.rest) {
            // The new key differs from the one saved on this phone, and Control stays paused while
            // the key changes.
            standIns.rest.member("tester").addProperty("authKey", "key-of-another-phone");
        }
        // No button is pressed in this test, so the changed key can only be noticed on this
        // resume.
        c.resume();

        follow(Splash.class);
        assertEquals("", Helper.Load(app()).getAuthKey());
    }
}
