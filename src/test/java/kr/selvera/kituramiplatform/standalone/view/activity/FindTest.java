/*
 * Opens Find from Login and drives its two forms: id lookup by name and mobile, and password reset
 * by id, name and mobile. Results are checked through toasts, the id list and the member record in
 * standIns.rest. After a reset, the test logs in through Login: the old password is refused, and
 * the temporary password taken from the text message is accepted and starts Control.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find the member id and reset the password, from Login's find button. */
public class FindTest extends AppTest {

    @Test
    public void idsListedAndPasswordReset() {
        Find find = findFromLogin();
        findId(find, "홍길동", "01012345678");
        View list = find.findViewById(R.id.rlIDList);
        // Waits for the list both to be visible and to hold the id, since it can show before its
        // rows are filled.
        waitFor("the ids found", () -> list.getVisibility() == View.VISIBLE && visibleTexts(list).contains("tester"));
        // Each row shows the member's name followed by the find_id_desc string.
        assertTrue(visibleTexts(list), visibleTexts(list).contains("홍길동" + app().getString(R.string.find_id_desc)));

        resetPassword(find, "tester", "홍길동", "01012345678");
        waitFor("the reset", () -> app().getString(R.string.toast_find_password_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", standIns.rest.member("tester").get("passwordReset").getAsString());

        // the text sent to the member's mobile ends with the temporary password
        String sms = standIns.rest.member("tester").get("smsText").getAsString();
        Login login = launch(Login.class, new Intent(app(), Login.class));
        // test1234 is the member's password before the reset.
        logIn(login, "tester", "test1234");
        waitFor("the old password refused", () -> app().getString(R.string.login_no_matching).equals(ShadowToast.getTextOfLatestToast()));
        // The temporary password is the text after the message's last space: for a message ending
        // in "비밀번호 ab12", it is "ab12".
        logIn(login, "tester", sms.substring(sms.lastIndexOf(' ') + 1));
        // Each poll takes one started intent, so polling continues until Control's intent comes
        // up.
        waitFor("Control to be started", () -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && Control.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void unknownMemberFindsNothing() {
        Find find = findFromLogin();
        findId(find, "김없음", "01012345678");
        waitFor("the answer", () -> app().getString(R.string.toast_find_no_id_found).equals(ShadowToast.getTextOfLatestToast()));
        // GONE, not just invisible: the list takes no space.
        assertEquals(View.GONE, find.findViewById(R.id.rlIDList).getVisibility());

        // The right id and name with the wrong mobile must be refused and leave no passwordReset
        // field on the member.
        resetPassword(find, "tester", "홍길동", "01000000000");
        waitFor("the refusal", () -> "일치하는 회원 정보가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(standIns.rest.member("tester").has("passwordReset"));
    }

    /**
     * follow returns the Find activity that the find button started.
     */
    private Find findFromLogin() {
        Login login = launch(Login.class, new Intent(app(), Login.class));
        login.findViewById(R.id.bnFind).performClick();
        return follow(Find.class);
    }

    private void findId(Find find, String name, String mobile) {
        ((EditText) find.findViewById(R.id.etIDUserName)).setText(name);
        ((EditText) find.findViewById(R.id.etIDPhone)).setText(mobile);
        // The helper only clicks; callers wait for the answer.
        find.findViewById(R.id.bnIDFind).performClick();
    }

    private void resetPassword(Find find, String id, String name, String mobile) {
        ((EditText) find.findViewById(R.id.etPWUserID)).setText(id);
        ((EditText) find.findViewById(R.id.etPWUserName)).setText(name);
        ((EditText) find.findViewById(R.id.etPWPhone)).setText(mobile);
        find.findViewById(R.id.bnPWFind).performClick();
    }
}
