package kr.selvera.kituramiplatform.standalone.view.activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertTrue;

/** The start: Splash as the launcher opens it, up to the first screen for the user, which it prints. */
public class StartAppTest extends AppTest {

    @Test
    public void startsAtLogin() {
        Robolectric.buildActivity(Splash.class).setup();
        Login login = follow(Login.class);
        System.out.println("== first screen: Login ==\n" + visibleTexts(login.getWindow().getDecorView()));
        assertTrue(login.findViewById(R.id.bnLogin).isShown());
    }
}
