/*
 * Drives sign-up from the Login screen through Join's two pages, a details page and a terms page
 * held in one ViewFlipper, and checks what the server ends up holding. The helpers open Join from
 * Login, fill the details with a chosen id, report which page the flipper shows and read a terms
 * text from the server data. The tests cover a completed sign-up followed by a login, an id
 * already in use being refused by both the duplicate check and the next button, and the screen
 * being destroyed while a duplicate check is still unanswered.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;

/** Sign up from Login's join button, through the details and terms steps to the server. */
public class JoinTest extends AppTest {

    @Test
    public void newMemberJoinsAndLogsIn() {
        Join join = joinFromLogin();
        // member1 must be free on the server, since the test later finds the new member stored
        // under that id.
        fillDetails(join, "member1");
        ((CheckBox) join.findViewById(R.id.cbDuplicate)).setChecked(true);
        join.findViewById(R.id.bnNext).performClick();

        assertEquals(R.id.fragmentJoin02, currentStep(join));
        // The terms texts are entries 2 and 3 of the server's terms array. terms() reads them from
        // the server data, so this check does not depend on their wording.
        assertEquals(terms(2), ((TextView) join.findViewById(R.id.etAgreement)).getText().toString());
        assertEquals(terms(3), ((TextView) join.findViewById(R.id.etPrivacy)).getText().toString());
        ((CheckBox) join.findViewById(R.id.cbAgreement)).setChecked(true);
        ((CheckBox) join.findViewById(R.id.cbPrivacy)).setChecked(true);
        join.findViewById(R.id.bnNext).performClick();

        // Registration goes to the server, so the test waits for Join to finish before it reads
        // the member back.
        waitFor("the registration", join::isFinishing);
        JsonObject member = standIns.rest.member("member1");
        assertEquals("김가입", member.get("memberName").getAsString());
        assertEquals("01055556666", member.get("mobile").getAsString());

        // Logging in with the new id and the password fillDetails typed shows that the account
        // works. Like newbie in LoginTest, the new member is sent on to Setup.
        Login login = launch(Login.class, new Intent(app(), Login.class));
        logIn(login, "member1", "pass1234");
        follow(Setup.class);
    }

    @Test
    public void idInUseIsRefused() {
        Join join = joinFromLogin();
        // tester already exists on the server, so the duplicate check must refuse it.
        fillDetails(join, "tester");
        CheckBox duplicate = join.findViewById(R.id.cbDuplicate);
        duplicate.setChecked(true);
        // A refused check unticks the box itself once the answer arrives, and the wait watches for
        // exactly that.
        waitFor("the duplicate check", () -> !duplicate.isChecked());
        assertEquals(app().getString(R.string.toast_join_id_duplicated), ShadowToast.getTextOfLatestToast());

        join.findViewById(R.id.bnNext).performClick();
        // With the box unticked, next is refused on the phone with a different toast and the first
        // page stays.
        assertEquals(app().getString(R.string.toast_join_invalid_duplication), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.fragmentJoin01, currentStep(join));

        // a free id passes the check; edited afterwards to the one in use, it is no longer checked
        ((EditText) join.findViewById(R.id.etUserID)).setText("member2");
        duplicate.setChecked(true);
        // Its condition is already true, so the call serves only as a pause while the check for
        // member2 is answered.
        waitFor("the duplicate check", () -> true);
        ((EditText) join.findViewById(R.id.etUserID)).setText("tester");
        // Only the page is checked here, not whether a toast comes with the refusal.
        join.findViewById(R.id.bnNext).performClick();
        assertEquals(R.id.fragmentJoin01, currentStep(join));
    }

    /** Leaving sign-up before the duplicate check is answered leaves nothing behind to crash. */
    @Test
    public void leftBeforeTheDuplicateCheckIsAnswered() {
        // Built through a controller so the test can tear the activity down itself, without going
        // through Login.
        ActivityController<Join> c = Robolectric.buildActivity(Join.class).setup();
        Join join = c.get();
        waitFor("the terms", () -> ((TextView) join.findViewById(R.id.etPrivacy)).getText().length() > 0);
        ((EditText) join.findViewById(R.id.etUserID)).setText("tester");
        // Holding the monitor of standIns.rest keeps any code that locks it, on whatever thread,
        // waiting until this block ends. So the check is sent, the previous page shown and the
        // activity destroyed before that code can go on.
        synchronized (standIns.rest) {
            ((CheckBox) join.findViewById(R.id.cbDuplicate)).setChecked(true);
            join.findViewById(R.id.bnPrev).performClick();
            c.pause().stop().destroy();
        }
        // A second of real time lets a late answer reach the destroyed screen. The test passes if
        // nothing throws in the meantime.
        long end = System.currentTimeMillis() + 1000;
        waitFor("the answer", () -> System.currentTimeMillis() > end);
    }

    /**
     * Opens Login, presses its join button and follows the Join it starts. It then waits until the
     * privacy terms are filled, which shows that the terms request has been answered.
     */
    private Join joinFromLogin() {
        Login login = launch(Login.class, new Intent(app(), Login.class));
        login.findViewById(R.id.bnJoin).performClick();
        Join join = follow(Join.class);
        waitFor("the terms", () -> ((TextView) join.findViewById(R.id.etPrivacy)).getText().length() > 0);
        return join;
    }

    /**
     * Returns the id of the flipper's visible child; tests compare it with fragmentJoin01 and
     * fragmentJoin02 to tell which page is showing.
     */
    private int currentStep(Join join) {
        return ((ViewFlipper) join.findViewById(R.id.vfJoinRoot)).getCurrentView().getId();
    }

    /**
     * Reads the terms text at this index of the server's terms array. The index must exist, or
     * Gson's JsonArray.get throws.
     */
    private String terms(int index) {
        return standIns.rest.data().getAsJsonArray("terms").get(index).getAsJsonObject().get("terms").getAsString();
    }

    /**
     * Types the same details for every sign-up, with the password and its confirmation matching.
     * Only the id varies; the email stays member1's whatever id is given.
     */
    private void fillDetails(Join join, String id) {
        ((EditText) join.findViewById(R.id.etUserID)).setText(id);
        ((EditText) join.findViewById(R.id.etUserPW)).setText("pass1234");
        ((EditText) join.findViewById(R.id.etPWConfirm)).setText("pass1234");
        ((EditText) join.findViewById(R.id.etUserName)).setText("김가입");
        ((EditText) join.findViewById(R.id.etNickName)).setText("가입자");
        ((EditText) join.findViewById(R.id.etUserPhone)).setText("01055556666");
        ((EditText) join.findViewById(R.id.etUserEMail)).setText("member1@example.com");
    }
}
