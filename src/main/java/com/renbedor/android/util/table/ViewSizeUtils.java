package com.renbedor.android.util.table;

import android.view.View;

/**
 * Measures a view at its content size (unspecified measure specs), for sizing table cells before
 * they are laid out.
 */
public class ViewSizeUtils {

    private ViewSizeUtils() {
    }

    /**
     * @param view the view to measure
     * @return the width the view wants for its content, in px
     */
    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * @param view the view to measure
     * @return the height the view wants for its content, in px
     */
    public static int getViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
