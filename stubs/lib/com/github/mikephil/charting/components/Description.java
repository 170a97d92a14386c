// Stand-in for MPAndroidChart (PhilJay): Description.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. It carries no text here, so only its enabled flag matters.
 */
public class Description extends ComponentBase {
}
