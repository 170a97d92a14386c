/*
 * Draws a horizontal schedule of six bars that alternate between active and rest spans, with a
 * date and a time printed at each of the seven bar edges. UpdateTimeDate fills the label lists
 * starting from the current clock time. setSize derives all the geometry and widens the view to
 * three times the given width, and onDraw reads both. setSize must run before drawing, because
 * every geometry field is zero until then.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kr.selvera.kituramiplatform.standalone.R;

public class RepeatSlot extends View implements GestureDetector.OnGestureListener {
	private GestureDetector gestureDetector;
	/**
	 * Set by onScroll and cleared by an ACTION_UP that the gesture detector does not consume.
	 */
	private boolean isScrolling = false;
	
	private int VIEW_HEIGHT;
	private final int VIEW_WIDTH_MULTIPLIER = 3;
	private final int BAR_COUNT = 6;
	/**
	 * BAR_COUNT bars have BAR_COUNT + 1 boundaries, so the label lists must hold LABEL_COUNT
	 * entries.
	 */
	private final int LABEL_COUNT = 7;
	private int UNIT_WIDTH;
	private int UNIT_HEIGHT;
	private int MARGIN_SIDE;
	private int MARGIN_TOP;
	private int MARGIN_TOP_OF_SPLITTER;
	
	private Paint actPaint;
	private Paint restPaint;
	private Paint emptyPaint;
	private Paint splitPaint;
	
	private Paint datePaint;
	private Paint timePaint;
	private Rect dateBounds;
	private Rect timeBounds;
	
	/**
	 * Entry i labels bar edge i; after each UpdateTimeDate both lists hold exactly LABEL_COUNT
	 * entries, which onDraw relies on.
	 */
	private ArrayList<String> dateList;	
	private ArrayList<String> timeList;
	
	public RepeatSlot(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dateList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		Initialize(context);
	}
	
	public RepeatSlot(Context context, AttributeSet attrs) {
		super(context, attrs);
		dateList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		Initialize(context);
	}

	public RepeatSlot(Context context) {
		super(context);
		
		dateList = new ArrayList<String>();
		timeList = new ArrayList<String>();
		Initialize(context);
	}
	
	public void ClearTimeDate() {
		invalidate();
	}
	
	/**
	 * active is in minutes and rest in hours, and each edge adds to the one before it. Starting at
	 * 09:00 with 30 and 5, the edges read 09:00, 09:30, 14:30, 15:00, 20:00, 20:30 and 01:30, the
	 * last under the next day's date.
	 */
	public void UpdateTimeDate(int active, int rest) {
		int month;
		int day;
		int hour;
		int minute;
		
		Calendar today = new GregorianCalendar();
		
		dateList.clear();
		timeList.clear();
		
		month = today.get(Calendar.MONTH) + 1;
		day = today.get(Calendar.DATE);
		hour = today.get(Calendar.HOUR_OF_DAY);
		minute = today.get(Calendar.MINUTE);
		
		Date current = today.getTime();
		for (int i = 0; i < LABEL_COUNT; i++) {
			if (i == 0) {
				dateList.add(String.format(Locale.KOREA, "%02d/%02d", month, day));
				timeList.add(String.format(Locale.KOREA, "%02d:%02d", hour, minute));
			}
			else {
				long ellapsedTime = 0;
				if (i % 2 == 1) {
					// Both products are computed in int before widening, so they stay correct only
					// up to 35791 minutes of active time and 596 hours of rest.
					ellapsedTime = active * 60 * 1000;
				}
				else {
					ellapsedTime = rest * 60 * 60 * 1000;
				}
				
				current = new Date(current.getTime() + ellapsedTime);
				
				
				today.setTime(current);
				
				month = today.get(Calendar.MONTH) + 1;
				day = today.get(Calendar.DATE);
				hour = today.get(Calendar.HOUR_OF_DAY);
				minute = today.get(Calendar.MINUTE);
				
				dateList.add(String.format(Locale.KOREA, "%02d/%02d", month, day));
				timeList.add(String.format(Locale.KOREA, "%02d:%02d", hour, minute));
			}
		}
		invalidate();
	}
	
	private void Initialize(Context context) {
		gestureDetector = new GestureDetector(context, this);
		
		actPaint = new Paint();
		actPaint.setColor(0xFFef8009);	
		restPaint = new Paint();
		restPaint.setColor(0xFFb2d4eb);	
		emptyPaint = new Paint();
		emptyPaint.setColor(0xFFe5e5e5);	
		splitPaint = new Paint();
		splitPaint.setColor(0xFF000000);
		splitPaint.setStrokeWidth(5f);	
		
		Typeface light = Typeface.create("sans-serif-light", Typeface.NORMAL);
		
		datePaint = new Paint();
		datePaint.setColor(0xFFbcbcbc);
		datePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_repeat_date));
		datePaint.setTextAlign(Paint.Align.CENTER);
		datePaint.setTypeface(light);
		
		timePaint = new Paint();
		timePaint.setColor(0xFF000000);
		timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size_repeat_time));
		timePaint.setTextAlign(Paint.Align.CENTER);
		timePaint.setTypeface(light);
		
		dateBounds = new Rect();
		// Measured once from sample labels; only the heights are used, to place the two text rows
		// in onDraw.
		datePaint.getTextBounds("99/99", 0, 5, dateBounds);
		
		timeBounds = new Rect();
		timePaint.getTextBounds("99:99", 0, 5, timeBounds);
		
		// Fills the lists with defaults so that the first draw has seven labels to read.
		UpdateTimeDate(30, 5);
	}
	
	/**
	 * For width 360 and height 140: side margin 36, total width 1080, bar width (1080 - 72) / 6 =
	 * 168, bar height 40, bar top 100 and splitter top 80. The bars sit along the bottom, and the
	 * last edge lands at 1044.
	 */
	public void setSize(int width, int height) {
		VIEW_HEIGHT = height;
		
		MARGIN_SIDE = (int)((float)width * 0.1f);
		UNIT_WIDTH = ((width * VIEW_WIDTH_MULTIPLIER) - (MARGIN_SIDE * 2)) / BAR_COUNT;
		UNIT_HEIGHT = (int)((float)height / 3.5f);
		MARGIN_TOP = height - UNIT_HEIGHT;
		MARGIN_TOP_OF_SPLITTER = (int)((float)MARGIN_TOP * 0.8f);
		
		// Needs layout params to be present already; only the width is changed, and it takes
		// effect on a later layout pass.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width * VIEW_WIDTH_MULTIPLIER;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint targetPaint = null;
		
		for (int i = 0; i < LABEL_COUNT; i++) {
			// Even bars use the active colour and odd bars the rest colour, matching
			// UpdateTimeDate, where each odd edge follows an active span.
			if (i % 2 == 0) {
				targetPaint = actPaint;
			}
			else {
				targetPaint = restPaint;
			}
			
			// The seventh edge gets a splitter and labels but no bar.
			if (i < BAR_COUNT) {
				canvas.drawRect(MARGIN_SIDE + (UNIT_WIDTH * i), 
								MARGIN_TOP, 
								MARGIN_SIDE + (UNIT_WIDTH * (i + 1)), 
								MARGIN_TOP + UNIT_HEIGHT,
								targetPaint);
			}
			
			canvas.drawLine(MARGIN_SIDE + UNIT_WIDTH * i, MARGIN_TOP_OF_SPLITTER,
							MARGIN_SIDE + UNIT_WIDTH * i, VIEW_HEIGHT, 
							splitPaint);
			
			// Labels are centred on the edge's x. The date baseline sits 1.5 date heights down,
			// and the time row sits 1.5 time heights below that.
			canvas.drawText(dateList.get(i), MARGIN_SIDE + (UNIT_WIDTH * i),
							(float)dateBounds.height() * 1.5f, datePaint);
			canvas.drawText(timeList.get(i), MARGIN_SIDE + (UNIT_WIDTH * i), 
							(float)dateBounds.height() * 1.5f + (float)timeBounds.height() * 1.5f, 
							timePaint);
		}
	}
	
	public boolean onTouchEvent(MotionEvent me) {
		// onDown returns true, so the detector takes the down event and the view keeps receiving
		// the rest of the gesture.
		if (gestureDetector.onTouchEvent(me)) {
			return true;
		}
		else {
			if (me.getAction() == MotionEvent.ACTION_UP) {
				if (isScrolling) {
					isScrolling = false;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Total horizontal drag since the down event, rounded; it is only logged.
		float offset = Math.round(e2.getX() - e1.getX());
		
		Log.i("SELVERA", "SCROLL OFFSET = " + offset);
		
		isScrolling = true;
		
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		e.getX();
		e.getY();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
}
