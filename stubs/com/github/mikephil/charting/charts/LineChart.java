/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One line per data set through its entries in x order, with circles and value texts at the points.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<DataSet<? extends Entry>> sets = dataSets();
        for (int s = 0; s < sets.size(); s++) {
            if (sets.get(s) instanceof LineDataSet) {
                drawSet(canvas, (LineDataSet) sets.get(s), s);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = new ArrayList<>(set.getEntries());
        entries.sort(Comparator.comparingDouble(Entry::getX));
        if (entries.isEmpty()) {
            return;
        }

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
        float[] dash = set.getDash();
        mLinePaint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])));
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = xToPixel(entries.get(i).getX());
            float y = yToPixel(entries.get(i).getY(), set.getAxisDependency());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, mLinePaint);

        float radius = dp(set.getCircleRadius());
        for (Entry entry : entries) {
            float x = xToPixel(entry.getX());
            float y = yToPixel(entry.getY(), set.getAxisDependency());
            if (set.isDrawCirclesEnabled()) {
                mCirclePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mCirclePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, mCirclePaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, set, entry, index, x, y - (set.isDrawCirclesEnabled() ? radius : 0f));
            }
        }
    }
}
