// Stand-in for MPAndroidChart (PhilJay): BarEntry.
package com.github.mikephil.charting.data;

/**
 * One bar: its position on the x axis and its height.
 */
public class BarEntry {

    private float mX;
    private final float mY;

    public BarEntry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }
}
