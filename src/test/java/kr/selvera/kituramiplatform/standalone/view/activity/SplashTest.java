/*
 * Sets the notice data in standIns.rest and starts Splash to check which way it goes. The cases
 * are a notice dialog before Login, an update prompt for a newer version, straight to Login for an
 * older one, and a store link left empty. They also include a notice checked once across a pause,
 * and the dialogs for a server that cannot be reached or answers 503. dialogOnStart starts Splash
 * and returns the first new dialog it shows.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notice check Splash makes before Login (flags N → Login is StartAppTest). */
public class SplashTest extends AppTest {

    /**
     * Set by dialogOnStart so that a test can check afterwards whether that Splash is finishing.
     */
    private Splash splash;

    @Test
    public void maintenanceNoticeThenLogin() {
        // statusFlag "Y" with the same version as the app, "2.7.0" as the settings row shows,
        // gives the maintenance notice.
        notice("Y", "Y", "2.7.0");
        MaterialDialog dialog = dialogOnStart();
        String texts = visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("공지사항") && texts.contains("서버 점검이 예정되어 있습니다."));
        // peek leaves the intent in place; nothing may start while the notice is open.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(follow(Login.class).findViewById(R.id.bnLogin).isShown());
    }

    @Test
    public void newerVersionAsksForUpdate() {
        // 2.8.0 is above the app's 2.7.0, so the dialog offers the store.
        notice("Y", "N", "2.8.0");
        MaterialDialog dialog = dialogOnStart();
        assertEquals("플레이스토어 이동하기", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=kr.selvera.kituramiplatform.standalone", store.getDataString());

        // The neutral button closes Splash instead of going on.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void olderVersionWithATwoDigitMinorGoesOnToLogin() {
        // 1.10.0 ranks below 2.7.0 on its first number, so no dialog is shown and Splash goes on
        // to Login.
        notice("Y", "N", "1.10.0");
        Robolectric.buildActivity(Splash.class).setup();
        follow(Login.class);
    }

    @Test
    public void noticeWithoutStoreLinkGoesOnToLogin() {
        notice("Y", "N", "2.7.0");
        synchronized (standIns.rest) {
            // With no store link, the positive button leads to Login.
            standIns.rest.data().getAsJsonObject("notice").addProperty("noticeAndroidUrl", "");
        }
        dialogOnStart().getActionButton(DialogAction.POSITIVE).performClick();
        follow(Login.class);
    }

    @Test
    public void pausedAndResumedWithinTheSecondChecksTheNoticeOnce() {
        Robolectric.buildActivity(Splash.class).setup().pause().resume();
        follow(Login.class);
        // One more second of waiting: a second notice check would start a second Login, which the
        // assertion rules out.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second more", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void serverUnreachableOrDown() {
        standIns.rest.unreachable = true;
        MaterialDialog dialog = dialogOnStart();
        assertEquals(app().getString(R.string.dialog_not_connected_server_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());

        standIns.rest.unreachable = false;
        // Reachable but answering 503: a maintenance title and a network-failure toast, with no
        // screen started.
        standIns.rest.httpStatus = 503;
        dialog = dialogOnStart();
        assertEquals("현재 서버 점검중 입니다", dialog.getTitleView().getText().toString());
        assertEquals(app().getString(R.string.toast_network_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    private void notice(String useFlag, String statusFlag, String androidVersion) {
        synchronized (standIns.rest) {
            JsonObject notice = standIns.rest.data().getAsJsonObject("notice");
            notice.addProperty("useFlag", useFlag);
            notice.addProperty("statusFlag", statusFlag);
            notice.addProperty("androidVersion", androidVersion);
        }
    }

    /** Starts Splash as the launcher does and waits for the dialog its notice check shows. */
    private MaterialDialog dialogOnStart() {
        // Kept so the wait accepts only a dialog made by this start; in serverUnreachableOrDown,
        // the first call's dialog is still the latest when the second call starts.
        Dialog before = ShadowDialog.getLatestDialog();
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor("a dialog on Splash", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
