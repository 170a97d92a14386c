/*
 * Exercises the Reservation screen's hour tab and repeat tab against a boiler reached over MQTT
 * and the device record on the server. open stores boiler messages before any screen is up, logs
 * in and launches the screen in a chosen mode. tap and press build touch events the way a finger
 * makes them, on the hour ring and on press-and-hold buttons. click runs the main looper after
 * each click. After each apply or reset, the tests read what the boiler holds under a message key
 * and the scheduleType the server holds.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.TimeSlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReservationTest extends AppTest {

    private static final String NODE = "310000000000000001";
    /**
     * A leading 01 followed by 48 slot bytes, all 00, for 98 characters in all. This is the hour
     * message when no slot is chosen.
     */
    private static final String EMPTY_HOURS = "01" + "00".repeat(48);

    @Test
    public void hourTabReadsAppliesAndResets() {
        // the boiler already runs the 00:00-00:30 slot
        Reservation r = open(Reservation.MODE_24HOUR, "0107" + "01" + "01" + "00".repeat(47));
        TimeSlot slots = r.findViewById(R.id.vwTimeSlot);
        // Slot 0 showing as set means the screen has read the boiler's schedule.
        waitFor("the hour schedule read", () -> slots.GetData()[0]);

        click(r.findViewById(R.id.rbDay));
        tap(slots, 2);
        // a drag over 4 and 5 lifted off the ring, then one from 5 to 6: 5 flips back
        tap(slots, 4, 5, -1);
        tap(slots, 5, 6);
        // each selected wedge is drawn about the ring's centre
        slots.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // Each arc's oval must be centred within one pixel of the view's horizontal
                // middle.
                assertEquals(slots.getWidth() / 2f, oval.centerX(), 1);
            }
        });
        click(r.findViewById(R.id.bnApplyChange));
        waitFor("the apply toast", () -> "24시간 예약 실행".equals(ShadowToast.getTextOfLatestToast()));
        // After the taps, slots 0, 2, 4 and 6 are set. Behind the leading 01, that gives 01 00 01
        // 00 01 00 01 00 for the first eight slots and 40 zero bytes after them, 48 slots in all.
        assertEquals("01" + "0100".repeat(4) + "00".repeat(40), standIns.boiler.modeInfo(NODE, "0107"));
        // The server's scheduleType becomes H after an hour schedule is applied.
        assertEquals("H", scheduleType());

        click(r.findViewById(R.id.bnScheduleReset));
        waitFor("the empty schedule", () -> EMPTY_HOURS.equals(standIns.boiler.modeInfo(NODE, "0107")));
        // The grid clears only once the reset reaches the screen, so it is waited on apart from
        // the boiler's message.
        waitFor("the grid cleared", () -> !slots.GetData()[0] && !slots.GetData()[2]);
    }

    @Test
    public void repeatTabShowsTheBoilerValuesAndApplies() {
        Reservation r = open(Reservation.MODE_REPEAT);
        TextView active = r.findViewById(R.id.tvActive);
        TextView rest = r.findViewById(R.id.tvRest);
        // the server has no active minutes, so the app asks the boiler, whose reply fills the tab
        waitFor("the boiler's repeat values", () -> "20".equals(active.getText().toString()) && "2".equals(rest.getText().toString()));

        press(r.findViewById(R.id.bnActiveUp), active);
        press(r.findViewById(R.id.bnRestUp), rest);
        // The shown values are read back rather than assumed, since holding a button may step it
        // more than once.
        int shownActive = Integer.parseInt(active.getText().toString());
        int shownRest = Integer.parseInt(rest.getText().toString());
        assertTrue(shownActive > 20 && shownRest > 2);
        click(r.findViewById(R.id.bnApplyChange));
        waitFor("the apply toast", () -> "반복 예약 실행".equals(ShadowToast.getTextOfLatestToast()));
        // The boiler keeps the rest value under 0108 as two upper-case hex digits: a rest of 3
        // becomes 03, and 12 becomes 0C.
        assertEquals(String.format("%02X", shownRest), standIns.boiler.modeInfo(NODE, "0108"));
        assertEquals("R", scheduleType());
        // Applying leaves the shown active value as it was.
        assertEquals(String.valueOf(shownActive), active.getText().toString());
    }

    @Test
    public void emptyHourScheduleIsNotSent() {
        Reservation r = open(Reservation.MODE_24HOUR);
        // The apply button becoming visible marks the screen as ready for the click.
        waitFor("the apply button", () -> r.findViewById(R.id.bnApplyChange).getVisibility() == View.VISIBLE);
        click(r.findViewById(R.id.bnApplyChange));
        assertEquals("24시간 예약을 실행할 시간을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the server's scheduleType at N, so nothing was sent.
        assertEquals("N", scheduleType());
    }

    @Test
    public void userScheduleTypeOpensSchedule() {
        synchronized (standIns.rest) {
            standIns.rest.device(NODE).addProperty("scheduleType", "U");
        }
        // With no START_MODE extra the screen goes by the server's scheduleType, and U sends the
        // user on to Schedule.
        open(null);
        follow(Schedule.class);
    }

    private Reservation open(String startMode, String... boilerSetUp) {
        mqttConnected();
        // no screen listens yet: the boiler just keeps these
        for (String message : boilerSetUp) standIns.boiler.control(NODE, message);
        loggedIn("tester", NODE);
        Intent intent = new Intent(app(), Reservation.class);
        // A null mode leaves the extra out altogether.
        if (startMode != null) intent.putExtra(Reservation.START_MODE, startMode);
        return launch(Reservation.class, intent);
    }

    /** Clicks as a user does: the click, then the main looper runs (the click debouncer re-arms there). */
    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String scheduleType() {
        synchronized (standIns.rest) {
            return standIns.rest.device(NODE).get("scheduleType").getAsString();
        }
    }

    /** Taps the ring's slot (0 at the top, clockwise) as a finger would; given more, drags over them (-1: off the ring). */
    private static void tap(TimeSlot v, int... slots) {
        // The ring fits the smaller side of the view. A slot sits 0.4 of that side from the
        // centre, and -1 sits at the centre itself, off the ring.
        int edge = Math.min(v.getWidth(), v.getHeight());
        float[] x = new float[slots.length], y = new float[slots.length];
        for (int i = 0; i < slots.length; i++) {
            double r = slots[i] < 0 ? 0 : edge / 2.0 - edge / 10.0;
            // Each of the 24 positions spans 15 degrees, and the point aims at the middle of one.
            // Slot 0 gives 172.5 degrees, with sin about 0.13 and cos about -0.99, so the point is
            // just right of the top. Slot 6 gives 82.5 degrees, so the point is right of the
            // centre and slightly below it.
            double a = Math.toRadians(172.5 - 15 * slots[i]);
            x[i] = (float) (v.getWidth() / 2 + r * Math.sin(a));
            y[i] = (float) (v.getHeight() / 2 + r * Math.cos(a));
        }
        touch(v, MotionEvent.ACTION_DOWN, x[0], y[0]);
        // A single slot makes only a down and an up at the same point; more slots add one move for
        // each slot, starting with the first.
        for (int i = 0; slots.length > 1 && i < slots.length; i++) touch(v, MotionEvent.ACTION_MOVE, x[i], y[i]);
        touch(v, MotionEvent.ACTION_UP, x[slots.length - 1], y[slots.length - 1]);
    }

    /** Holds a press-and-hold button until the value it steps has changed, then lets go. */
    private void press(View button, TextView value) {
        // The press waits for the text to change, so the button must step the value while it is
        // held.
        String before = value.getText().toString();
        // The point lies near the button's top-left corner, inside its bounds.
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        waitFor("the value to step", () -> !before.equals(value.getText().toString()));
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Built with zero meta state at this instant, and recycled after dispatch, as obtained
        // MotionEvents should be.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
