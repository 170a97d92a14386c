/*
 * Drives the Control screen against AppTest's standIns: the server record in standIns.rest and the
 * boiler in standIns.boiler, whose replies reach the screen over MQTT. openControl logs in,
 * connects and waits for the running view before any test acts. click idles the main looper so
 * dialogs and posted work appear, tap sends a bare press for press-and-hold buttons, and confirm
 * checks the latest dialog's question and presses yes. Holding the standIns.rest monitor, as
 * several tests do, keeps the server from answering until the UI step inside the block is done.
 * Boiler values are read by four-digit mode-info codes and hold temperatures in hex.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ControlTest extends AppTest {

    private static final String NODE = "310000000000000001";

    /** The boiler's state shows; each mode button, once confirmed, changes the mode and the boiler's reply shows it; up and apply set the temperature. */
    @Test
    public void showsStateAndChangesModes() {
        Control c = openControl();
        // The boiler opens set to 24 with a current temperature of 22, in indoor heating.
        assertEquals("24", text(c, R.id.tvTempSet2));
        assertEquals("22", text(c, R.id.tvTempCurr2));
        assertTrue(((RadioButton) c.findViewById(R.id.rgInnerBtn)).isChecked());

        // Each change needs the confirm and the boiler's toast before the next one starts. The run
        // ends back on indoor heating, so the up and apply below act on indoor heating at 24.
        changeMode(c, R.id.rgHotWaterBtn, "온돌모드로 설정 하시겠습니까?", "온돌난방 60℃로 설정 되었습니다");
        changeMode(c, R.id.rgBathBtn, "목욕모드로 설정 하시겠습니까?", "목욕로 설정 되었습니다");
        changeMode(c, R.id.rgOutBtn, "외출모드로 설정 하시겠습니까?", "외출로 설정 되었습니다");
        changeMode(c, R.id.rgInnerBtn, "난방모드로 설정 하시겠습니까?", "실내난방 24℃로 설정 되었습니다");

        // tap, not click, because up is a press-and-hold button; 24 plus one step is 25.
        tap(c.findViewById(R.id.bnControlUp));
        waitFor("25 on the screen", () -> text(c, R.id.tvTempSet2).equals("25"));
        click(c.findViewById(R.id.bnApplyChange));
        waitForToast("실내난방 25℃로 설정 되었습니다");
        // The boiler holds temperatures in hex: 25 is 0x19.
        assertEquals("19", standIns.boiler.modeInfo(NODE, "0102"));
    }

    /** The warm-water button shows the warm-water setting; apply sends it and the boiler's reply shows it. */
    @Test
    public void warmWaterSettingIsAppliedOnlyWithApply() {
        Control c = openControl();
        click(c.findViewById(R.id.rgWarmWaterBtn));
        confirm("온수온도를 변경 하시겠습니까?");
        // Choosing warm water reads the boiler's warm-water setting, 45, into the same
        // set-temperature field.
        waitFor("the warm-water setting", () -> text(c, R.id.tvTempSet1).equals("45"));
        tap(c.findViewById(R.id.bnControlDown));
        waitFor("44 on the screen", () -> text(c, R.id.tvTempSet1).equals("44"));
        // Down changed only the screen to 44; the boiler still holds 0x2D, which is 45.
        assertEquals("2D", standIns.boiler.modeInfo(NODE, "0115"));

        click(c.findViewById(R.id.bnApplyChange));
        // Apply sends 44, which is 0x2C.
        waitFor("the boiler to take 44", () -> standIns.boiler.modeInfo(NODE, "0115").equals("2C"));
        // The running mode on the server stays 0102, the mode the screen opened with.
        assertEquals("0102", standIns.rest.device(NODE).get("mode").getAsString());
    }

    /** A long press on the warm-water button asks once for warm-water-only mode; yes sends it and the boiler's reply shows. */
    @Test
    public void longPressSetsWarmWaterOnly() {
        Control c = openControl();
        View b = c.findViewById(R.id.rgWarmWaterBtn);
        long t = SystemClock.uptimeMillis();
        // The press starts at time t and is held for one second of looper time, long enough for
        // the long press to raise its popup while the finger is still down.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog popup = ShadowDialog.getLatestDialog();
        b.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Lifting the finger must not raise a second dialog, so the latest dialog is still the
        // popup.
        assertEquals(popup, ShadowDialog.getLatestDialog());
        confirm("온수만모드로 설정 하시겠습니까?");
        assertFalse(popup.isShowing());
        // Warm-water-only shows as server mode 0114, the warm-water button checked and its label
        // changed.
        waitFor("warm-water-only on the boiler", () -> "0114".equals(standIns.rest.device(NODE).get("mode").getAsString())
                && ((RadioButton) b).isChecked() && text(c, R.id.rgWarmWaterBtn).equals("온수만"));
    }

    /** Saying no to the confirm sends nothing and the running mode stays selected. */
    @Test
    public void declinedModeChangeSendsNothing() {
        Control c = openControl();
        click(c.findViewById(R.id.rgOutBtn));
        Dialog d = ShadowDialog.getLatestDialog();
        // nbutton is the dialog's no button.
        click(d.findViewById(R.id.nbutton));
        assertFalse(d.isShowing());
        assertTrue(((RadioButton) c.findViewById(R.id.rgInnerBtn)).isChecked());
        assertFalse(((RadioButton) c.findViewById(R.id.rgOutBtn)).isChecked());
        assertEquals("0102", standIns.rest.device(NODE).get("mode").getAsString());
    }

    /** A boiler that is not connected shows the disconnected view, and power and reservation are refused. */
    @Test
    public void unreachableBoilerRefusesControl() {
        // The boiler is taken offline before login, so Control's first read already finds it
        // unreachable.
        standIns.boiler.setAlive(NODE, false);
        loggedIn("tester", NODE);
        mqttConnected();
        Control c = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the disconnected view", () -> c.findViewById(R.id.rlMQTTOff).isShown());
        assertFalse(c.findViewById(R.id.llControl).isShown());

        // Power is refused with a toast, and the power panel stays hidden.
        click(c.findViewById(R.id.bnPower));
        assertFalse(c.findViewById(R.id.llPowerControl).isShown());
        assertEquals("보일러 연결 상태를 확인해 주세요.", ShadowToast.getTextOfLatestToast());
        click(c.findViewById(R.id.bnGoToReservation));
        // Reservation is refused too: no activity starts.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The schedule type the server holds opens Reservation (24 hours or repeat), Schedule or Smart. */
    @Test
    public void routesByScheduleType() {
        loggedIn("tester", NODE);
        mqttConnected();
        // Each route launches a fresh Control with the server's scheduleType and mode; H and R
        // both open Reservation and differ only in the kStartMode extra.
        assertRoute("H", "0107", Reservation.class, "kMode24Hour");
        assertRoute("R", "0108", Reservation.class, "kModeRepeat");
        assertRoute("U", "0102", Schedule.class, null);
        assertRoute("T", "0102", Smart.class, null);
    }

    /** The power panel turns the boiler off and on; the boiler's 0101 reply flips the panel and the power-off view. */
    @Test
    public void powerOffAndOn() {
        Control c = openControl();
        click(c.findViewById(R.id.bnPower));
        assertTrue(c.findViewById(R.id.llPowerControl).isShown());
        assertEquals("보일러 전원을 끄시겠습니까?", text(c, R.id.tvPowerTitle));
        click(c.findViewById(R.id.bnPowerAction));
        waitFor("the power-off view", () -> c.findViewById(R.id.rlPowerOff).isShown()
                && text(c, R.id.tvPowerOff).equals("보일러 전원이 꺼져 있습니다"));
        // The boiler holds 02 under 0101 once it is off.
        assertEquals("02", standIns.boiler.modeInfo(NODE, "0101"));

        click(c.findViewById(R.id.bnPower));
        assertEquals("보일러 전원을 켜시겠습니까?", text(c, R.id.tvPowerTitle));
        assertEquals("전원 켜기", text(c, R.id.bnPowerAction));
        click(c.findViewById(R.id.bnPowerAction));
        waitFor("the running mode", () -> c.findViewById(R.id.llControl).isShown());
        assertFalse(c.findViewById(R.id.rlPowerOff).isShown());
        // It holds 01 under 0101 again once it is back on.
        assertEquals("01", standIns.boiler.modeInfo(NODE, "0101"));
    }

    /** The dialog shows both temperatures, takes the boiler's live values, and its confirm sends both. */
    @Test
    public void heatingAndWarmWaterTemperatures() {
        Control c = openControl();
        click(c.findViewById(R.id.bnWaterSetting));
        // A one-element array lets the polling lambda keep the fragment it finds.
        DialogFragment[] f = new DialogFragment[1];
        // The heating value is read first and warm water second, so seeing the warm-water value of
        // 45℃ means both reads are done.
        waitFor("the dialog with both values", () -> (f[0] = (DialogFragment) c.getFragmentManager().findFragmentByTag("DialogId")) != null
                && f[0].getDialog() != null && text(f[0].getDialog().getWindow().getDecorView(), R.id.tvWarmWaterTemperature).equals("45℃"));
        View d = f[0].getDialog().getWindow().getDecorView();
        assertEquals("60℃", text(d, R.id.tvHeatingWaterTemperature));

        // set on the boiler meanwhile: its MQTT reply reaches the open dialog
        standIns.boiler.control(NODE, "0103" + "00000000" + "46" + "00");
        // 0x46 is 70, so the dialog shows 70℃.
        waitFor("the live heating-water value", () -> text(d, R.id.tvHeatingWaterTemperature).equals("70℃"));

        tap(d.findViewById(R.id.bnWarmWaterUp));
        waitFor("46℃ in the dialog", () -> text(d, R.id.tvWarmWaterTemperature).equals("46℃"));
        click(d.findViewById(R.id.bnWaterConfirm));
        // Confirm sends the warm water 46 as 0x2E together with the heating value the dialog
        // holds, so 0103 still reads 0x46, which is 70.
        waitFor("the boiler to take both", () -> standIns.boiler.modeInfo(NODE, "0115").equals("2E"));
        assertEquals("46", standIns.boiler.modeInfo(NODE, "0103"));
        // The dialog stays open after confirm.
        assertTrue(f[0].getDialog().isShowing());
    }

    /** The boiler drops off between the dialog's two reads: the warm-water read's refusal leaves the dialog open. */
    @Test
    public void warmWaterReadRefusedLeavesTheDialogOpen() throws InterruptedException {
        Control c = openControl();
        // Holding the server's monitor through the click keeps the reads from being answered
        // before the dialog is set up.
        synchronized (standIns.rest) {
            click(c.findViewById(R.id.bnWaterSetting));
        }
        // the heating-water read is answered while the boiler is there; then it goes
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.sleep(5);
        standIns.boiler.setAlive(NODE, false);
        DialogFragment f = (DialogFragment) c.getFragmentManager().findFragmentByTag("DialogId");
        waitFor("the heating-water value", () -> text(f.getDialog().getWindow().getDecorView(), R.id.tvHeatingWaterTemperature).equals("60℃"));
        // The latest dialog is the loading dialog shown while the warm-water read is pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the warm-water read answered", () -> !loading.isShowing());
        assertTrue(f.getDialog().isShowing());
    }

    /** Closing the dialog before its read is answered leaves Control running. */
    @Test
    public void dialogClosedBeforeItsReadIsAnswered() {
        Control c = openControl();
        Dialog loading;
        // The close happens inside the lock, so the dialog is gone before either read is answered.
        synchronized (standIns.rest) {
            click(c.findViewById(R.id.bnWaterSetting));
            loading = ShadowDialog.getLatestDialog();
            DialogFragment f = (DialogFragment) c.getFragmentManager().findFragmentByTag("DialogId");
            click(f.getDialog().findViewById(R.id.btn_popup_close));
        }
        waitFor("the read answered", () -> !loading.isShowing());
        // Once the answer arrives, the fragment is gone and Control has handled the late answer
        // without the dialog.
        assertNull(c.getFragmentManager().findFragmentByTag("DialogId"));
    }

    /** Back asks to exit; yes unsubscribes and ends the app. */
    @Test
    public void backExitsTheApp() {
        Control c = openControl();
        c.onBackPressed();
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("앱을 종료하시겠습니까?", shadowOf(a).getTitle().toString());
        click(a.getButton(AlertDialog.BUTTON_POSITIVE));

        Intent exit = shadowOf(app()).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exit.getComponent().getClassName());
        // CLEAR_TASK on the Exit intent removes the app's other activities from the task.
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(c.isFinishing());

        // unsubscribed: the boiler's messages no longer reach the screen
        standIns.boiler.control(NODE, "0101" + "010000000002");
        // There is no event that marks a message not arriving, so the test waits a full second of
        // real time and then checks that the power-off view never appeared.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
        assertFalse(c.findViewById(R.id.rlPowerOff).isShown());
    }

    /**
     * Every Control test that expects a reachable boiler starts here, after the first state has
     * loaded.
     */
    private Control openControl() {
        loggedIn("tester", NODE);
        mqttConnected();
        Control c = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the boiler's state", () -> c.findViewById(R.id.llControl).isShown());
        return c;
    }

    /**
     * Clicks the mode button, answers its question with yes and waits for the boiler's toast, then
     * checks that the button stayed checked.
     */
    private void changeMode(Control c, int button, String question, String toast) {
        click(c.findViewById(button));
        confirm(question);
        waitForToast(toast);
        assertTrue(((RadioButton) c.findViewById(button)).isChecked());
    }

    private void confirm(String question) {
        // pbutton is the dialog's yes button; the question text is checked first so that the wrong
        // dialog fails loudly.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, text(d.getWindow().getDecorView(), R.id.custom_text));
        click(d.findViewById(R.id.pbutton));
    }

    private void assertRoute(String scheduleType, String mode, Class<? extends Activity> screen, String startMode) {
        // Both properties are changed under the server's monitor, so no request sees one changed
        // without the other.
        synchronized (standIns.rest) {
            standIns.rest.device(NODE).addProperty("scheduleType", scheduleType);
            standIns.rest.device(NODE).addProperty("mode", mode);
        }
        launch(Control.class, new Intent(app(), Control.class));
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the lambda keeps the one it
        // found in the array.
        waitFor(scheduleType + " to open a screen", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        // Schedule and Smart carry no kStartMode, so null is expected for them.
        assertEquals(startMode, next[0].getStringExtra("kStartMode"));
    }

    private void waitForToast(String toast) {
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * One text overload reads from an activity, the other from a dialog's decor view, since dialog
     * views are not part of the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user's click, then the frames after it. */
    private static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted, such as showing a dialog, before the caller
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short press on a press-and-hold button. */
    private static void tap(View v) {
        // Down and up share the same time t, so no hold time passes. The main looper is not idled,
        // so callers wait for the result.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
