package com.renbedor.android.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows a picture (loaded by Picasso from its address) full screen; pinch to zoom, tap to close.
 */
public class ImageZoomDialog {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    private ImageZoomDialog() {
    }

    public static void show(Context context, String imageUrl) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = imageView.getScaleX() * detector.getScaleFactor();
                        scale = Math.max(MIN_SCALE, Math.min(scale, MAX_SCALE));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1
                        && !scaleDetector.isInProgress() && imageView.getScaleX() == MIN_SCALE) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        dialog.setContentView(imageView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(imageView);
        }
        dialog.show();
    }
}
