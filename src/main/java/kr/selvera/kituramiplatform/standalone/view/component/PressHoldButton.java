/*
 * Turns an image button into a repeat-while-held control. A touch down starts a single-thread
 * scheduler that posts onChangedValue to the activity's UI thread every 150 ms. An up or cancel
 * shuts the scheduler down, posts one final callback and swaps the background back. setupButton
 * must be called before the first touch, since the activity it stores is what posts every
 * callback.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kr.selvera.kituramiplatform.standalone.R;

public class PressHoldButton extends ImageButton implements View.OnTouchListener {

    private PressHoldButtonListener pressHoldButtonListener = null;
    /**
     * Non-null only between a press and its release; it also stops a repeated down event from
     * starting a second scheduler.
     */
    private ScheduledExecutorService continuousChecker;
    private Activity activity;
    private boolean isIncrease = true;
    /**
     * Written on the scheduler thread by each tick and read on the UI thread at release, to tell a
     * quick tap from a hold.
     */
    private boolean isChanged = false;

    public PressHoldButton(Context context) {
        super(context);
        init(null, 0);
    }

    public PressHoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PressHoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setupButton(Activity inActivity, PressHoldButtonListener inListener, boolean increaseType){
        activity = inActivity;
        pressHoldButtonListener = inListener;
        isIncrease = increaseType;
    }
    private void startUpdating() {
        if (continuousChecker != null)
            return;

        continuousChecker = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once, so a hold of about 400 ms gives ticks at 0, 150 and 300 ms:
        // three onChangedValue calls, then onReleaseHold.
        continuousChecker.scheduleAtFixedRate(new UpdateCounterTask(), 0, 150, TimeUnit.MILLISECONDS);
    }

    private void stopUpdating() {
        continuousChecker.shutdownNow();
        continuousChecker = null;
        if(pressHoldButtonListener == null) return;
        // If the release comes before the first tick has run, one onChangedValue is sent as a tap;
        // otherwise the hold has already sent its changes and only onReleaseHold follows.
        if(!isChanged)
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pressHoldButtonListener.onChangedValue(isIncrease);
            }
        });
        else
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pressHoldButtonListener.onReleaseHold();
                }
            });
        // Reset so that the next press starts out as a tap.
        isChanged = false;
    }

    private class UpdateCounterTask implements Runnable {
        @Override
        public void run() {
            isChanged = true;
            if(pressHoldButtonListener == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pressHoldButtonListener.onChangedValue(isIncrease);
                }
            });
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PressHoldButton, defStyle, 0);

        a.recycle();
        setOnTouchListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // A cancel is handled like an up, so the scheduler stops when the gesture is taken away,
        // for example by a scrolling parent.
        boolean isRelease = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        boolean isPress = event.getAction() == MotionEvent.ACTION_DOWN;
        ImageButton imageButton = (ImageButton)v;
        if (isRelease) {
            stopUpdating();
            if(isIncrease)
                imageButton.setBackgroundResource(R.mipmap.function04_button_up);
            else
                imageButton.setBackgroundResource(R.mipmap.function04_button_down);
        } else if (isPress) {
            startUpdating();
            if(isIncrease)
                imageButton.setBackgroundResource(R.mipmap.function04_button_push_up);
            else
                imageButton.setBackgroundResource(R.mipmap.function04_button_push_down);
        }
        // Returning false leaves the event to ImageButton's own handling, so the pressed state and
        // click listeners still work.
        return false;
    }

    public interface PressHoldButtonListener
    {
        public void onChangedValue(boolean isIncrease);
        public void onReleaseHold();
    }

}
