/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Range, label count and label formatter of an axis.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mValueFormatter;
    private boolean mGranularityEnabled = false;
    private boolean mCustomMinimum = false;
    private boolean mCustomMaximum = false;
    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 0f;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * Null restores the plain number labels.
     */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /**
     * With granularity the labels stay on whole steps (x = 0, 1, 2, ...), never between them.
     */
    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /**
     * Fixes the lower end of the axis instead of taking it from the data.
     */
    public void setAxisMinimum(float min) {
        mCustomMinimum = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /**
     * Fixes the upper end of the axis instead of taking it from the data.
     */
    public void setAxisMaximum(float max) {
        mCustomMaximum = true;
        mAxisMaximum = max;
    }

    /**
     * The upper end follows the data again.
     */
    public void resetAxisMaximum() {
        mCustomMaximum = false;
    }

    /**
     * @param force exactly this many labels, spread evenly from the lowest to the highest value
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public boolean hasCustomMinimum() {
        return mCustomMinimum;
    }

    public boolean hasCustomMaximum() {
        return mCustomMaximum;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    /**
     * The label of one axis position, through the formatter set on the axis at this moment.
     */
    public String getFormattedLabel(float value) {
        IAxisValueFormatter formatter = mValueFormatter;
        if (formatter == null) {
            return plain(value);
        }
        String label = formatter.getFormattedValue(value, this);
        return label == null ? "" : label;
    }

    static String plain(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
