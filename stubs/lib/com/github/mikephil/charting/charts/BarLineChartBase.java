// Stand-in for MPAndroidChart (PhilJay): BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * A chart view with an x axis, a left and a right y axis, a legend, a description and its data.
 * The whole x range is always visible (the chart does not zoom or scroll).
 */
public abstract class BarLineChartBase<T extends BarData> extends View {

    protected T mData;

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();

    protected boolean mPinchZoomEnabled = false;
    protected boolean mDrawGridBackground = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Takes in changed data: recomputes the ranges of the data and of the axes, then redraws. */
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        calcMinMax();
        invalidate();
    }

    /** Sets the axes' ranges that the app has not fixed from the data. */
    protected abstract void calcMinMax();

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Kept for callers; this chart has no zoom, pinch or otherwise. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Whether the plot area is filled with a light gray background. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The x range shown: the whole x axis. */
    public float getVisibleXRange() {
        return mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    }
}
