/*
 * Tests the survey path: the smart button on Schedule, then Survey and SurveyDetail, then Smart
 * with its summary. Each test first calls connect, which marks MQTT as connected and logs in
 * "tester" on NODE. The tests then read or change the member and device records in standIns.rest,
 * always inside a lock on that object. The four answers are compared as JSON objects built by
 * answers(), and clicks go through click so the main looper runs after each one. The tests also
 * check that a question takes only one answer, that a change survives a stop and restart, and that
 * a removed device leads quietly to Login.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyTest extends AppTest {

    /**
     * The boiler that connect logs in on, and the key that the last test removes from the server's
     * devices map.
     */
    private static final String NODE = "310000000000000001";

    @Test
    public void firstSmartRunAsksTheSurveyAndSmartShowsTheAnswers() {
        // The session has to be in place before any screen below starts.
        connect();
        Intent intent = new Intent(app(), Schedule.class);
        intent.putExtra(Schedule.START_MODE, Schedule.MODE_SCHEDULE);
        Schedule schedule = launch(Schedule.class, intent);
        // Waits for the latest dialog to close, as the label says, so that the click comes after
        // the schedule has loaded.
        waitFor("the schedule", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(schedule.findViewById(R.id.bnGoToSmart));

        Survey survey = follow(Survey.class);
        waitFor("the survey state", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(survey.findViewById(R.id.bnNext));
        SurveyDetail detail = follow(SurveyDetail.class);
        waitFor("the answers read", () -> !ShadowDialog.getLatestDialog().isShowing());
        // These boxes pick answer 01 for Q1, 03 for Q2, 02 for Q3 and 04 for Q4. The check at the
        // end reads them back as answers("01", "03", "02", "04").
        for (int box : new int[]{R.id.cbQ01A01, R.id.cbQ02A03, R.id.cbQ03A02, R.id.cbQ04A04}) {
            click(detail.findViewById(box));
        }
        click(detail.findViewById(R.id.bnNext));

        Smart smart = follow(Smart.class);
        TextView summary = smart.findViewById(R.id.tvSummary);
        // Polls until the summary is visible and holds the text of the first answer; the assert
        // below then checks the parts for the other answers.
        waitFor("the summary", () -> summary.isShown() && summary.getText().toString().contains("아파트"));
        assertTrue(summary.getText().toString(), summary.getText().toString().contains("3개") && summary.getText().toString().contains("2인")
                && summary.getText().toString().contains("전혀 안"));
        // Finishing the first run through the survey stores "N" as the first-smart-run flag.
        assertEquals("N", Helper.Load(app()).getIsFirstSmartRun());
        assertEquals(answers("01", "03", "02", "04"), storedAnswers());

        // the summary opens the survey again with the saved answers
        click(summary);
        // The detail screen that the summary opens has to load the saved answers, so it waits for
        // Q2's answer 03 and then checks Q4's answer 04. Q1's answer 02 stays unchecked because 01
        // was saved.
        SurveyDetail again = follow(SurveyDetail.class);
        waitFor("the saved answers", () -> ((CheckBox) again.findViewById(R.id.cbQ02A03)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbQ04A04)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbQ01A02)).isChecked());
    }

    @Test
    public void eachQuestionTakesOneAnswerAndAllMustBeAnswered() {
        connect();
        SurveyDetail detail = launch(SurveyDetail.class, new Intent(app(), SurveyDetail.class));
        waitFor("the answers read", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(detail.findViewById(R.id.cbQ01A01));
        click(detail.findViewById(R.id.cbQ01A02));
        assertFalse(((CheckBox) detail.findViewById(R.id.cbQ01A01)).isChecked());
        assertTrue(((CheckBox) detail.findViewById(R.id.cbQ01A02)).isChecked());

        click(detail.findViewById(R.id.cbQ02A01));
        click(detail.findViewById(R.id.cbQ03A01));
        click(detail.findViewById(R.id.bnNext));
        assertEquals("모든 질문에 답해 주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(answers("00", "00", "00", "00"), storedAnswers());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void answersChangedBeforeLeavingAreKeptOnReturn() {
        connect();
        // The saved answer for Q1 is 01 here, so the box for 02 clicked below is a change that has
        // not been saved.
        synchronized (standIns.rest) {
            standIns.rest.member("tester").add("survey", answers("01", "03", "02", "04"));
        }
        // Built by hand, not through launch, so that the controller is kept for the lifecycle
        // steps below.
        ActivityController<SurveyDetail> c = Robolectric.buildActivity(SurveyDetail.class, new Intent(app(), SurveyDetail.class)).setup();
        CheckBox house = c.get().findViewById(R.id.cbQ01A02);
        // Waits until the saved answer is on screen. Otherwise the later load could overwrite the
        // click.
        waitFor("the saved answers", () -> ((CheckBox) c.get().findViewById(R.id.cbQ01A01)).isChecked());
        click(house);

        // the user looks at another app for a moment
        c.pause().stop().restart().start().resume();
        waitFor("the screen back", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(house.isChecked());
    }

    @Test
    public void deviceNoLongerRegisteredLeadsToLoginAlone() {
        connect();
        synchronized (standIns.rest) {
            // With the device gone from the devices map, NODE no longer exists on the server,
            // although the app still holds it.
            standIns.rest.data().getAsJsonObject("devices").remove(NODE);
        }
        launch(Survey.class, new Intent(app(), Survey.class));
        follow(Login.class);
        // One more second of wall time gives a late toast the chance to appear before the check
        // that there was none.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second more", () -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
    }

    private void connect() {
        mqttConnected();
        loggedIn("tester", NODE);
    }

    /**
     * The survey record in the member's data: the order liveType, roomQty, livePopu, constId
     * matches Q1 to Q4, as the four boxes of the first test show.
     */
    private static JsonObject answers(String liveType, String roomQty, String livePopu, String constId) {
        JsonObject a = new JsonObject();
        a.addProperty("liveType", liveType);
        a.addProperty("roomQty", roomQty);
        a.addProperty("livePopu", livePopu);
        a.addProperty("constId", constId);
        return a;
    }

    /**
     * A deep copy, so that later writes by the app cannot change the value that was compared.
     */
    private JsonObject storedAnswers() {
        synchronized (standIns.rest) {
            return standIns.rest.member("tester").getAsJsonObject("survey").deepCopy();
        }
    }

    /** Clicks as a user does: the click, then the main looper runs (the click debouncer re-arms there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
