/*
 * RecyclerView that limits its own height to the screen height minus 180 dp, whatever height limit
 * its parent offers.
 */
package com.renbedor.android.field_coaching.plan.plan_sales.viewsalesby;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.util.ScreenUtils;

public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.dpToPx(180);
        // The parent's heightSpec is dropped and replaced by AT_MOST the cap, so a short list
        // stays short and a long one stops at the cap and scrolls; e.g. a 2000 px screen with a
        // 540 px offset gives a 1460 px cap.
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
