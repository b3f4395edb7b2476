/*
 * A RecyclerView whose measured height is capped at the screen height minus 280dp. The height spec
 * from its parent is replaced, so the list may be shorter than the cap but never taller.
 */
package com.renbedor.android.plan.plan_sales.viewsalesby;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.util.ScreenUtils;

public class MaxHeightRecyclerView extends RecyclerView {
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // For example, on a 2000px screen where dpToPx(280) returns 840, the cap is 1160px.
        int heightPX = screenHeight - ScreenUtils.dpToPx(280);
        // AT_MOST lets the list use less height than the cap when it has only a few rows.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(heightPX, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
