/*
 * Once the container has been laid out, checks whether either of two widths falls below 80dp or
 * 80sp and, if so, rebuilds the summary block into vertical rows. The listener detaches itself on
 * its first callback. It then uses the activity's binding and helper methods to detach each
 * label/value pair and regroup the pairs as rows in a new vertical container added to
 * totalContainer. The widths are supplied at construction, not measured from the views inside the
 * callback.
 */
package com.renbedor.android.sfa2_vso

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout

class ResponsiveContainerLayoutListener(
    private val container: LinearLayout,
    private val totalViewWidth: Int,
    private val subtotalViewWidth: Int,
    private val activity: Sfa2VsoFinalizeActivity
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Remove listener để chỉ chạy một lần
        container.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Kiểm tra xem có đủ không gian không
        val displayMetrics = container.context.resources.displayMetrics
        // At density 2.0, 80dp is 160 px; toInt drops any fraction.
        val minWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, displayMetrics).toInt()
        // The sp threshold also scales with the user's font size, so at density 2.0 and font scale
        // 1.3 it becomes 208 px. If either width is below either threshold, the block is
        // rearranged.
        val minSpWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 80f, displayMetrics).toInt()
        if (totalViewWidth < minWidth || subtotalViewWidth < minWidth ||
            totalViewWidth < minSpWidth ||
            subtotalViewWidth < minSpWidth
        ) {
            // The original container switches to vertical stacking before its pairs are moved out.
            container.orientation = LinearLayout.VERTICAL

            // Tách các view ra
            activity.removeViewFromParent(
                *arrayOf(
                    activity.binding.subtotalLbl,
                    activity.binding.subtotal
                )
            )
            // Each pair is detached before it is regrouped because Android rejects adding a view
            // that already has a parent.
            activity.removeViewFromParent(
                *arrayOf(
                    activity.binding.discountLbl,
                    activity.binding.discount
                )
            )
            activity.removeViewFromParent(*arrayOf(activity.binding.vatLbl, activity.binding.vat))
            activity.removeViewFromParent(*arrayOf(activity.binding.totalLbl, activity.binding.total))
            activity.removeViewFromParent(*arrayOf(activity.binding.preOhdLbl, activity.binding.preOhd))
            activity.removeViewFromParent(
                *arrayOf(
                    activity.binding.linesSoldLbl,
                    activity.binding.linesSold
                )
            )
            activity.removeViewFromParent(
                *arrayOf(
                    activity.binding.postOhdLbl,
                    activity.binding.postOhd
                )
            )

            // Tạo container mới cho từng hàng
            val verticalLayout = activity.createVerticalContainer()

            // Rows go in the same order the pairs were detached: subtotal, discount, VAT, total,
            // preOhd, linesSold, postOhd.
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.subtotalLbl,
                    activity.binding.subtotal
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.discountLbl,
                    activity.binding.discount
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.vatLbl,
                    activity.binding.vat
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.totalLbl,
                    activity.binding.total
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.preOhdLbl,
                    activity.binding.preOhd
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.linesSoldLbl,
                    activity.binding.linesSold
                )
            )
            verticalLayout.addView(
                activity.createHorizontalContainer(
                    activity.binding.postOhdLbl,
                    activity.binding.postOhd
                )
            )

            // The new block is appended as the last child of totalContainer, with no layout params
            // given here.
            activity.binding.totalContainer.addView(verticalLayout)
        }
    }
}
