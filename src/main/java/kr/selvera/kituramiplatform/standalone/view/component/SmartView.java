/*
 * Draws a weekly temperature schedule as a read-only grid of 7 rows by 48 half-hour columns. Two
 * parallel 336-entry arrays, indexed row*48+column, hold each slot's temperature and a drawing
 * code. UpdateSchedule and ClearDataSource write them and onDraw renders them over a header of
 * time labels and one grey line per row. Initialize sets the pixel sizes before building the
 * labels and slot rectangles. Taps are consumed but trigger nothing.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;

public class SmartView extends View implements GestureDetector.OnGestureListener {

    /**
     * Sets drawing codes the way onDraw expects them: 4 for a single slot, and 2, then 1 for each
     * middle slot, then 3 for a span. A temperature of 0 sets the code to -1, which hides the
     * slot, but the 0 itself stays stored in temperatures.
     */
    public void UpdateSchedule(int temperature, int dayPosition, int startTimePosition, int rowNumber) {
        if (rowNumber == 1) {
            int slotNumber = dayPosition * NUMBER_OF_COLUMNS + startTimePosition;
            // A single slot past 335 is clamped onto 335 instead of wrapping.
            int itemIndex = Math.min(slotNumber, (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS) - 1);

            this.temperatures[itemIndex] = temperature;
            if (temperature == 0) {
                maskingList[itemIndex] = -1;
            } else {
                maskingList[itemIndex] = 4;
            }
        } else {
            for (int timeIndex = 0; timeIndex < rowNumber; timeIndex++) {

                // Wrap past the end of the week: slot 336 is slot 0 again
                int slotNumber = dayPosition * NUMBER_OF_COLUMNS + startTimePosition + timeIndex;
                // For example, day 6, time 46 and four slots cover 334, 335, 0 and 1 with codes 2,
                // 1, 1 and 3, so the span's end bar is drawn at the start of row 0.
                int itemIndex = slotNumber % (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS);
                // Slot 335 is the last slot of the week and stays there.
                if (slotNumber == (NUMBER_OF_ROWS * NUMBER_OF_COLUMNS - 1)) {
                    itemIndex = NUMBER_OF_ROWS * NUMBER_OF_COLUMNS - 1;
                }

                this.temperatures[itemIndex] = temperature;
                if (temperature == 0) {
                    maskingList[itemIndex] = -1;
                } else {
                    if (timeIndex == 0) {
                        maskingList[itemIndex] = 2;
                    } else if (timeIndex == (rowNumber - 1)) {
                        maskingList[itemIndex] = 3;
                    } else {
                        maskingList[itemIndex] = 1;
                    }
                }
            }
        }

        invalidate();
    }

    public static final int NUMBER_OF_ROWS = 7;
    public static final int NUMBER_OF_COLUMNS = 48;

    /**
     * Does not call invalidate, so the old grid stays visible until the next redraw.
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
    private float DATE_HEIGHT;
    private float TIME_WIDTH, TIME_HEIGHT;
    private float UNIT_WIDTH, UNIT_HEIGHT, UNIT_TOP_MARGIN;
    private float SCROLL_MARGIN;
    private String temperatureUnit;

    private Paint emptyHorizontalLinePaint, touchableItemPaint;
    private Paint textPaint, valuePaint;

    /**
     * Bounds of the sample text "99:99", used to center the time labels in the header strip.
     */
    private Rect timeBounds;
    private String[] timelineList;
    private RectF[] touchUnitList;

    /**
     * Drawing code per slot: -1 is empty, 1 is drawn as a line, and 2, 3 and 4 are drawn as a
     * rounded bar with the temperature.
     */
    private int[] maskingList;
    private int[] temperatures;

    private GestureDetector gestureDetector;

    public SmartView(Context context) {
        super(context);
        Initialize(context);
    }

    public SmartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Initialize(context);
    }

    public SmartView(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Initialize(context);
    }

    /**
     * The sizes must be set before BuildTouchItemData places the slot rectangles from them. Every
     * constructor runs this, so the arrays exist before the first draw.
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

        // In dp this is 25 + 40/2 = 45, the vertical center of row 0's slots (25 + 5 + 30/2), so
        // each line passes through the middle of its row of bars.
        float DAY_LINE_TOP_SPAN = TIME_HEIGHT + DATE_HEIGHT / 2;

        // Draw horizontal day lines
        for(int iter = 0; iter < SmartView.NUMBER_OF_ROWS ; iter++){
            canvas.drawLine(SCROLL_MARGIN, DAY_LINE_TOP_SPAN + iter*DATE_HEIGHT, canvas.getWidth() - SCROLL_MARGIN,
                    DAY_LINE_TOP_SPAN + iter*DATE_HEIGHT, emptyHorizontalLinePaint);
        }

        for(int iter = 0; iter < timelineList.length; iter++){
            // TIME_WIDTH equals UNIT_WIDTH (45 dp), so label i lands on the left edge of column i
            // and the 49th label on the right edge of the last column.
            canvas.drawText(timelineList[iter],
                    SCROLL_MARGIN + iter * TIME_WIDTH,
                    (TIME_HEIGHT + (timeBounds.bottom - timeBounds.top)) / 2, textPaint);
        }

        for(int iter = 0; iter < touchUnitList.length; iter++){

            if (maskingList[iter] == -1) {
                continue;
            }

            // A middle slot is a line at its vertical center. Every other non-empty code gets a
            // pill with radius of half the slot height, plus its label.
            if (maskingList[iter] == 1) {
                canvas.drawLine(touchUnitList[iter].left,
                        touchUnitList[iter].top + (touchUnitList[iter].bottom - touchUnitList[iter].top) / 2,
                        touchUnitList[iter].right,
                        touchUnitList[iter].top + (touchUnitList[iter].bottom - touchUnitList[iter].top) / 2,
                        touchableItemPaint);
            } else {
                canvas.drawRoundRect(
                        touchUnitList[iter],
                        UNIT_HEIGHT / 2, UNIT_HEIGHT / 2,
                        touchableItemPaint);

                // The baseline sits 1/3.5 of the slot height above the bottom, about 8.6 pixels
                // for a 30-pixel slot.
                canvas.drawText(String.valueOf(this.temperatures[iter]) + temperatureUnit,
                        touchUnitList[iter].centerX(), touchUnitList[iter].bottom - (touchUnitList[iter].bottom - touchUnitList[iter].top)/3.5f,
                        valuePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Returns whatever the GestureDetector reports. onDown returning true is what keeps the
        // later events of a gesture coming to this view.
        return gestureDetector.onTouchEvent(me);
    }

    /**
     * HH:mm only formats hours 0 to 23, so the loop produces 00:00 to 23:30 in 30-minute steps.
     */
    private void BuildTimeLineData() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",  Locale.KOREA);

        try {
            Date currentDate = timeFormat.parse("00:00");

            for (int iter = 0; iter < NUMBER_OF_COLUMNS; ++iter) {
                this.timelineList[iter] = timeFormat.format(currentDate);
                currentDate = new Date(currentDate.getTime() + 30 * 60 * 1000);
            }

            // 24:00 cannot come from the formatter, so it is set directly as the right edge of the
            // last column.
            this.timelineList[NUMBER_OF_COLUMNS] = "24:00";
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds each slot's rectangle once from the current sizes and allocates both data arrays
     * filled with -1. Calling it again would therefore discard the loaded schedule.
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

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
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
}
