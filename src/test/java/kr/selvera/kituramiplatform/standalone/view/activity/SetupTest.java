/*
 * Walks the Setup wizard that hands a home access point to the room controller. phoneOnWifi stubs
 * the phone's Wi-Fi connection and scan, pickModel answers the model dialog that opens first, and
 * next presses Next and lets the step settle. The tests cover the full path from Settings to
 * Register with the exact AT commands the controller receives, and show that each step stays put
 * until its condition holds. They also cover the shortcut to Register from Login and leaving the
 * screen during a scan.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.UDPCommForRC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetupTest extends AppTest {

    @Test
    public void setupFromSettingsSendsTheAccessPointToTheRoomControllerThenOpensRegister() {
        loggedIn("tester", "310000000000000001");
        phoneOnWifi("krb_set");
        Settings settings = launch(Settings.class, new Intent(app(), Settings.class));
        ListView rows = settings.findViewById(R.id.lvContents);
        // The register row is found by its text rather than by a fixed index, so reordering the
        // settings list does not break this test.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (visibleTexts(row).startsWith(settings.getString(R.string.setting_register))) row.performClick();
        }
        Setup setup = follow(Setup.class);

        pickModel("NCTR-60C WIFI");
        // Three presses reach the access-point step; the third passes only because the phone is on
        // krb_set, as eachStepHoldsUntilItsRuleIsMet shows by staying put while on HomeAP.
        next(setup);
        next(setup);
        next(setup);
        setup.findViewById(R.id.bnScan).performClick();
        ListView aps = setup.findViewById(R.id.lvAccessPoint);
        waitFor("the scan list", () -> aps.getAdapter().getCount() > 0);
        // Of phoneOnWifi's four results only HomeAP at 2437 MHz is listed: krb_set is dropped by
        // name, and HomeAP-5G at 5745 MHz and Office-5G at 5180 MHz by band.
        assertEquals("krb_set and the 5 GHz APs are left out", 1, aps.getAdapter().getCount());
        aps.performItemClick(null, 0, 0);
        next(setup);
        ((EditText) setup.findViewById(R.id.etPassword)).setText("home-pass");
        // The count taken here lets the check below look only at the commands this press sends.
        int before = standIns.roomController.received().size();
        next(setup);

        // The commands arrive after the click returns, so the test waits for the last one before
        // comparing.
        waitFor("AT+MRESET", () -> standIns.roomController.received().contains("AT+MRESET"));
        List<String> sent = standIns.roomController.received();
        // The whole run is compared in order: the AP name and the password from the earlier steps
        // appear in the first two commands, and any extra, missing or reordered command fails.
        assertEquals(Arrays.asList("AT+WSET=0,HomeAP", "AT+WSEC=0,,home-pass", "AT+WNET=1",
                "AT+SCON=S,TCN,127.0.0.1,20000,,1", "AT+ABCD=S,TCN,127.0.0.1,20000,,1", "AT+FSOCK=6,15", "AT+MPROF=S", "AT+MRESET"),
                sent.subList(before, sent.size()));
        assertTrue(((TextView) setup.findViewById(R.id.tvConnectionInfo)).getText().toString().startsWith("HomeAP"));

        next(setup);
        Intent register = shadowOf(app()).getNextStartedActivity();
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        // IsFromSetting is "Y" on this path, unlike the "N" that the Login path sends.
        assertEquals("Y", register.getStringExtra(Register.IsFromSetting));
        assertTrue(setup.isFinishing());
    }

    /** The controller's short "OK" to a long command comes back as sent, without the command's tail. */
    @Test
    public void theControllersReplyIsReadAtItsOwnLength() {
        UDPCommForRC udp = new UDPCommForRC();
        // Two commands go out in one message, each ended by a carriage return; the reply read back
        // must be exactly "OK", with nothing of the longer outgoing text left over.
        assertTrue(udp.SendMsg("WizFi250AirCmd:AT+WNET=1\rAT+FSOCK=6,15\r"));
        assertEquals("OK", udp.ReceiveMsg());
    }

    @Test
    public void eachStepHoldsUntilItsRuleIsMet() {
        loggedIn("tester", "310000000000000001");
        phoneOnWifi("HomeAP");
        Setup setup = launch(Setup.class, new Intent(app(), Setup.class).putExtra(Register.IsFromSetting, "Y"));
        pickModel("NCTR-10 WIFI");
        next(setup);
        next(setup);

        next(setup);
        assertEquals(setup.getString(R.string.toast_setup_select_krb_set), ShadowToast.getTextOfLatestToast());
        phoneOnWifi("krb_set");
        next(setup);
        next(setup);
        assertEquals(setup.getString(R.string.toast_setup_select_ap), ShadowToast.getTextOfLatestToast());

        setup.findViewById(R.id.bnScan).performClick();
        ListView aps = setup.findViewById(R.id.lvAccessPoint);
        waitFor("the scan list", () -> aps.getAdapter().getCount() > 0);
        aps.performItemClick(null, 0, 0);
        next(setup);
        ((EditText) setup.findViewById(R.id.etPassword)).setText("1234567");
        int before = standIns.roomController.received().size();
        next(setup);
        assertEquals(setup.getString(R.string.toast_setup_invalid_password), ShadowToast.getTextOfLatestToast());
        // Lets pending work run once; the count still equal to before shows that the refused
        // password sent nothing to the controller.
        waitFor("a moment", () -> true);
        assertEquals(before, standIns.roomController.received().size());
    }

    @Test
    public void fromLoginAnAlreadySetControllerGoesStraightToRegister() {
        loggedIn("newbie", "");
        Setup setup = launch(Setup.class, new Intent(app(), Setup.class).putExtra(Setup.DoRegister, "Y"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(setup.getString(R.string.toast_setup_already_ap_setting),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        // Answering yes skips the wizard: Register starts with IsFromSetting "N", and Setup
        // finishes.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> true);
        Intent register = shadowOf(app()).getNextStartedActivity();
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        assertEquals("N", register.getStringExtra(Register.IsFromSetting));
        assertTrue(setup.isFinishing());
    }

    /** Leaving setup while its scan runs: the scan's results reach no screen that is gone. */
    @Test
    public void leftWhileTheScanRuns() {
        loggedIn("tester", "310000000000000001");
        phoneOnWifi("krb_set");
        // Built through a controller so the test can pause, stop and destroy the screen itself in
        // the middle of the scan.
        ActivityController<Setup> c = Robolectric.buildActivity(Setup.class, new Intent(app(), Setup.class).putExtra(Register.IsFromSetting, "Y")).setup();
        Setup setup = c.get();
        pickModel("NCTR-60C WIFI");
        next(setup);
        next(setup);
        next(setup);
        setup.findViewById(R.id.bnScan).performClick();
        c.pause().stop().destroy();
        // Gives the scan time to deliver its results after the screen is destroyed; the test
        // passes as long as nothing throws.
        waitFor("the scan's results", () -> true);
    }

    /** The phone's Wi-Fi: joined to the given SSID, the scan finding three APs besides krb_set. */
    private void phoneOnWifi(String ssid) {
        // Android hands out scan results only with location permission, so both permissions are
        // granted before the stubs are set.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        // krb_set and HomeAP are on 2.4 GHz channels (2412 and 2437 MHz), the two others on 5 GHz
        // (5745 and 5180 MHz), and krb_set alone lists no security.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("krb_set", "00:11:22:33:44:00", "[ESS]", -30, 2412),
                ShadowScanResult.newInstance("HomeAP", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("HomeAP-5G", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -55, 5745),
                ShadowScanResult.newInstance("Office-5G", "00:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", -60, 5180)));
    }

    /** Picks the model in the list that the model URIs from the server fill. */
    private void pickModel(String name) {
        waitFor("the model list", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog models = (MaterialDialog) ShadowDialog.getLatestDialog();
        // indexOf gives -1 for a name the server did not send, which the assertion turns into a
        // named failure.
        int index = models.getItems().indexOf(name);
        assertTrue(name + " listed", index >= 0);
        RecyclerView list = models.getRecyclerView();
        // The RecyclerView binds its rows after layout, so the holder for this index is null until
        // then.
        waitFor("the model rows", () -> list.findViewHolderForAdapterPosition(index) != null);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        waitFor("the list to close", () -> !models.isShowing());
    }

    private void next(Setup setup) {
        setup.findViewById(R.id.bnNext).performClick();
        // An always-true condition: waitFor is used only to let the work the click queued run
        // before the test reads the screen.
        waitFor("the step to settle", () -> true);
    }
}
