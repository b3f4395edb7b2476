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

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * A donut of slices, starting at the top and going clockwise, with the values in the slices, the entry labels
 * inside them or outside on leader lines, and an optional text in the hole.
 */
public class PieChart extends Chart<PieData> {

    /** Radius of the hole as a share of the pie's radius. */
    private static final float HOLE_RADIUS = 0.5f;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawEntryLabels = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private int mHoleColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /**
     * In dp.
     */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /**
     * Drawn in the hole; "\n" breaks lines.
     */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /**
     * In dp.
     */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    /**
     * Colour the hole is painted with; transparent leaves the full pie visible.
     */
    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    private PieDataSet dataSet() {
        PieData data = getData();
        return data == null || data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
    }

    @Override
    protected boolean hasValues() {
        PieDataSet set = dataSet();
        return set != null && !set.getEntries().isEmpty();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        List<PieEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getLabel() != null && !entries.get(i).getLabel().isEmpty()) {
                labels.add(entries.get(i).getLabel());
                colors.add(set.getColor(i));
            }
        }
    }

    @Override
    protected void drawContent(Canvas canvas, RectF area) {
        PieDataSet set = dataSet();
        List<PieEntry> entries = set.getEntries();
        boolean outside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && mDrawEntryLabels;

        float cx = area.centerX();
        float cy = area.centerY();
        float radius = Math.min(area.width(), area.height()) / 2f - dp(set.getSelectionShift());
        if (outside) {
            radius /= 1f + set.getValueLinePart1Length() + 0.1f;
        }
        if (radius <= 0) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }

        // Slices.
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0f ? 0f : Math.abs(entries.get(i).getValue()) / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }

        // Hole and centre text.
        mSlicePaint.setColor(mHoleColor);
        canvas.drawCircle(cx, cy, radius * HOLE_RADIUS, mSlicePaint);
        if (mCenterText.length() > 0) {
            mTextPaint.setColor(mCenterTextColor);
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = mCenterText.toString().split("\n");
            float lineHeight = mTextPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
        }

        // Values (in the ring) and entry labels.
        angle = 270f;
        float ringRadius = radius * (1f + HOLE_RADIUS) / 2f;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = total == 0f ? 0f : Math.abs(entry.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;

            boolean drawValue = set.isDrawValuesEnabled();
            String label = mDrawEntryLabels ? entry.getLabel() : null;
            if (drawValue) {
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(set.getFormattedValue(entry, 0), cx + ringRadius * cos, cy + ringRadius * sin,
                        mTextPaint);
            }
            if (label == null || label.isEmpty()) {
                continue;
            }
            mTextPaint.setColor(mEntryLabelColor);
            mTextPaint.setTextSize(dp(mEntryLabelTextSize));
            if (outside) {
                float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float x1 = cx + start * cos;
                float y1 = cy + start * sin;
                float x2 = cx + bend * cos;
                float y2 = cy + bend * sin;
                float x3 = x2 + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                mLinePaint.setColor(Color.BLACK);
                mLinePaint.setStrokeWidth(dp(1));
                canvas.drawLine(x1, y1, x2, y2, mLinePaint);
                canvas.drawLine(x2, y2, x3, y2, mLinePaint);
                mTextPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, x3 + (cos >= 0 ? dp(2) : -dp(2)), y2 + mTextPaint.getTextSize() / 3f, mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y = cy + ringRadius * sin + (drawValue ? mTextPaint.getFontSpacing() : 0f);
                canvas.drawText(label, cx + ringRadius * cos, y, mTextPaint);
            }
        }
    }
}
