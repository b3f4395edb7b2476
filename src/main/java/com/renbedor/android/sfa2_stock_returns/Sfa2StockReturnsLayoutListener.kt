/*
 * Runs the main screen's layout check once, after the next global layout pass. The listener
 * removes itself first, so later layouts do not trigger it again.
 */
package com.renbedor.android.sfa2_stock_returns

import android.view.ViewTreeObserver
import android.widget.LinearLayout

class Sfa2StockReturnsLayoutListener(
    private val layout: LinearLayout,
    private val main: Sfa2StockReturnsMain,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        main.checkAndAdjustLayoutIfNeeded()
    }
}
