/*
 * Rearranges the bottom bar once the layout has been measured. If the running-total text has grown
 * too wide, the total, the bottom view and the submit button are moved out of their separate
 * parent layouts into one new horizontal row. That row is appended to row2Bottom, and the
 * container is switched to vertical stacking.
 */
package com.renbedor.android.sfa2_bso

import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

class DataResponsivenessListener(
    private val container: LinearLayout,
    private val main: Sfa2BookingSalesOrderMain
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes the listener run only once. Without it, the reparenting below
        // starts new layout passes that would move the views again.
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val datatextView: TextView = main.binding.runningTotalCount
        // The width is zero until the view has been measured, which is why this check waits for a
        // global layout pass.
        val datatextViewWidth = datatextView.width

        val x120 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 120f,
            main.requireContext().resources.displayMetrics
        ).toInt()
        val x150 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 150f,
            container.context.resources.displayMetrics
        ).toInt()

        // Either threshold is enough, so the smaller one decides. At density 2.0 and font scale
        // 1.0, x120 is 240 px and x150 is 300 px, so a width of 241 px switches the layout.
        if (datatextViewWidth > x120 || datatextViewWidth > x150){
            container.orientation = LinearLayout.VERTICAL
            // These casts throw ClassCastException if any parent is not a LinearLayout.
            val dataTextLayout: LinearLayout =
                main.binding.runningTotalCount.parent as LinearLayout
            val submitTextLayout: LinearLayout =
                main.binding.btnSubmit.parent as LinearLayout
            val bottomViewLayout: LinearLayout =
                main.binding.bottomView.parent as LinearLayout
            // Each view must be detached before it is added to the new row. addView throws
            // IllegalStateException for a child that still has a parent.
            dataTextLayout.removeView(main.binding.runningTotalCount)
            bottomViewLayout.removeView(main.binding.bottomView)
            submitTextLayout.removeView(main.binding.btnSubmit)
            val myCustomLayoutBottom = LinearLayout(main.context)
            myCustomLayoutBottom.orientation = LinearLayout.HORIZONTAL
            val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, 0, 0)
            myCustomLayoutBottom.layoutParams = lp
            // The add order sets the left-to-right order in the new row: total, bottom view,
            // submit button.
            myCustomLayoutBottom.addView(main.binding.runningTotalCount)
            myCustomLayoutBottom.addView(main.binding.bottomView)
            myCustomLayoutBottom.addView(main.binding.btnSubmit)
            main.binding.row2Bottom.addView(myCustomLayoutBottom)
        }
        
    }
}
