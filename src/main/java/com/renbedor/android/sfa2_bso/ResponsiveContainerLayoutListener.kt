/*
 * Rearranges a row of totals into stacked label–value rows once the layout has been measured,
 * unless both given widths reach 80 dp and 80 sp in pixels. It must be registered on the layout's
 * ViewTreeObserver and fires only once. When the widths fall short, it detaches seven label/value
 * pairs through the activity, wraps each pair in a horizontal row, and stacks the rows in a new
 * vertical container appended to totalContainer.
 */
package com.renbedor.android.sfa2_bso

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout

internal class ResponsiveContainerLayoutListener(private val layout: LinearLayout, private val totalViewWidth: Int, private val subtotalViewWidth: Int, private val activity: Sfa2BsoFinalizeActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first means the rearrangement runs only once, even though adding views
        // below triggers further layout passes.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // The dp threshold scales with screen density only: at density 2.0, 80 dp is 160 px.
        val maxTextWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, layout.context.resources.displayMetrics).toInt()
        // The sp threshold also scales with the user's font size: at density 2.0 and font scale
        // 1.3 it is 208 px, so the stricter of the two limits decides.
        val maxTextHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 80f, layout.context.resources.displayMetrics).toInt()
        // Keep the horizontal layout when both values are wide enough in dp and in sp
        if (totalViewWidth >= maxTextWidthPx && subtotalViewWidth >= maxTextWidthPx &&
                totalViewWidth >= maxTextHeightPx && subtotalViewWidth >= maxTextHeightPx) {
            return
        }

        layout.orientation = LinearLayout.VERTICAL
        // Each pair is detached before it is re-added below, because Android's addView throws for
        // a view that still has a parent.
        activity.removeViewFromParent(activity.binding.subtotalLbl, activity.binding.subtotal)
        activity.removeViewFromParent(activity.binding.discountLbl, activity.binding.discount)
        activity.removeViewFromParent(activity.binding.vatLbl, activity.binding.vat)
        activity.removeViewFromParent(activity.binding.totalLbl, activity.binding.total)
        activity.removeViewFromParent(activity.binding.preOhdLbl, activity.binding.preOhd)
        activity.removeViewFromParent(activity.binding.linesSoldLbl, activity.binding.linesSold)
        activity.removeViewFromParent(activity.binding.postOhdLbl, activity.binding.postOhd)

        // Rows are added in this fixed order, so the stacked display follows it from subtotal down
        // to postOhd.
        val container = activity.createVerticalContainer()
        container.addView(activity.createHorizontalContainer(activity.binding.subtotalLbl, activity.binding.subtotal))
        container.addView(activity.createHorizontalContainer(activity.binding.discountLbl, activity.binding.discount))
        container.addView(activity.createHorizontalContainer(activity.binding.vatLbl, activity.binding.vat))
        container.addView(activity.createHorizontalContainer(activity.binding.totalLbl, activity.binding.total))
        container.addView(activity.createHorizontalContainer(activity.binding.preOhdLbl, activity.binding.preOhd))
        container.addView(activity.createHorizontalContainer(activity.binding.linesSoldLbl, activity.binding.linesSold))
        container.addView(activity.createHorizontalContainer(activity.binding.postOhdLbl, activity.binding.postOhd))

        activity.binding.totalContainer.addView(container)
    }
}
