/*
 * Draws a weekly schedule as a grid of 7 rows by 48 half-hour columns and turns taps on it into
 * edit requests. Two parallel 336-entry arrays, indexed row*48+column, hold each slot's
 * temperature and a drawing code. UpdateSchedule and ClearDataSource write these arrays and onDraw
 * reads them. Initialize sets the pixel sizes and then builds the time labels and slot rectangles,
 * which drawing and tap handling both rely on. A single tap passes through the GestureDetector to
 * onSingleTapUp, which maps it to a slot, resolves the slot's temperature and contiguous run, and
 * hands them to the delegate.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

public class ScheduleView extends View implements GestureDetector.OnGestureListener {

    /**
     * Receives a tap result: the resolved temperature (21 for an empty slot), the tapped row, the
     * flat index of the run's first slot, and the run length in slots.
     */
    public interface ScheduleUnitDelegate {
        void UnitClicked(int temperature, int dayPosition, int timePosition, int interval);
    }

    /**
     * With no delegate set, taps are still consumed and only the callback is skipped.
     */
    public void setDelegate(ScheduleUnitDelegate inDelegate) {
        this.unitDelegate = inDelegate;
    }

    ScheduleUnitDelegate unitDelegate;

    /**
     * Writes one temperature into rowNumber consecutive slots from dayPosition*48+timePosition and
     * sets their drawing codes: 4 for a lone slot, and 2, then 1 for each middle slot, then 3 for
     * a span. Indexes past 335 are clamped onto 335. For example, day 6, time 46 and four slots
     * write 334 and then 335 three times, which leaves code 3 on slot 335. A rowNumber of zero or
     * less writes nothing but still invalidates.
     */
    public void UpdateSchedule(int temperature, int dayPosition, int timePosition, int rowNumber) {

        // if rowNumber is 1, then temperature can be -1...
        if (rowNumber == 1) {
            int itemIndex = Math.min((dayPosition * NUMBER_OF_COLUMNS + timePosition), (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS) - 1);

            // Update temperature
            temperatures[itemIndex] = temperature;

            // Zero means clear, so both arrays go back to -1 and override the value just stored.
            if (temperature == 0) {
                // Process masking
                maskingList[itemIndex] = -1;
                temperatures[itemIndex] = -1;
            } else {
                maskingList[itemIndex] = 4;
            }
        } else {
            for (int timeIndex = 0; timeIndex < rowNumber; timeIndex++) {
                int itemIndex = Math.min((dayPosition * NUMBER_OF_COLUMNS + timePosition + timeIndex), (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS) - 1);

                // Update temperature
                temperatures[itemIndex] = temperature;

                if (temperature == 0) {
                    // Process masking
                    maskingList[itemIndex] = -1;
                    temperatures[itemIndex] = -1;
                } else {
                    if (timeIndex == 0) {
                        maskingList[itemIndex] = 2; // Begin of bar region.
                    } else if (timeIndex == (rowNumber - 1)) {
                        maskingList[itemIndex] = 3; // End of bar region;
                    } else {
                        maskingList[itemIndex] = 1; // line
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * Returns the live array rather than a copy, so changes made by the caller show on the next
     * draw.
     */
    public int[] GetTemperatures() {
        return this.temperatures;
    }

    public int[] GetMasking() {
        return this.maskingList;
    }

    /**
     * Every per-slot array has 7*48 = 336 entries in row-major order.
     */
    public static final int NUMBER_OF_ROWS = 7;
    public static final int NUMBER_OF_COLUMNS = 48;

    /**
     * Does not call invalidate, so the old grid stays on screen until something requests a redraw.
     */
    public void ClearDataSource() {
        for (int iter = 0; iter < this.temperatures.length; ++iter) {
            // Clear value to empty value
            this.temperatures[iter] = -1;
            this.maskingList[iter] = -1;
        }
    }

    /**
     * Pixel sizes converted from dp in Initialize. DATE_HEIGHT is the row pitch and UNIT_WIDTH is
     * the column pitch.
     */
    private float DATE_WIDTH, DATE_HEIGHT;
    private float TIME_WIDTH, TIME_HEIGHT;
    private float UNIT_WIDTH, UNIT_HEIGHT, UNIT_TOP_MARGIN;
    private float SCROLL_MARGIN;
    private String temperatureUnit;

    private Paint emptyHorizontalLinePaint, touchableItemPaint;
    private Paint textPaint, valuePaint;

    /**
     * Bounds of the sample text "99:99", used to center the time labels vertically in the header
     * strip.
     */
    private Rect timeBounds;
    /**
     * 49 labels, one for each column boundary, from 00:00 to 24:00.
     */
    private String[] timelineList;
    /**
     * One rectangle per slot, in the same row*48+column order as the data arrays, so a single
     * index serves both.
     */
    private RectF[] touchUnitList;

    /**
     * Drawing code per slot: -1 is empty, 1 is the middle of a span drawn as a line, and 2, 3 and
     * 4 are drawn as a rounded bar with the temperature.
     */
    private int[] maskingList;
    /**
     * Temperature per slot, or -1 when the slot is empty.
     */
    private int[] temperatures;

    private GestureDetector gestureDetector;


    public ScheduleView(Context context) {
        super(context);
        Initialize(context);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Initialize(context);
    }

    public ScheduleView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Initialize(context);
    }

    /**
     * The sizes must be set before BuildTouchItemData, which places the slot rectangles from them.
     * Every constructor runs this, so the arrays exist before the first draw or tap.
     */
    private void Initialize(Context aContext) {

        timelineList = new String[NUMBER_OF_COLUMNS + 1];

        gestureDetector = new GestureDetector(aContext, this);

        emptyHorizontalLinePaint = new Paint();
        emptyHorizontalLinePaint.setAntiAlias(true);
        emptyHorizontalLinePaint.setColor(Color.rgb(0xaf, 0xaf, 0xaf));
        emptyHorizontalLinePaint.setStrokeWidth(2f);

        touchableItemPaint = new Paint();
        touchableItemPaint.setAntiAlias(true);
        touchableItemPaint.setColor(Color.rgb(0x08, 0x24, 0x36));
        touchableItemPaint.setStrokeWidth(3f);

        Typeface typefaceLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        textPaint = new Paint();
        textPaint.setColor(Color.rgb(0x00, 0x00, 0x00));
        textPaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_size_schedule_time));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typefaceLight);

        Typeface typefaceBold = Typeface.create("sans-serif", Typeface.BOLD);
        valuePaint = new Paint();
        valuePaint.setColor(Color.rgb(0xFF, 0xFF, 0xFF));
        valuePaint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.font_size_schedule_value));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTypeface(typefaceBold);

        temperatureUnit = aContext.getString(R.string.unit_temperature);

        DATE_WIDTH = Helper.convertDpToPixel(60, aContext);
        DATE_HEIGHT = Helper.convertDpToPixel(40, aContext);

        SCROLL_MARGIN = Helper.convertDpToPixel(20, aContext);
        TIME_WIDTH = Helper.convertDpToPixel(45, aContext);
        TIME_HEIGHT = Helper.convertDpToPixel(25, aContext);

        UNIT_WIDTH = Helper.convertDpToPixel(45, aContext);
        UNIT_HEIGHT = Helper.convertDpToPixel(30, aContext);
        UNIT_TOP_MARGIN = Helper.convertDpToPixel(5, aContext);

        timeBounds = new Rect();
        textPaint.getTextBounds("99:99", 0, 5, timeBounds);

        BuildTimeLineData();
        BuildTouchItemData();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // In dp the first line sits at 25 + 40/2 = 45, which is also the vertical center of row
        // 0's slots (25 + 5 + 30/2). The lines therefore run through the middle of each row of
        // bars.
        float DAY_LINE_TOP_SPAN = TIME_HEIGHT + DATE_HEIGHT / 2;

        // Draw horizontal day lines
        for(int iter = 0; iter < ScheduleView.NUMBER_OF_ROWS ; iter++){
            canvas.drawLine(SCROLL_MARGIN, DAY_LINE_TOP_SPAN + iter*DATE_HEIGHT, canvas.getWidth() - SCROLL_MARGIN,
                    DAY_LINE_TOP_SPAN + iter*DATE_HEIGHT, emptyHorizontalLinePaint);
        }

        // Draw Time
        for(int iter = 0; iter < timelineList.length; iter++){
            // TIME_WIDTH and UNIT_WIDTH are both 45 dp, so label i sits on the left edge of column
            // i and the 49th label on the right edge of the last column. The baseline (TIME_HEIGHT
            // + text height)/2 centers the text in the header strip.
            canvas.drawText(timelineList[iter],
                    SCROLL_MARGIN + iter * TIME_WIDTH,
                    (TIME_HEIGHT + (timeBounds.bottom - timeBounds.top)) / 2, textPaint);
        }

        // Draw touch units...
        for(int iter = 0; iter < touchUnitList.length; iter++){

            if (maskingList[iter] == -1) {
                continue; // Empty
            }

            // Check line
            if (maskingList[iter] == 1) {
                // A middle slot is a line across its vertical center that links the rounded bars
                // drawn at the span's start and end.
                canvas.drawLine(touchUnitList[iter].left,
                        touchUnitList[iter].top + (touchUnitList[iter].bottom - touchUnitList[iter].top) / 2,
                        touchUnitList[iter].right,
                        touchUnitList[iter].top + (touchUnitList[iter].bottom - touchUnitList[iter].top) / 2,
                        touchableItemPaint);
            } else {
                // Draw rectangle
                canvas.drawRoundRect(
                        touchUnitList[iter],
                        UNIT_HEIGHT / 2, UNIT_HEIGHT / 2,
                        touchableItemPaint);

                // Codes 2, 3 and 4 all get a pill with corner radius of half the slot height, plus
                // the temperature and unit string. The baseline sits 1/3.5 of the slot height
                // above the bottom, about 8.6 pixels up for a 30-pixel slot.
                canvas.drawText(String.valueOf(this.temperatures[iter]) + temperatureUnit,
                        touchUnitList[iter].centerX(), touchUnitList[iter].bottom - (touchUnitList[iter].bottom - touchUnitList[iter].top)/3.5f,
                        valuePaint);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // The GestureDetector calls back into the listener methods below, and its result is
        // returned unchanged.
        if (gestureDetector.onTouchEvent(me)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        float touchXPos = motionEvent.getX();
        float touchYPos = motionEvent.getY();

        // Truncation maps a point to a cell. With SCROLL_MARGIN 20, UNIT_WIDTH 45, TIME_HEIGHT 25,
        // UNIT_TOP_MARGIN 5 and DATE_HEIGHT 40 pixels, a tap at (120, 75) gives column (120-20)/45
        // = 2 and row (75-25+5)/40 = 1, which is slot 48+2 = 50.
        int columnNum = (int)((touchXPos - SCROLL_MARGIN) / UNIT_WIDTH);
        int rowNum = (int)((touchYPos - TIME_HEIGHT + UNIT_TOP_MARGIN) / DATE_HEIGHT);

        int itemIndex = rowNum * NUMBER_OF_COLUMNS + columnNum;

        // A tap past the last slot, or right of a row's last column, is not consumed.
        if (columnNum >= NUMBER_OF_COLUMNS || itemIndex > (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS - 1)) {
            Logger.d("Invalid Slot Touched");
            return false;
        }

        int setVal = this.temperatures[itemIndex];
        boolean isEmpty = false;

        // A slot holding temperature 1 takes the value of the nearest earlier slot that does not
        // hold 1. If the scan passes slot 0, an error is logged and setVal stays 1.
        if (setVal == 1) {
            // line...
            int seekIndex = itemIndex;
            do {
                --seekIndex;

                if (seekIndex < 0) {
                    Logger.e("Temperature is Not Found!");
                    break;
                }

                setVal = this.temperatures[seekIndex];
            }
            while (setVal == 1);
        } else if (setVal == -1) {
            // An empty slot reports 21 with a length of 1, because the run searches below are
            // skipped.
            isEmpty = true;
            setVal = 21; // Default temperature
        }

        // Find duration
        if (this.unitDelegate != null) {

            // The run is the block of neighbouring slots that hold the same temperature as setVal.
            // It is searched through the flat array, so it can cross into the previous or next
            // row.
            int columnNumLength = 1;
            int startIndex = itemIndex;

            if (isEmpty == false) {
                // Forward search
                int forwardIndex = 1;
                // For example, if slots 50 to 53 hold 22 and slot 51 is tapped, the forward search
                // finds 52 and 53 and the backward search finds 50. That gives startIndex 50 and
                // length 4.
                do {
                    // Stops at the end of the array, so a run touching slot 335 simply ends there.
                    if (itemIndex + forwardIndex >= this.temperatures.length) {
                        break; // Overflow, thus use value from it's start of offset
                    }

                    if (setVal == this.temperatures[itemIndex + forwardIndex]) {
                        ++columnNumLength;
                    } else {
                        break;
                    }

                    ++forwardIndex;

                } while (true);

                // Backward search;
                int backwardIndex = 1;
                do {
                    // Stops before index 0, so a run touching slot 0 starts there.
                    if (itemIndex - backwardIndex < 0) {
                        break; // Overflow
                    }

                    if (setVal == this.temperatures[itemIndex - backwardIndex]) {
                        ++columnNumLength;
                        startIndex = itemIndex - backwardIndex;
                    } else {
                        break;
                    }

                    ++backwardIndex;
                } while (true);
            }

            // startIndex is an index into the 336-slot array, not a column within rowNum.
            this.unitDelegate.UnitClicked(setVal, rowNum, startIndex, columnNumLength);
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    // Build time labels
    private void BuildTimeLineData() {

        // HH:mm only formats hours 0 to 23, so the loop fills 00:00 to 23:30 in 30-minute steps
        // and the final label is set by hand.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",  Locale.KOREA);
        try {
            Date currentDate = timeFormat.parse("00:00");

            for (int iter = 0; iter < NUMBER_OF_COLUMNS; ++iter) {
                this.timelineList[iter] = timeFormat.format(currentDate);
                currentDate = new Date(currentDate.getTime() + 30 * 60 * 1000); // 30 minutes
            }

            this.timelineList[NUMBER_OF_COLUMNS] = "24:00";
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds each slot's rectangle once from the current sizes; with the pixel sizes above, row 1,
     * column 2 spans (110, 70) to (155, 100). It also allocates both data arrays filled with -1,
     * so calling it again would discard any schedule already loaded.
     */
    private void BuildTouchItemData() {

        this.touchUnitList = new RectF[NUMBER_OF_ROWS * NUMBER_OF_COLUMNS];

        for (int id = 0; id < NUMBER_OF_ROWS; ++id) {
            for (int tid = 0; tid < NUMBER_OF_COLUMNS; ++tid) {
                RectF newRect = new RectF();

                float left = SCROLL_MARGIN + (tid * UNIT_WIDTH);
                float top = TIME_HEIGHT + (id * DATE_HEIGHT) + UNIT_TOP_MARGIN;

                newRect.set(left, top, left + UNIT_WIDTH, top + UNIT_HEIGHT);
                this.touchUnitList[id * NUMBER_OF_COLUMNS + tid] = newRect;
            }
        }

        this.maskingList = new int[NUMBER_OF_ROWS * NUMBER_OF_COLUMNS];
        this.temperatures = new int[NUMBER_OF_ROWS * NUMBER_OF_COLUMNS];
        for (int id = 0; id < NUMBER_OF_ROWS * NUMBER_OF_COLUMNS; ++id) {
            this.temperatures[id] = this.maskingList[id] = -1;
        }
    }
}
