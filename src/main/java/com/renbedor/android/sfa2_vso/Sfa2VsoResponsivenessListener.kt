/*
 * Reflows the cross-upsell screen once its views have been measured. If the running total is wider
 * than a fixed threshold, the outer layout is stacked vertically. The running total, bottom view
 * and cancel button are then regrouped into a new horizontal row added to row2Bottom. The listener
 * unregisters itself on its first callback, so the check runs once per registration.
 */
package com.renbedor.android.sfa2_vso

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout

internal class Sfa2VsoResponsivenessListener(
    private val outerLayout: LinearLayout,
    private val activity: Sfa2VsoCrossUpsellActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering before the views change keeps the layout pass caused by the regrouping
        // from running this check again and re-detaching the views.
        outerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val binding = activity.binding
        val runningTotalWidth = binding.runningTotalCount.width
        val thresholdPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100f,
            outerLayout.context.resources.displayMetrics
        ).toInt()
        // The width only has to exceed one of 100dp or 120sp, so the smaller pixel value decides.
        // At density 2 and font scale 1 those are 200px and 240px, so 200px applies.
        val abThresholdSp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            120f,
            outerLayout.context.resources.displayMetrics
        ).toInt()
        // When the running total is too wide, stack the layout and move the total,
        // bottom view and cancel button into their own row.
        if (runningTotalWidth > thresholdPx || runningTotalWidth > abThresholdSp) {
            outerLayout.orientation = LinearLayout.VERTICAL

            val parentLayout = binding.runningTotalCount.parent as LinearLayout
            val btnCancelParent = binding.btnCancel.parent as LinearLayout
            val bottomParent = binding.bottomView.parent as LinearLayout

            // Each view is detached first, because adding a view that still has a parent throws an
            // exception.
            parentLayout.removeView(binding.runningTotalCount)
            btnCancelParent.removeView(binding.btnCancel)
            bottomParent.removeView(binding.bottomView)

            val container = LinearLayout(outerLayout.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 0)
                }
            }

            container.addView(binding.runningTotalCount)
            container.addView(binding.bottomView)
            container.addView(binding.btnCancel)

            binding.row2Bottom.addView(container)
        }
    }
}
