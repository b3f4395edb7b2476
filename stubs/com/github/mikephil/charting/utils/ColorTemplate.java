/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Material Design 500 tones: blue, green, amber, red, purple. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(0x21, 0x96, 0xF3), Color.rgb(0x4C, 0xAF, 0x50), Color.rgb(0xFF, 0xC1, 0x07),
            Color.rgb(0xF4, 0x43, 0x36), Color.rgb(0x9C, 0x27, 0xB0)
    };

    private ColorTemplate() {
    }
}
