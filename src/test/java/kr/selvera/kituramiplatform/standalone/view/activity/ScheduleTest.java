/*
 * Drives the weekly Schedule screen: the server's schedule entries are drawn on the grid, a unit
 * is edited through its popup and the week is applied back to the server. Each entry is an index,
 * value and action triple. The index counts half hours from Sunday 00:00, 336 to a week, and the
 * value is the temperature in hex, so 14 is drawn as 20°. tapUnit and pickTime work the grid and
 * the popup's date-time pickers as a finger would. drawnTexts records the texts the grid draws, so
 * tests can read the schedule from the screen.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.ScheduleView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTest {

    private static final String NODE = "310000000000000001";
    /** Week index of today 00:00 (0 is Sunday 00:00, one per half hour). */
    private final int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) * 48;

    @Test
    public void unitIsSetInItsPopupAndTheScheduleApplied() {
        // the server holds today 08:00-09:00 at 20 degrees
        Schedule s = open(entry(today + 16, "14", "0102"), entry(today + 18, "00", "0106"));
        ScheduleView grid = s.findViewById(R.id.vwSchedule);
        // The grid drawing 20° is the sign that the server's schedule was read.
        waitFor("the schedule read", () -> drawnTexts(grid).contains("20°"));

        // Column 20 is 10:00 on today's row, an empty half hour, so the popup opens for a new unit
        // starting there at 21°.
        tapUnit(grid, 0, 20);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rlUnitControl).getVisibility());
        TextView temperature = s.findViewById(R.id.tvTemperature);
        assertEquals("21°", temperature.getText().toString());
        assertEquals("10:00", ((TextView) s.findViewById(R.id.tvStartTime)).getText().toString());
        click(s.findViewById(R.id.bnTemperatureUp));
        assertEquals("22°", temperature.getText().toString());
        // Moves the finish to 11:00, which makes the unit run from 10:00 to 11:00.
        pickTime(s.findViewById(R.id.tvFinishTime), 11, 0);
        assertEquals("11:00", ((TextView) s.findViewById(R.id.tvFinishTime)).getText().toString());
        click(s.findViewById(R.id.bnUnitConfirm));
        assertEquals(View.GONE, s.findViewById(R.id.rlUnitControl).getVisibility());
        // The grid shows the new unit at once, before anything is applied.
        assertTrue(drawnTexts(grid).contains("22°"));

        click(s.findViewById(R.id.bnApplyChange));
        waitFor("the schedule set", () -> "스케줄이 설정되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (standIns.rest) {
            JsonObject d = standIns.rest.device(NODE);
            assertEquals("U", d.get("scheduleType").getAsString());
            JsonArray stored = d.getAsJsonArray("schedule");
            // The new unit is stored as a start at today+20 (10:00) with 16, hex for 22, and an
            // end at today+22 (11:00). The existing 08:00 unit is kept as well.
            assertTrue(stored.toString(), stored.contains(entry(today + 20, "16", "0102")));
            assertTrue(stored.toString(), stored.contains(entry(today + 22, "00", "0106")));
            assertTrue(stored.toString(), stored.contains(entry(today + 16, "14", "0102")));
        }

        // with the user's schedule in use, Control sends the user on to it
        launch(Control.class, new Intent(app(), Control.class));
        follow(Schedule.class);
    }

    @Test
    public void popupKeepsTheTemperatureInRangeAndRefusesAnOverlap() {
        Schedule s = open(entry(today + 16, "14", "0102"), entry(today + 18, "00", "0106"));
        ScheduleView grid = s.findViewById(R.id.vwSchedule);
        waitFor("the schedule read", () -> drawnTexts(grid).contains("20°"));
        tapUnit(grid, 0, 20);
        TextView temperature = s.findViewById(R.id.tvTemperature);
        // Fifteen steps down from 21° would reach 6°, but the popup holds at 10°.
        for (int i = 0; i < 15; i++) click(s.findViewById(R.id.bnTemperatureDown));
        assertEquals("10°", temperature.getText().toString());
        // Forty steps up from 10° would reach 50°, but the popup holds at 45°.
        for (int i = 0; i < 40; i++) click(s.findViewById(R.id.bnTemperatureUp));
        assertEquals("45°", temperature.getText().toString());

        // moved to start at 08:30, it would cover the 08:00 unit
        pickTime(s.findViewById(R.id.tvStartTime), 8, 30);
        // The overlap is refused on confirm with a toast, and the 45° unit is not drawn.
        click(s.findViewById(R.id.bnUnitConfirm));
        assertEquals("이미 설정된 시간과 겹칩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(drawnTexts(grid).contains("45°"));
    }

    /** A unit at the week's end (Saturday 23:00-24:00) shows again when read back, and the next apply keeps it. */
    @Test
    public void unitAtTheWeeksEndIsReadBack() {
        // 334 is 6 × 48 + 46, which is Saturday 23:00, with 1E for 30°. Its end at 0 is Sunday
        // 00:00, the start of the week, which is how an end at Saturday 24:00 wraps round.
        Schedule s = open(entry(334, "1E", "0102"), entry(0, "00", "0106"));
        ScheduleView grid = s.findViewById(R.id.vwSchedule);
        waitFor("the schedule read", () -> drawnTexts(grid).contains("30°"));
        click(s.findViewById(R.id.bnApplyChange));
        waitFor("the schedule set", () -> "스케줄이 설정되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (standIns.rest) {
            JsonArray stored = standIns.rest.device(NODE).getAsJsonArray("schedule");
            // The applied week still holds the Saturday start with its temperature.
            assertTrue(stored.toString(), stored.contains(entry(334, "1E", "0102")));
        }
    }

    /** Schedule as Control's schedule button opens it, with the server holding these entries. */
    private Schedule open(JsonObject... schedule) {
        JsonArray entries = new JsonArray();
        for (JsonObject each : schedule) entries.add(each);
        synchronized (standIns.rest) {
            // The entries go on the device record before the screen is launched, so the screen's
            // first read finds them.
            standIns.rest.device(NODE).add("schedule", entries);
        }
        mqttConnected();
        loggedIn("tester", NODE);
        Intent intent = new Intent(app(), Schedule.class);
        intent.putExtra(Schedule.START_MODE, Schedule.MODE_SCHEDULE);
        return launch(Schedule.class, intent);
    }

    private static JsonObject entry(int index, String value, String action) {
        JsonObject e = new JsonObject();
        // Indexes wrap at 336. On a Saturday, today+16 is 288 + 16 = 304 and stays in range, while
        // a sum of 336 becomes 0.
        e.addProperty("index", String.valueOf(index % 336));
        // Index, value and action are all strings, so contains() on the stored array matches only
        // entries stored in that same string form.
        e.addProperty("value", value);
        e.addProperty("action", action);
        return e;
    }

    /** Clicks as a user does: the click, then the main looper runs (the click debouncer re-arms there). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the popup's date-time picker from this text, keeps the date and sets the time. */
    private static void pickTime(View field, int hour, int minute) {
        // The field opens a date picker first. Its date is accepted unchanged, and a time picker
        // follows.
        click(field);
        Dialog date = ShadowDialog.getLatestDialog();
        assertTrue(date instanceof DatePickerDialog);
        ((DatePickerDialog) date).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper must run before the time picker exists to be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker as if the user had turned it. The positive button then hands
        // the time to the popup.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid's unit in this day row (0 is today) and half-hour column, as a finger would. */
    private static void tapUnit(ScheduleView grid, int row, int column) {
        DisplayMetrics m = grid.getResources().getDisplayMetrics();
        // densityDpi over the 160 baseline converts dp to pixels; at the default density the
        // factor is 1.
        float dp = (float) m.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        // The figures take a 20dp left margin, 45dp columns and 22dp more to reach a cell's
        // middle. For column 20 that is 20 + 900 + 22 = 942dp.
        float x = (20 + 45 * column + 22) * dp;
        // Rows start below a 25dp top and are 40dp high, with 20dp more to reach a row's middle,
        // so row 0 is at 45dp.
        float y = (25 + 40 * row + 20) * dp;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50ms after the down at the same point, making a short tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        grid.dispatchTouchEvent(down);
        grid.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs the main looper so the popup the tap opens is shown before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the view draws, as a user reads them on its canvas. */
    private static List<String> drawnTexts(View v) {
        List<String> texts = new ArrayList<>();
        // A zero-size bitmap is not allowed, so a view not yet laid out still gets a 1×1 one.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        // Since super is not called, the texts themselves never reach the bitmap; the other
        // drawing still lands there.
        v.draw(canvas);
        return texts;
    }
}
