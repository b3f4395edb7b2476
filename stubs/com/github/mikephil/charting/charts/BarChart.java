/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Vertical bars, one per entry, coloured by the data set's colours in turn.
 */
public class BarChart extends BarLineChartBase<BarData> {

    /** Width of a bar (of all bars at one x together) in x units. */
    private static final float BAR_WIDTH = 0.85f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With fit bars the x axis ends exactly at the outer bar edges.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    @Override
    protected float xPadding() {
        return mFitBars ? BAR_WIDTH / 2f : 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<DataSet<? extends Entry>> sets = dataSets();
        int setCount = sets.size();
        float unit = xToPixel(1f) - xToPixel(0f);
        float groupWidth = Math.abs(unit) * BAR_WIDTH;
        float barWidth = groupWidth / Math.max(1, setCount);
        for (int s = 0; s < setCount; s++) {
            drawSet(canvas, sets.get(s), s, groupWidth, barWidth);
        }
    }

    private <E extends Entry> void drawSet(Canvas canvas, DataSet<E> set, int index, float groupWidth, float barWidth) {
        float base = yToPixel(baseline(set.getAxisDependency()), set.getAxisDependency());
        List<E> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            float left = xToPixel(entry.getX()) - groupWidth / 2f + index * barWidth;
            float top = yToPixel(entry.getY(), set.getAxisDependency());
            mBarPaint.setColor(set.getColor(i));
            canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), mBarPaint);
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set, entry, index, left + barWidth / 2f, top);
            }
        }
    }
}
