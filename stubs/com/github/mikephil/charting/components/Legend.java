/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.components;

/**
 * The colour key under the chart: one coloured square and label per data set (per slice for pie charts).
 */
public class Legend extends ComponentBase {

    private boolean mWordWrapEnabled = false;

    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }

    /**
     * With word wrap the items continue on a new line instead of running off the right edge.
     */
    public void setWordWrapEnabled(boolean enabled) {
        mWordWrapEnabled = enabled;
    }
}
