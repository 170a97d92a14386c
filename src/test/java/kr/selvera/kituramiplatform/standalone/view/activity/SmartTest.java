/*
 * Checks the Smart screens against the study data kept in standIns.rest's device record. The first
 * test adds time slots to that data and goes from Schedule to Smart to SmartDetail. There it reads
 * the grid's labels off its canvas and applies the mode, which must reach both the saved
 * preferences and the server record as "A". The second removes the study data and expects a notice
 * naming the date a week ahead instead of a new screen.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmartTest extends AppTest {

    private static final String NODE = "310000000000000001";

    @Test
    public void smartModeIsChosenFromTheStudyData() {
        // the last slot before today 00:00 a week on, then one more at 30 degrees: drawn from the grid's last slot round to its first
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) * 48;
        synchronized (standIns.rest) {
            // two blocks one after the other, the second a lone entry
            standIns.rest.device(NODE).getAsJsonObject("study").add("autoTempArray", new JsonParser().parse(
                    "[{TIME_INDEX:'10',VALUE:'12'},{TIME_INDEX:'11',VALUE:'12'},{TIME_INDEX:'12',VALUE:'19'}]"));
            JsonArray auto = standIns.rest.device(NODE).getAsJsonObject("study").getAsJsonArray("autoTempArray");
            for (int i = -1; i < 2; i++) {
                JsonObject unit = new JsonObject();
                unit.addProperty("TIME_INDEX", String.valueOf(today + i));
                // i of -1 and 0 give the two slots with value "1E", and i of 1 the one with "00".
                unit.addProperty("VALUE", i < 1 ? "1E" : "00");
                auto.add(unit);
            }
        }
        Schedule schedule = openSchedule();
        KituramiPreferences p = Helper.Load(app());
        p.setIsFirstSmartRun("N");
        Helper.Save(app(), p);

        click(schedule.findViewById(R.id.bnGoToSmart));
        Smart smart = follow(Smart.class);
        // This assumes a dialog has been shown; the wait ends once it is closed.
        waitFor("the smart state", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, smart.findViewById(R.id.rlStateDisable).getVisibility());
        click(smart.findViewById(R.id.bnStateOff));
        assertEquals(View.VISIBLE, smart.findViewById(R.id.rlStateEnable).getVisibility());
        click(smart.findViewById(R.id.bnShowDetail));

        SmartDetail detail = follow(SmartDetail.class);
        waitFor("the study data", () -> !ShadowDialog.getLatestDialog().isShowing());
        View grid = detail.findViewById(R.id.vwSmart);
        click(detail.findViewById(R.id.ibMode02));
        assertTrue(drawnTexts(grid).toString(), drawnTexts(grid).contains("18°") && drawnTexts(grid).contains("25°"));
        // Slot 335 is row 6, column 47, the grid's last, and slot 0 is its first, so the 30-degree
        // run wraps from the end of the grid to its start.
        assertTrue(drawnTexts(grid).toString(), drawnTexts(grid).containsAll(Arrays.asList("30°@335", "30°@0")));
        click(detail.findViewById(R.id.bnApplyChange));
        // Waits for the saved preference, then checks that the server record holds the same mode.
        waitFor("the mode saved", () -> "A".equals(Helper.Load(app()).getScheduleType()));
        synchronized (standIns.rest) {
            assertEquals("A", standIns.rest.device(NODE).get("scheduleType").getAsString());
        }
    }

    @Test
    public void beforeTheStudyTheDateFromWhichSmartModeWorksIsShown() {
        synchronized (standIns.rest) {
            standIns.rest.device(NODE).remove("study");
        }
        Schedule schedule = openSchedule();
        click(schedule.findViewById(R.id.bnGoToSmart));
        // 7L keeps the product a long: a week in milliseconds, 604800000, is added to now and
        // formatted as a date.
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date(System.currentTimeMillis() + 7L * 86400000L));
        waitFor("the notice", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains("사용가능일 : " + from);
        });
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Schedule as Control's schedule button opens it. */
    private Schedule openSchedule() {
        mqttConnected();
        loggedIn("tester", NODE);
        Intent intent = new Intent(app(), Schedule.class);
        intent.putExtra(Schedule.START_MODE, Schedule.MODE_SCHEDULE);
        Schedule s = launch(Schedule.class, intent);
        waitFor("the schedule", () -> s.findViewById(R.id.rlFragmentSchedule).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        return s;
    }

    /** Clicks as a user does: the click, then the main looper runs (the click debouncer re-arms there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the view draws, as a user reads them on its canvas, each also as text@slot (row * 48 + column). */
    private static List<String> drawnTexts(View v) {
        float dp = v.getResources().getDisplayMetrics().density;
        List<String> texts = new ArrayList<>();
        // Bitmap.createBitmap throws for a zero width or height, which a view not yet laid out
        // has, hence the floor of 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                // Rows are 40 dp tall below a 25 dp margin, and columns 45 dp wide after 20 dp;
                // text at 275 dp down and 2140 dp across gives row 6, column 47, slot 335.
                texts.add(text + "@" + ((int) ((y / dp - 25) / 40) * 48 + (int) ((x / dp - 20) / 45)));
            }
        };
        // Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
        // through the other overloads is not collected.
        v.draw(canvas);
        return texts;
    }
}
