package com.renbedor.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel to sign on with a finger. The label (e.g. "User Signature") is shown faintly until
 * something is drawn; getSignature() gives the drawing on a white background.
 */
public class SignatureViewPanel extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final String mLabel;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    private final Paint mLabelPaint = new Paint();
    private boolean mIsEmpty = true;

    public SignatureViewPanel(Context context, String label) {
        super(context);
        mLabel = label;
        setBackgroundColor(Color.WHITE);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);

        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setColor(Color.LTGRAY);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsEmpty && mLabel != null) {
            canvas.drawText(mLabel, getWidth() / 2f, getHeight() / 2f, mLabelPaint);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mPath.moveTo(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                mIsEmpty = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /**
     * @return the signature drawn on white, the size of the panel
     */
    public Bitmap getSignature() {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    public boolean isSignatureEmpty() {
        return mIsEmpty;
    }

    public void clearSignature() {
        mPath.reset();
        mIsEmpty = true;
        invalidate();
    }
}
