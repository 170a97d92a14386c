/*
 * Draws a circular 24-section ring and lets the user toggle sections by tapping or dragging,
 * keeping a separate 24-entry selection for day mode and one for night mode. isDayMode picks which
 * list onDraw paints and touches edit, and setSelectedIndex and GetData exchange both lists as one
 * 48-entry array, day first. onMeasure makes the view square, and onLayout then derives the
 * radius, ring width and drawing bounds from that size, which onDraw and the touch hit test both
 * depend on. onDraw paints the grey ring, pie wedges for selected sections and splitter lines,
 * then covers the centre so only the ring part of each wedge shows.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class TimeSlot extends View {

    /**
     * 15 degrees times MAX_SLOT_COUNT sections is exactly 360, so the sections tile the full
     * circle; changing one of these constants means changing the other.
     */
    private static final int SLOT_DEGREE_UNIT = 15;
    private static final int MAX_SLOT_COUNT = 24;

    /**
     * One 15-degree section of the ring, with degrees counted clockwise from 12 o'clock;
     * isSelected is the state that is drawn and reported by GetData.
     */
    class SectionInfo
    {
        int sectionIndex;
        int degreeStart;
        int degreeFinish;
        boolean inTouching;
        boolean isSelected;
    }

    /**
     * rectArea bounds the pie wedges, while centerPoint is the centre the splitters and the touch
     * hit test use; both are set in onLayout.
     */
    private RectF rectArea = new RectF();
    private Point centerPoint = new Point();
    private int theRadius;
    private int theStroke;
    private int effectStroke;
    private Paint backgroundPaint;
    private Paint sectionPaint;
    private Paint centerPaint;
    private Paint splitterPaint;
    private Paint effectPaint;

    /**
     * Chooses which of the two lists onDraw paints and which one touches toggle.
     */
    private boolean isDayMode = true;
    /**
     * Each mode has its own SectionInfo objects, so toggling a section in day mode leaves the
     * night section with the same index unchanged.
     */
    private ArrayList<SectionInfo> sectionForDay = new ArrayList<>();
    private ArrayList<SectionInfo> sectionForNight = new ArrayList<>();

    public TimeSlot(Context context) {
        super(context);

        init();
    }

    public TimeSlot(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public TimeSlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setDayMode(boolean isDay)
    {
        isDayMode = isDay;

        invalidate();
    }

    /**
     * Searches by the stored sectionIndex rather than by position and returns null for any index
     * outside 0 to 23, which the touch handlers check for.
     */
    public SectionInfo getInfoFromIndex(int index, boolean isDay)
    {
        ArrayList<SectionInfo> orgList = sectionForDay;
        if (isDay == false)
            orgList = sectionForNight;

        for ( SectionInfo info : orgList )
        {
            if ( info.sectionIndex == index )
                return info;
        }
        return null;
    }

    /**
     * The array needs at least 48 entries: 0 to 23 fill the day sections and 24 to 47 the night
     * sections, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void setSelectedIndex(boolean[] selectedIndex)
    {
        for (int i=0; i<sectionForDay.size(); i++)
        {
            SectionInfo info = sectionForDay.get(i);
            info.isSelected = selectedIndex[i+0];
        }
        for (int i=0; i<sectionForNight.size(); i++)
        {
            SectionInfo info = sectionForNight.get(i);
            info.isSelected = selectedIndex[i+MAX_SLOT_COUNT];
        }

        invalidate();

        return;
    }

    private void init()
    {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#7D7D7D"));
        backgroundPaint.setStyle(Paint.Style.STROKE);

        centerPaint = new Paint();
        centerPaint.setColor(Color.parseColor("#FFFFFF"));
        centerPaint.setStyle(Paint.Style.FILL);

        splitterPaint = new Paint();
        splitterPaint.setColor(Color.parseColor("#FFFFFF"));
        splitterPaint.setStyle(Paint.Style.FILL);
        splitterPaint.setStrokeWidth(1.0f);

        sectionPaint = new Paint();
        sectionPaint.setColor(Color.parseColor("#082436"));
        sectionPaint.setStyle(Paint.Style.FILL);

        effectPaint = new Paint();
        effectPaint.setColor(Color.parseColor("#FFFFFF"));
        effectPaint.setStyle(Paint.Style.STROKE);


        // Worked example: index 2 gets degreeStart 30 and degreeFinish 44, so each section's start
        // and finish span 15 whole degrees.
        for (int index = 0; index < MAX_SLOT_COUNT; index++)
        {
            SectionInfo info = new SectionInfo();

            info.sectionIndex = index;
            info.inTouching = false;
            info.isSelected = false;
            info.degreeStart = index * SLOT_DEGREE_UNIT;
            info.degreeFinish = ((index + 1)*SLOT_DEGREE_UNIT) - 1;

            sectionForDay.add(info);


            info = new SectionInfo();

            info.sectionIndex = index;
            info.inTouching = false;
            info.isSelected = false;
            info.degreeStart = index * SLOT_DEGREE_UNIT;
            info.degreeFinish = ((index + 1)*SLOT_DEGREE_UNIT) - 1;

            sectionForNight.add(info);
        }
    }

    /**
     * Uses the same layout that setSelectedIndex reads, day sections 0 to 23 and then night
     * sections 24 to 47, so its result can be passed straight back.
     */
    public boolean[] GetData()
    {
        int index = 0;
        boolean[] outData = new boolean[48];

        for ( SectionInfo info : sectionForDay )
        {
            outData[index] = info.isSelected;
            index++;
        }

        for ( SectionInfo info : sectionForNight )
        {
            outData[index] = info.isSelected;
            index++;
        }

        return outData;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example for a 400-pixel square: radius 200, ring width 80 and effect band width 20, so
        // the ring spans radii 120 to 200.
        int shortEdge = Math.min(getWidth(), getHeight());
        theRadius = shortEdge / 2;
        theStroke = shortEdge / 5;
        backgroundPaint.setStrokeWidth(theStroke);
        effectStroke = shortEdge / 20;
        effectPaint.setStrokeWidth(effectStroke);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The wedge bounds take no horizontal offset at any density, so they share the view
        // centre with the circles, the splitters and the touch centre.
        if ( metrics.density <= 1.5 )
        {
            rectArea.left = 0;
        }
        else if ( metrics.density == 4.0 )
        {
            rectArea.left = 0;
        }
        else
            rectArea.left = 0;
        // Centres the wedge bounds vertically; onMeasure makes the view square, so the offset is
        // zero there.
        rectArea.top = (bottom - top - shortEdge) / 2.0f;
        if ( metrics.density <= 1.5 )
        {
            rectArea.right = shortEdge;
        }
        else if ( metrics.density == 4.0 )
        {
            rectArea.right = shortEdge;
        }
        else
            rectArea.right = shortEdge;
        rectArea.bottom = (float)(bottom - top) - rectArea.top;
        // Integer halves of the view size, also used by the hit test and the splitters.
        centerPoint.x = getWidth() / 2;
        centerPoint.y = getHeight() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the smaller of the measured sides for both, so the ring fits and onLayout sees a
        // square.
        int shortEdge = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(shortEdge, shortEdge);
    }

    /**
     * The cheap bounding-square test runs first; the distance check uses squared values and is
     * inclusive, so a point exactly on the inner circle counts as inside it and falls outside the
     * ring.
     */
    private boolean isPointInCircle(double circleX, double circleY, double radius, double pointX, double pointY){
        return isInRectangle(circleX, circleY, radius, pointX, pointY) &&
                (((circleX-pointX)*(circleX-pointX)) + ((circleY-pointY)*(circleY-pointY)) <= radius * radius);
    }

    private boolean isInRectangle(double centerX, double centerY, double radius, double x, double y){
        return x >= centerX - radius && x <= centerX + radius &&
                y >= centerY - radius && y <= centerY + radius;
    }

    /**
     * Per-gesture state: previousIndex is the section last toggled by the current drag (-1 for
     * none), and isMoving records any move since the press so lifting the finger does not toggle
     * again.
     */
    int previousIndex = -1;
    boolean isPressed = false;
    boolean isMoving = false;

    /**
     * The end point is at index*15 degrees measured clockwise from straight down; 180 is a
     * multiple of 15, so the 24 lines fall on the section boundaries. Their inner parts are
     * covered by the centre circle drawn afterwards.
     */
    private void drawSplitter(Canvas canvas, int index, Paint paint)
    {
        int startX = centerPoint.x - (int) (theRadius * Math.sin(Math.toRadians(index * SLOT_DEGREE_UNIT)));
        int startY = centerPoint.y + (int) (theRadius * Math.cos(Math.toRadians(index * SLOT_DEGREE_UNIT)));
        canvas.drawLine(startX, startY, centerPoint.x, centerPoint.y, paint);
    }

    private int getTouchSectionIndex(float touchX, float touchY)
    {
        float deltaX = (touchX - centerPoint.x);
        float deltaY = (touchY - centerPoint.y);

        // Only touches on the ring between the inner circle and the outer edge count
        if (isPointInCircle(centerPoint.x, centerPoint.y, theRadius, touchX, touchY) &&
                isPointInCircle(centerPoint.x, centerPoint.y, theRadius - theStroke, touchX, touchY) == false)
        {
            // With x passed first, atan2 measures from straight down in the range -PI to PI, so
            // adding PI gives degrees from 0 to 360.
            double angle = (float) (Math.atan2(deltaX, deltaY));

            int degree = (int) ((angle + Math.PI) * 180.0 / Math.PI);


            // Straight up gives 360 and index 0, straight right gives 270 and index 6, and
            // straight down gives 180 and index 12. A degree of 0, just left of the top, gives 24,
            // which wraps to the last section, 23.
            int sectionIndex = (int)( (360.0f - degree) / SLOT_DEGREE_UNIT) % MAX_SLOT_COUNT;

            Logger.i("Found Degree : " + degree + "[" + sectionIndex + "]");

            return sectionIndex;
        }

        // Returned for any point in the centre disc or outside the outer edge.
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ArrayList<SectionInfo> orgList = sectionForDay;
        if (isDayMode == false)
            orgList = sectionForNight;

        // Drawn at radius minus half the ring width with a stroke of the ring width, so the grey
        // band covers exactly the ring the hit test accepts, 120 to 200 in the 400-pixel example.
        canvas.drawCircle(getWidth()/2, getHeight()/2, theRadius - (theStroke / 2), backgroundPaint);

        for( SectionInfo info : orgList )
        {
            if ( info.isSelected == false )
                continue;

            // Canvas arcs start at 3 o'clock, so subtracting 90 puts section 0 at 12 o'clock;
            // section 6 starts at 0 degrees, to the right, matching the hit test. useCenter true
            // draws a full pie wedge that the centre circle later trims.
            canvas.drawArc(rectArea, info.degreeStart - 90, 15.0f, true, sectionPaint);
        }

        for(int i=0; i<MAX_SLOT_COUNT; i++)
        {
            drawSplitter(canvas, i, splitterPaint);
        }

        // This fill must follow the wedges and splitters to hide their parts inside the ring.
        canvas.drawCircle(getWidth()/2, getHeight()/2, theRadius - theStroke, centerPaint);
        // The stroke is centred on its radius, so this white band runs from the inner ring edge
        // outward by effectStroke, 120 to 140 in the 400-pixel example.
        canvas.drawCircle(getWidth()/2, getHeight()/2, theRadius - theStroke + effectStroke / 2, effectPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        int action = event.getAction();

        // Masking drops the pointer index bits so only the action type is compared.
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                isPressed = true;
                // A gesture lifted off the ring or cancelled leaves these set; each new one starts afresh
                isMoving = false;
                previousIndex = -1;
                int sectionIndex = getTouchSectionIndex(touchX, touchY);
                if ( sectionIndex != -1 )
                {
                    SectionInfo info = getInfoFromIndex(sectionIndex, isDayMode);
                    if ( info != null ){
                        info.inTouching = true;
                    }

                    // A press is consumed only on the ring; off the ring the event goes to
                    // View.onTouchEvent, whose result decides whether the rest of the gesture
                    // arrives.
                    return true;
                }

            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                if ( isPressed )
                {
                    isMoving = true;
                    int currentIndex = getTouchSectionIndex(touchX, touchY);
                    if (currentIndex != -1)
                    {
                        // A section is toggled only when the finger enters a section other than
                        // the last one toggled, so staying inside one section toggles it once. The
                        // first move after the press toggles the section under the finger, often
                        // the one pressed.
                        if ( previousIndex != currentIndex )
                        {
                            if ( previousIndex != -1 )
                            {
                                SectionInfo info = getInfoFromIndex(previousIndex, isDayMode);
                                if ( info != null )
                                {
                                    info.inTouching = false;
                                }
                            }

                            previousIndex = currentIndex;
                            SectionInfo info = getInfoFromIndex(currentIndex, isDayMode);
                            if ( info != null )
                            {
                                info.inTouching = true;
                                info.isSelected = !info.isSelected;

                                invalidate();
                            }

                            // Moves that stay in the same section or leave the ring fall through
                            // to the superclass.
                            return true;
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                isPressed = false;
                int sectionIndex = getTouchSectionIndex(touchX, touchY);
                if ( sectionIndex != -1 )
                {
                    SectionInfo info = getInfoFromIndex(sectionIndex, isDayMode);
                    if ( info != null ){
                        info.inTouching = false;

                        // A press that never moved is a tap and toggles here; a drag has already
                        // toggled its sections while moving.
                        if ( isMoving == false )
                        {
                            info.isSelected = !info.isSelected;
                            invalidate();
                        }
                    }

                    previousIndex = -1;
                    isMoving = false;
                    return true;
                }

                // Lifting off the ring still clears the move flag but toggles nothing.
                isMoving = false;
            }
            break;
        }

        return super.onTouchEvent(event);
    }


}
