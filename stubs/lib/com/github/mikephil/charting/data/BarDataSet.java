// Stand-in for MPAndroidChart (PhilJay): BarDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * A series of bars with one color and a label for the legend.
 */
public class BarDataSet {

    private List<BarEntry> mValues;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    /** Replaces the entries; call BarData.notifyDataChanged and the chart's notifyDataSetChanged after. */
    public void setValues(List<BarEntry> values) {
        mValues = values;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
