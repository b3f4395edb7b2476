/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled series of entries with its colours and value-text style.
 */
public abstract class DataSet<T extends Entry> {

    /**
     * Which entry getEntryForXValue picks when none sits exactly at the x asked for.
     */
    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    private final List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        mLabel = label;
        mColors.add(Color.rgb(0x21, 0x96, 0xF3));
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Entries take these colours in turn (entry i gets colour i modulo the count).
     */
    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public int getColor() {
        return mColors.isEmpty() ? Color.BLACK : mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /**
     * The entry at xValue or, when none is exactly there, the one the rounding picks; among entries at the same x
     * the one nearest closestToY (NaN: the first). Null when the set is empty or nothing fits the rounding.
     */
    public T getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
        T best = null;
        for (T entry : mEntries) {
            float dx = entry.getX() - xValue;
            if (rounding == Rounding.UP && dx < 0 || rounding == Rounding.DOWN && dx > 0) {
                continue;
            }
            if (best == null) {
                best = entry;
                continue;
            }
            float bestDx = Math.abs(best.getX() - xValue);
            float thisDx = Math.abs(dx);
            if (thisDx < bestDx || thisDx == bestDx && best.getX() == entry.getX() && !Float.isNaN(closestToY)
                    && Math.abs(entry.getY() - closestToY) < Math.abs(best.getY() - closestToY)) {
                best = entry;
            }
        }
        return best;
    }

    /**
     * The text drawn at an entry, through the set's formatter or as a plain number.
     */
    public String getFormattedValue(T entry, int dataSetIndex) {
        if (mValueFormatter != null) {
            String text = mValueFormatter.getFormattedValue(entry.getY(), entry, dataSetIndex, null);
            return text == null ? "" : text;
        }
        float value = entry.getY();
        if (value == Math.rint(value) && Math.abs(value) < 1e9) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
