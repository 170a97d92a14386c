/*
 * Drives the Settings screen through its list rows and its resign button, checking where each
 * leads. The first test reaches Settings from Control and opens rows 0 to 7 in turn. It then
 * checks the version row, a recycled row view and the manual chooser. The second checks that
 * logout and resign both clear the saved session, and that resign also removes the member and the
 * device from standIns.rest.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Address;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Alias;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Gas;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Password;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Product;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_QRCode;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_UserInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void eachRowOfTheSettingsListOpensItsScreen() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        Control control = launch(Control.class, new Intent(app(), Control.class));
        control.findViewById(R.id.bnSetting).performClick();
        Settings settings = follow(Settings.class);

        // Index i of this array is the screen that row i must open, so adding or moving a row in
        // the list shifts every expectation after it.
        Class<?>[] screens = {Settings_Alias.class, Settings_UserInfo.class, Settings_Address.class, Settings_Password.class,
                Settings_Product.class, Settings_QRCode.class, Settings_Gas.class, Setup.class};
        for (int i = 0; i < screens.length; i++) {
            row(settings, i).performClick();
            // asSubclass turns the wildcard class into a Class of an Activity type for follow, and
            // throws ClassCastException for any entry that is not an Activity.
            follow(screens[i].asSubclass(Activity.class));
        }

        assertTrue(visibleTexts(row(settings, 8)).contains("2.7.0"));
        // scrolled back, the list binds the version row to the view of the logout row
        ListView list = settings.findViewById(R.id.lvContents);
        list.getAdapter().getView(8, row(settings, 10), list).performClick();
        // The click must act as the version row, not as logout: the saved auth key is still the
        // one that login set.
        assertEquals("key-tester", Helper.Load(app()).getAuthKey());

        row(settings, 9).performClick();
        // Row 9 opens a chooser dialog, and its first item must open Manual with the nctr extra
        // set to Manual.nctr10.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Manual.nctr10, follow(Manual.class).getIntent().getStringExtra(Manual.nctr));
    }

    @Test
    public void logoutAndResignEndTheSession() {
        loggedIn("tester", "310000000000000001");
        mqttConnected();
        Settings settings = launch(Settings.class, new Intent(app(), Settings.class));
        row(settings, 10).performClick();
        follow(Splash.class);
        follow(Login.class);
        assertEquals("", Helper.Load(app()).getAuthKey());

        // Logout cleared the session, so the user logs in again before resign is tried.
        loggedIn("tester", "310000000000000001");
        settings = launch(Settings.class, new Intent(app(), Settings.class));
        settings.findViewById(R.id.bnResign).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(Splash.class);
        KituramiPreferences p = Helper.Load(app());
        assertEquals("", p.getAuthKey());
        assertEquals("", p.getNodeId());
        assertNull(standIns.rest.member("tester"));
        assertNull(standIns.rest.device("310000000000000001"));
    }

    /** Row i of the settings list, as the list shows it. */
    private static View row(Settings settings, int i) {
        // getView with a null convertView builds a new row on each call, so the view returned is
        // not the one on screen; a click on it runs only what the adapter set on that view while
        // binding it.
        ListView list = settings.findViewById(R.id.lvContents);
        return list.getAdapter().getView(i, null, list);
    }
}
