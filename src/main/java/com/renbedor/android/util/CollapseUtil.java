package com.renbedor.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * Expand / collapse of a panel (height animation) and turning of its drop-down icon.
 */
public class CollapseUtil {

    private static final long ANIMATION_DURATION = 200;

    public CollapseUtil() {
    }

    /**
     * Expands the panel and turns its icon to 180 degrees.
     */
    public static void expandView(View view, View icon) {
        animateExpand(view);
        icon.animate().rotation(180f).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Collapses the panel and turns its icon back to 0 degrees.
     */
    public static void collapseView(View view, View icon) {
        animateCollapse(view);
        icon.animate().rotation(0f).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Shows the panel at once (no height animation) and turns its icon to 180 degrees.
     */
    public static void expandViewOld(View view, View icon) {
        view.setVisibility(View.VISIBLE);
        icon.animate().rotation(180f).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Expands the view with a height animation.
     */
    public void expand(View view) {
        animateExpand(view);
    }

    /**
     * Collapses the view with a height animation, then hides it (GONE).
     */
    public void collapse(View view) {
        animateCollapse(view);
    }

    /**
     * Shows the view at once.
     */
    public void expandV2(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view (GONE) at once.
     */
    public void collapseV2(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Turns the icon from one angle to the other, keeping the end angle.
     */
    public void rotateDropDownIcon(float fromDegrees, float toDegrees, View icon) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(ANIMATION_DURATION);
        rotate.setFillAfter(true);
        icon.startAnimation(rotate);
    }

    /**
     * Turns the icon by setting its rotation property (stays valid when the view is re-bound).
     */
    public void rotateDropDownIconV2(float fromDegrees, float toDegrees, View icon) {
        icon.setRotation(fromDegrees);
        icon.animate().rotation(toDegrees).setDuration(ANIMATION_DURATION).start();
    }

    private static void animateExpand(final View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                ((View) view.getParent()) != null ? ((View) view.getParent()).getWidth() : 0,
                ((View) view.getParent()) != null && ((View) view.getParent()).getWidth() > 0
                        ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }

    private static void animateCollapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(ANIMATION_DURATION);
        view.startAnimation(animation);
    }
}
