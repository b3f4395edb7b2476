/*
 * Small stand-in for the MPAndroidChart library (com.github.PhilJay:MPAndroidChart, v3.0.x API), which the
 * package registry does not serve. Written from the app's calls only: it keeps the chart data and draws it on the
 * canvas (bars, lines, slices, axis labels and values through the app's formatters, legend, description).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Charts on an x axis and two value axes (left and right): the axis labels, grid and the mapping from values to
 * pixels are drawn here, the bars or lines by the subclass.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Value-to-pixel mapping of the current draw. */
    protected RectF mContent = new RectF();
    protected float mXMin;
    protected float mXMax;
    private final float[] mLeftRange = new float[2];
    private final float[] mRightRange = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The data sets as drawn (every data set of these charts is a DataSet).
     */
    @SuppressWarnings("unchecked")
    protected List<DataSet<? extends Entry>> dataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        T data = getData();
        if (data != null) {
            for (Object set : data.getDataSets()) {
                if (set instanceof DataSet) {
                    sets.add((DataSet<? extends Entry>) set);
                }
            }
        }
        return sets;
    }

    /**
     * Room on each side of the outermost x positions, in x units (bars need half their width).
     */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas);

    @Override
    protected boolean hasValues() {
        for (DataSet<? extends Entry> set : dataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : dataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    protected float xToPixel(float x) {
        float span = mXMax - mXMin;
        return mContent.left + (span == 0 ? 0.5f : (x - mXMin) / span) * mContent.width();
    }

    protected float yToPixel(float y, YAxis.AxisDependency dependency) {
        float[] range = dependency == YAxis.AxisDependency.RIGHT ? mRightRange : mLeftRange;
        float span = range[1] - range[0];
        return mContent.bottom - (span == 0 ? 0f : (y - range[0]) / span) * mContent.height();
    }

    /**
     * The value the bars of an axis grow from: zero, or the axis end nearest to it.
     */
    protected float baseline(YAxis.AxisDependency dependency) {
        float[] range = dependency == YAxis.AxisDependency.RIGHT ? mRightRange : mLeftRange;
        return Math.max(range[0], Math.min(range[1], 0f));
    }

    @Override
    protected void drawContent(Canvas canvas, RectF area) {
        List<DataSet<? extends Entry>> sets = dataSets();

        // X range and the positions to label.
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        TreeSet<Float> xs = new TreeSet<>();
        for (DataSet<? extends Entry> set : sets) {
            for (Entry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                xs.add(entry.getX());
            }
        }
        float pad = xPadding();
        if (xMin == xMax && pad == 0f) {
            pad = 0.5f;
        }
        mXMin = mXAxis.hasCustomMinimum() ? mXAxis.getAxisMinimum() : xMin - pad;
        mXMax = mXAxis.hasCustomMaximum() ? mXAxis.getAxisMaximum() : xMax + pad;

        // Y ranges: each axis from its own data sets, or from the other axis when it has none.
        boolean hasLeft = computeRange(sets, YAxis.AxisDependency.LEFT, mAxisLeft, mLeftRange);
        boolean hasRight = computeRange(sets, YAxis.AxisDependency.RIGHT, mAxisRight, mRightRange);
        if (!hasLeft && hasRight) {
            computeRange(sets, YAxis.AxisDependency.RIGHT, mAxisLeft, mLeftRange);
        } else if (!hasRight) {
            computeRange(sets, YAxis.AxisDependency.LEFT, mAxisRight, mRightRange);
        }

        // Axis labels (asked once per draw; the app's formatters may replace themselves on the axis).
        List<Float> leftValues = yLabelValues(mAxisLeft, mLeftRange);
        List<Float> rightValues = yLabelValues(mAxisRight, mRightRange);
        List<String> leftLabels = labels(mAxisLeft, leftValues);
        List<String> rightLabels = labels(mAxisRight, rightValues);
        List<Float> xValues = xLabelValues(xs);
        List<String> xLabels = labels(mXAxis, xValues);

        float axisTextSize = dp(mAxisLeft.getTextSize());
        mTextPaint.setTextSize(axisTextSize);
        float leftWidth = mAxisLeft.isEnabled() ? maxWidth(leftLabels) + dp(6) : dp(4);
        float rightWidth = mAxisRight.isEnabled() ? maxWidth(rightLabels) + dp(6) : dp(4);
        float xLabelHeight = mXAxis.isEnabled() ? mTextPaint.getFontSpacing() + dp(2) : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float top = area.top + mTextPaint.getFontSpacing() / 2f + (xOnTop ? xLabelHeight : 0f);
        float bottom = area.bottom - (xOnTop ? mTextPaint.getFontSpacing() / 2f : xLabelHeight);
        mContent = new RectF(area.left + leftWidth, top, area.right - rightWidth, bottom);
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }

        // Grid and value axes.
        mGridPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        mGridPaint.setStrokeWidth(dp(0.7f));
        mTextPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < leftValues.size(); i++) {
            float y = yToPixel(leftValues.get(i), YAxis.AxisDependency.LEFT);
            canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(leftLabels.get(i), mContent.left - dp(3), y + axisTextSize / 3f, mTextPaint);
            }
        }
        if (mAxisRight.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < rightValues.size(); i++) {
                float y = yToPixel(rightValues.get(i), YAxis.AxisDependency.RIGHT);
                canvas.drawText(rightLabels.get(i), mContent.right + dp(3), y + axisTextSize / 3f, mTextPaint);
            }
        }
        mGridPaint.setColor(Color.GRAY);
        canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mGridPaint);
        canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mGridPaint);
        float xAxisY = xOnTop ? mContent.top : mContent.bottom;
        canvas.drawLine(mContent.left, xAxisY, mContent.right, xAxisY, mGridPaint);

        if (mXAxis.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float baselineY = xOnTop ? mContent.top - dp(3) : mContent.bottom + mTextPaint.getFontSpacing();
            for (int i = 0; i < xValues.size(); i++) {
                canvas.drawText(xLabels.get(i), xToPixel(xValues.get(i)), baselineY, mTextPaint);
            }
        }

        canvas.save();
        canvas.clipRect(mContent.left, area.top, mContent.right, mContent.bottom);
        drawData(canvas);
        canvas.restore();
    }

    private boolean computeRange(List<DataSet<? extends Entry>> sets, YAxis.AxisDependency dependency, AxisBase axis,
                                 float[] range) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        boolean any = false;
        for (DataSet<? extends Entry> set : sets) {
            if (set.getAxisDependency() != dependency) {
                continue;
            }
            for (Entry entry : set.getEntries()) {
                min = Math.min(min, entry.getY());
                max = Math.max(max, entry.getY());
                any = true;
            }
        }
        if (!any) {
            min = 0f;
            max = 1f;
        }
        // Positive data starts at zero; 10 % head room above the highest value.
        float low = min >= 0f ? 0f : min;
        float span = max - low;
        float high = max + (span == 0f ? 1f : span * 0.1f);
        if (min < 0f) {
            low = min - (span == 0f ? 1f : span * 0.1f);
        }
        range[0] = axis.hasCustomMinimum() ? axis.getAxisMinimum() : low;
        range[1] = axis.hasCustomMaximum() ? axis.getAxisMaximum() : high;
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1f;
        }
        return any;
    }

    private static List<Float> yLabelValues(AxisBase axis, float[] range) {
        List<Float> values = new ArrayList<>();
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            values.add(range[0] + (range[1] - range[0]) * i / (count - 1));
        }
        return values;
    }

    /**
     * One label per x position holding an entry; with many positions, evenly spaced ones (whole steps when the
     * axis has granularity).
     */
    private List<Float> xLabelValues(TreeSet<Float> xs) {
        List<Float> values = new ArrayList<>(xs);
        int max = Math.max(mXAxis.getLabelCount(), 12);
        if (values.size() <= max) {
            return values;
        }
        List<Float> spread = new ArrayList<>();
        int count = mXAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float x = values.get(0) + (values.get(values.size() - 1) - values.get(0)) * i / (count - 1);
            spread.add(mXAxis.isGranularityEnabled() ? Math.round(x) : x);
        }
        return spread;
    }

    private static List<String> labels(AxisBase axis, List<Float> values) {
        List<String> labels = new ArrayList<>();
        for (float value : values) {
            labels.add(axis.getFormattedLabel(value));
        }
        return labels;
    }

    private float maxWidth(List<String> labels) {
        float width = 0f;
        for (String label : labels) {
            width = Math.max(width, mTextPaint.measureText(label));
        }
        return width;
    }

    /**
     * Draws an entry's value text just above (or, for negative values, below) the given point.
     */
    protected <E extends Entry> void drawValue(Canvas canvas, DataSet<E> set, E entry, int dataSetIndex, float x,
                                               float y) {
        String text = set.getFormattedValue(entry, dataSetIndex);
        if (text.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float offset = dp(4);
        canvas.drawText(text, x, entry.getY() < 0 ? y + offset + mTextPaint.getTextSize() : y - offset, mTextPaint);
    }
}
