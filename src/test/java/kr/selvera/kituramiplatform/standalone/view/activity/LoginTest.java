/*
 * Exercises the Login screen through four cases: a manual login that leads to Control and saves
 * the session, a member with no device sent to Setup, two refused attempts, and auto-login from
 * saved preferences. nextStarted waits for the activity the app asks to start and takes it from
 * Robolectric's queue without launching it. Each test therefore checks only where Login sends the
 * user.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and auto-login, from the Login screen. */
public class LoginTest extends AppTest {

    @Test
    public void logInOpensControl() {
        Login login = launch(Login.class, new Intent(app(), Login.class));
        ((CheckBox) login.findViewById(R.id.cbAutoLogin)).setChecked(true);
        logIn(login, "tester", "test1234");

        Intent next = nextStarted();
        assertEquals(Control.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        KituramiPreferences p = Helper.Load(app());
        // The saved key must be the one the server holds for tester, not a key the test chose.
        assertEquals(standIns.rest.member("tester").get("authKey").getAsString(), p.getAuthKey());
        assertEquals("tester", p.getMemberId());
        // No node id is typed in, yet the preferences end up holding tester's device.
        assertEquals("310000000000000001", p.getNodeId());
        assertEquals("Y", p.getIsAutoLogin());
    }

    @Test
    public void memberWithoutDeviceGoesToSetup() {
        logIn(launch(Login.class, new Intent(app(), Login.class)), "newbie", "test1234");

        Intent next = nextStarted();
        assertEquals(Setup.class.getName(), next.getComponent().getClassName());
        // This extra tells Setup to register a device.
        assertEquals("Y", next.getStringExtra(Setup.DoRegister));
    }

    @Test
    public void refusedLogIns() {
        Login login = launch(Login.class, new Intent(app(), Login.class));
        logIn(login, "tester", "");
        // An empty password is refused before any request is made, so the toast is already there
        // without a wait.
        assertEquals("아이디 / 패스워드를 입력하세요", ShadowToast.getTextOfLatestToast());

        logIn(login, "tester", "wrong123");
        // A wrong password needs the server's answer, hence the wait for the refusal toast.
        waitFor("the refusal", () -> app().getString(R.string.login_no_matching).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // peek leaves the queue as it is; nothing at all may have been started.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void autoLoginOpensControl() {
        // The node id checked further down has to come from the auto-login, since loggedIn is not
        // given it here.
        loggedIn("tester", "");
        KituramiPreferences p = Helper.Load(app());
        p.setIsAutoLogin("Y");
        Helper.Save(app(), p);

        // No button is pressed: with auto-login saved as Y, opening Login alone starts Control.
        Login login = launch(Login.class, new Intent(app(), Login.class));
        Intent next = nextStarted();
        assertEquals(Control.class.getName(), next.getComponent().getClassName());
        assertEquals("310000000000000001", Helper.Load(app()).getNodeId());
        assertTrue(((CheckBox) login.findViewById(R.id.cbAutoLogin)).isChecked());
    }

    /** Waits for the next screen the app starts, without starting it. */
    private Intent nextStarted() {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local. getNextStartedActivity removes the intent from the queue, so each call
        // sees the next one.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }
}
