// Stand-in for MPAndroidChart (PhilJay): ValueFormatter.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Turns an axis value into the label the chart draws for it. Subclasses override
 * getFormattedValue; the default prints the number with at most one decimal.
 */
public abstract class ValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.#");

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
