package com.renbedor.android.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Compact signature field: a framed box that shows "Tap to sign" or the signature taken. Signing
 * happens in a {@link SignatureView} dialog, opened on the activity given to
 * {@link #initManual(Activity)}; until then the box does nothing.
 */
public class SignatureWidgetV2 extends FrameLayout {

    private final ImageView mImage;
    private final TextView mHint;
    private Bitmap mSignature;

    public SignatureWidgetV2(Context context) {
        this(context, null);
    }

    public SignatureWidgetV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureWidgetV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(Math.round(density), Color.GRAY);
        frame.setCornerRadius(4 * density);
        setBackground(frame);
        setMinimumHeight(Math.round(120 * density));

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHint = new TextView(context);
        mHint.setText("Tap to sign");
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHint.setTextColor(Color.GRAY);
        addView(mHint, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Makes the box open the signing dialog on the given activity when tapped.
     */
    public void initManual(Activity activity) {
        setOnClickListener(v -> {
            SignatureView signatureView = new SignatureView(activity);
            signatureView.setSignatureResult(this::showSignature);
            signatureView.show();
        });
    }

    private void showSignature(Bitmap signature) {
        mSignature = signature;
        mImage.setImageBitmap(signature);
        mHint.setVisibility(GONE);
    }

    /**
     * The last saved signature, or null when there is none.
     */
    public Bitmap getSignatureBitmap() {
        return mSignature;
    }

    public void clearSignature() {
        mSignature = null;
        mImage.setImageDrawable(null);
        mHint.setVisibility(VISIBLE);
    }
}
