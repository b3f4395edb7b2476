/*
 * Checks the subtotal and total field widths after a layout pass and, if either is below a
 * threshold, makes the layout vertical and regroups every label with its value into its own
 * horizontal row. These rows sit inside one new vertical container.
 */
package com.renbedor.android.sfa2_vso

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class ResponsiveContainerListener(
    private val layout: LinearLayout,
    private val activity: Sfa2VsoOrderBreakdownActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregisters before changing views, so the regrouping could not run again on the next
        // layout pass.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val binding = activity.binding
        val subtotalW = binding.subtotal.width
        val totalW = binding.total.width
        // 80 dp in pixels, for example 160 px at density 2.0.
        val minW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, layout.context.resources.displayMetrics).toInt()
        // 100 sp in pixels, which also follows font scale; it serves as a second width threshold
        // below.
        val minH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 100f, layout.context.resources.displayMetrics).toInt()

        // Stack label/value pairs vertically when the amount fields are too narrow
        if (totalW < minW || subtotalW < minW || totalW < minH || subtotalW < minH) {
            layout.orientation = LinearLayout.VERTICAL
            // All seven pairs go through removeViewFromParent before any is added to a row, since
            // Android refuses to add a view that still has a parent.
            activity.removeViewFromParent(binding.subtotalLbl, binding.subtotal)
            activity.removeViewFromParent(binding.discountLbl, binding.discount)
            activity.removeViewFromParent(binding.vatLbl, binding.vat)
            activity.removeViewFromParent(binding.totalLbl, binding.total)
            activity.removeViewFromParent(binding.preOhdLbl, binding.preOhd)
            activity.removeViewFromParent(binding.linesSoldLbl, binding.linesSold)
            activity.removeViewFromParent(binding.postOhdLbl, binding.postOhd)

            val container = activity.createVerticalContainer()
            container.addView(activity.createHorizontalContainer(binding.subtotalLbl, binding.subtotal))
            container.addView(activity.createHorizontalContainer(binding.discountLbl, binding.discount))
            container.addView(activity.createHorizontalContainer(binding.vatLbl, binding.vat))
            container.addView(activity.createHorizontalContainer(binding.totalLbl, binding.total))
            container.addView(activity.createHorizontalContainer(binding.preOhdLbl, binding.preOhd))
            container.addView(activity.createHorizontalContainer(binding.linesSoldLbl, binding.linesSold))
            container.addView(activity.createHorizontalContainer(binding.postOhdLbl, binding.postOhd))

            // All regrouped rows join totalContainer as its one new child.
            binding.totalContainer.addView(container)
        }
    }
}
