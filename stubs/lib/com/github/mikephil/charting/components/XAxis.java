// Stand-in for MPAndroidChart (PhilJay): XAxis.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis: one label every granularity units, drawn at the value or, with centered
 * labels, in the middle of the slot that starts at the value.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mGranularity = 1f;
    private boolean mCenterAxisLabels = false;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
