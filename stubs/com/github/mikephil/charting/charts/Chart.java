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
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: holds its data, description and legend, and draws them. Subclasses draw the data itself into the
 * area left over by the legend.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Shown instead of the chart while it has no data.
     */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * The chart is drawn at once at its end state; the grow-in animation is not reproduced.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Call after changing the data in place; the next draw measures it again.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Removes the data; the no-data text shows again.
     */
    public void clear() {
        mData = null;
        invalidate();
    }

    /**
     * Empties the data of its data sets but keeps the data object.
     */
    public void clearValues() {
        if (mData != null) {
            mData.clearValues();
        }
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Whether the data has anything to draw.
     */
    protected abstract boolean hasValues();

    /**
     * Draws the data into the content area.
     */
    protected abstract void drawContent(Canvas canvas, RectF content);

    /**
     * Legend items in order: labels and their colours.
     */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = Math.round(dp(200));
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(fallback, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(fallback, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }

        if (mData == null || !hasValues()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(0xF5, 0x7C, 0x00));
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, area.centerX(), area.centerY(), mTextPaint);
            }
            return;
        }

        float descriptionHeight = 0f;
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            descriptionHeight = mTextPaint.getFontSpacing();
        }

        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        float legendHeight = 0f;
        if (mLegend.isEnabled() && !labels.isEmpty()) {
            legendHeight = drawLegend(canvas, area, labels, colors, false);
        }

        RectF content = new RectF(area.left, area.top, area.right,
                area.bottom - Math.max(legendHeight, descriptionHeight) - dp(4));
        if (content.height() > 0) {
            drawContent(canvas, content);
        }

        if (legendHeight > 0) {
            drawLegend(canvas, area, labels, colors, true);
        }
        if (descriptionHeight > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), area.right - dp(4), area.bottom - mTextPaint.descent(), mTextPaint);
        }
    }

    /**
     * Lays out (and with draw, draws) the legend along the bottom of the area.
     *
     * @return the legend's height
     */
    private float drawLegend(Canvas canvas, RectF area, List<String> labels, List<Integer> colors, boolean draw) {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.BLACK);
        float lineHeight = mTextPaint.getFontSpacing();
        float form = mTextPaint.getTextSize() * 0.8f;
        float gap = dp(4);

        // First pass: break into lines.
        List<List<Integer>> lines = new ArrayList<>();
        List<Integer> line = new ArrayList<>();
        float x = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float width = form + gap + mTextPaint.measureText(labels.get(i)) + 3 * gap;
            if (mLegend.isWordWrapEnabled() && !line.isEmpty() && x + width > area.width()) {
                lines.add(line);
                line = new ArrayList<>();
                x = 0f;
            }
            line.add(i);
            x += width;
        }
        lines.add(line);
        float height = lines.size() * lineHeight + gap;
        if (!draw) {
            return height;
        }

        float baseline = area.bottom - height + lineHeight - mTextPaint.descent();
        for (List<Integer> items : lines) {
            x = area.left + gap;
            for (int i : items) {
                mLegendFormPaint.setColor(colors.get(i));
                float formTop = baseline - (mTextPaint.descent() - mTextPaint.ascent()) / 2f - form / 2f + mTextPaint.descent();
                canvas.drawRect(x, formTop, x + form, formTop + form, mLegendFormPaint);
                x += form + gap;
                canvas.drawText(labels.get(i), x, baseline, mTextPaint);
                x += mTextPaint.measureText(labels.get(i)) + 3 * gap;
            }
            baseline += lineHeight;
        }
        return height;
    }
}
