package com.renbedor.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedor.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature box of the finalize screens: a "Signature" caption with a Clear action above a pad the
 * customer signs on with a finger. Until something is drawn (or a saved signature is loaded) there
 * is no signature, and getSignatureBitmap returns null.
 */
public class SignatureWidget extends LinearLayout {

    private static final int DEFAULT_PAD_HEIGHT_DP = 150;

    private final SignaturePad mPad;
    private final TextView mClear;

    public SignatureWidget(Context context) {
        this(context, null);
    }

    public SignatureWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView caption = new TextView(context);
        caption.setText("Signature");
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(caption, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mClear = new TextView(context);
        mClear.setText("Clear");
        mClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mClear.setTextColor(Color.parseColor("#1E88E5"));
        int padding = dp(8);
        mClear.setPadding(padding, padding, padding, padding);
        mClear.setOnClickListener(v -> clearSignature());
        header.addView(mClear, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPad = new SignaturePad(context);
        addView(mPad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(DEFAULT_PAD_HEIGHT_DP)));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The signature as drawn on the pad (on white), or null when nothing has been signed.
     */
    public Bitmap getSignatureBitmap() {
        return mPad.getSignature();
    }

    /**
     * Shows a signature saved earlier; it counts as signed until cleared. Null clears the pad.
     */
    public void setSignatureBitmap(Bitmap bitmap) {
        mPad.load(bitmap);
    }

    public void clearSignature() {
        mPad.clear();
    }

    /**
     * Locks the pad: the signature can no longer be drawn on or cleared.
     */
    public void disableSignature() {
        mPad.setEnabled(false);
        mClear.setEnabled(false);
        mClear.setAlpha(0.4f);
    }

    /**
     * Height of the signing pad in dp.
     */
    public void setSignatureSize(int size) {
        ViewGroup.LayoutParams params = mPad.getLayoutParams();
        params.height = dp(size);
        mPad.setLayoutParams(params);
    }

    /**
     * Writes the bitmap as JPEG to RenbedorAndroid/.takePictures/folderName/fileName.jpg in the
     * app's picture storage, replacing a file of the same name.
     *
     * @return false when the file could not be written
     */
    public boolean saveImage(String folderName, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new StorageUtils().renbedorDir(getContext(),
                "RenbedorAndroid" + File.separator + ".takePictures" + File.separator + folderName, "");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".jpg"))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The drawing surface. Strokes are kept as paths, so the signature can be rendered at any time
     * (also off the main thread, when a save task asks for it).
     */
    static class SignaturePad extends View {

        private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private Bitmap mLoaded;
        private boolean mSigned = false;

        SignaturePad(Context context) {
            super(context);
            mStrokePaint.setColor(Color.BLACK);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mStrokePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            mBorderPaint.setColor(Color.GRAY);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        synchronized void load(Bitmap bitmap) {
            mPath.reset();
            mLoaded = bitmap;
            mSigned = bitmap != null;
            invalidate();
        }

        synchronized void clear() {
            if (!isEnabled()) {
                return;
            }
            mPath.reset();
            mLoaded = null;
            mSigned = false;
            invalidate();
        }

        synchronized Bitmap getSignature() {
            if (!mSigned) {
                return null;
            }
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0) {
                // Not laid out yet, so nothing can have been drawn: only a loaded signature.
                return mLoaded;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawSignature(canvas);
            return bitmap;
        }

        private void drawSignature(Canvas canvas) {
            if (mLoaded != null) {
                canvas.drawBitmap(mLoaded, null, fit(mLoaded, getWidth(), getHeight()), null);
            }
            canvas.drawPath(mPath, mStrokePaint);
        }

        /**
         * The largest rectangle of the bitmap's shape that fits the pad, centred.
         */
        private static RectF fit(Bitmap bitmap, int width, int height) {
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = (width - w) / 2f;
            float top = (height - h) / 2f;
            return new RectF(left, top, left + w, top + h);
        }

        @Override
        protected synchronized void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawSignature(canvas);
            canvas.drawRect(new Rect(0, 0, getWidth() - 1, getHeight() - 1), mBorderPaint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            synchronized (this) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps a surrounding scroll view from taking the stroke.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        mPath.moveTo(x, y);
                        // A tap leaves a dot.
                        mPath.lineTo(x + 0.1f, y + 0.1f);
                        mSigned = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        for (int i = 0; i < event.getHistorySize(); i++) {
                            mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                        }
                        mPath.lineTo(x, y);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPath.lineTo(x, y);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        return true;
                }
            }
            invalidate();
            return true;
        }
    }
}
