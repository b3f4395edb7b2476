/*
 * Runs once after the bottom bar has been measured and checks whether the running total view is
 * wider than 120dp or 150sp. If it is, the listener switches the layout to vertical and moves the
 * running total, the bottom view and the submit button into a new horizontal row appended to
 * row2Bottom. The listener removes itself before doing anything else, so it acts on a single
 * layout pass only. It reaches the views through main's binding and context, so both must be
 * available when that pass happens.
 */
package com.renbedor.android.sfa2_vso

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout

/**
 * The listener is removed through layout's viewTreeObserver, so it should be registered through
 * that same layout.
 */
internal class Sfa2VanSalesOrderDataResponsivenessListener(
    private val layout: LinearLayout,
    private val main: Sfa2VanSalesOrderMain
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Remove listener to prevent multiple executions
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Get actual width after layout is measured
        val runningTotalCountWidth = main.binding.runningTotalCount.width

        // 120dp scales with screen density, while 150sp also scales with the user's font size. At
        // density 2.0 and font scale 1.0 these come to 240px and 300px, so any width above 240px
        // triggers the switch.
        val runningTotalCountWidth1 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120f,
            main.requireContext().resources.displayMetrics
        ).toInt()
        val totalWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            150f,
            layout.context.resources.displayMetrics
        ).toInt()

        // If the running total is too wide, convert to vertical
        if (runningTotalCountWidth > runningTotalCountWidth1 || runningTotalCountWidth > totalWidth) {
            layout.orientation = LinearLayout.VERTICAL
            // Each parent must be a LinearLayout, otherwise these casts throw.
            val runningTotalParent = main.binding.runningTotalCount.parent as LinearLayout
            val submitParent = main.binding.btnSubmit.parent as LinearLayout
            val bottomParent = main.binding.bottomView.parent as LinearLayout

            // Remove views from their parents
            runningTotalParent.removeView(main.binding.runningTotalCount)
            // A view that still has a parent cannot be added elsewhere, so all three views are
            // detached before they are re-added.
            bottomParent.removeView(main.binding.bottomView)
            submitParent.removeView(main.binding.btnSubmit)

            // Create a new horizontal container
            val horizontalContainer = LinearLayout(main.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 0)
                }
            }

            // The order of the addView calls sets the order of the views in the new row.
            horizontalContainer.addView(main.binding.runningTotalCount)
            horizontalContainer.addView(main.binding.bottomView)
            horizontalContainer.addView(main.binding.btnSubmit)
            // The original parents remain in the hierarchy, now without these children.
            main.binding.row2Bottom.addView(horizontalContainer)
        }
    }
}
