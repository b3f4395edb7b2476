package com.renbedor.android.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Horizontal dashboard bar: a track, a fill for value / max and a label drawn over it. The label
 * is the percentage unless setLabel gives other text.
 */
public class ProgressBarView extends View {

    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#1E88E5");
    private static final int TRACK_COLOR = Color.parseColor("#E0E0E0");

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /** Share of the bar that is filled, 0..1; animated towards value / max. */
    private float mFraction = 0f;
    private String mLabel = "0%";
    private ValueAnimator mAnimator;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(TRACK_COLOR);
        mProgressPaint.setColor(DEFAULT_PROGRESS_COLOR);
        mLabelPaint.setColor(Color.BLACK);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the bar to value out of max (a value above max fills the bar) and resets the label to
     * the percentage, e.g. (100, 45, true) shows "45%". With animate the fill grows to its new
     * length; otherwise it jumps there.
     */
    public void setValue(int max, int value, boolean animate) {
        float target = max <= 0 ? 0f : Math.max(0f, Math.min(1f, value / (float) max));
        mLabel = (max <= 0 ? 0 : Math.round(value * 100f / max)) + "%";

        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mFraction, target);
            mAnimator.setDuration(800);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mFraction = target;
        }
        invalidate();
    }

    /**
     * Replaces the text drawn on the bar until the next setValue.
     */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = Math.round(20 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;

        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);

        if (mFraction > 0f) {
            mRect.set(left, top, left + (right - left) * mFraction, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }

        if (mLabel != null) {
            float textY = (top + bottom) / 2f - (mLabelPaint.descent() + mLabelPaint.ascent()) / 2f;
            canvas.drawText(mLabel, (left + right) / 2f, textY, mLabelPaint);
        }
    }
}
