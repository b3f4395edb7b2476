/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A data set a line chart can draw ({@link com.github.mikephil.charting.data.LineDataSet}).
 */
public interface ILineDataSet {
}
