/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.components;

/**
 * A value axis of bar and line charts, on the left or the right side.
 */
public class YAxis extends AxisBase {

    /**
     * Which of the two value axes a data set is measured against.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
