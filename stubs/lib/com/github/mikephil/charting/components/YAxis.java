// Stand-in for MPAndroidChart (PhilJay): YAxis.
package com.github.mikephil.charting.components;

/**
 * A vertical axis (the chart has a left and a right one); its range scales the bars.
 */
public class YAxis extends AxisBase {
}
