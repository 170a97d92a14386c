package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J4: a reply that no longer knows the key logs the member out and starts the app again. */
public class ForcedLogoutTest extends AppTest {

    @Test
    public void forgottenKeyLeadsBackToSplash() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        Control control = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the boiler's state on Control", () -> control.isPowerOn);

        synchronized (standIns.rest) {
            standIns.rest.member("tester").addProperty("authKey", "");
        }
        control.findViewById(R.id.bnPower).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        control.findViewById(R.id.bnPowerAction).performClick();

        follow(Splash.class);
        KituramiPreferences p = Helper.Load(app());
        assertEquals("", p.getAuthKey());
        assertEquals("N", p.getIsAutoLogin());
    }
}
