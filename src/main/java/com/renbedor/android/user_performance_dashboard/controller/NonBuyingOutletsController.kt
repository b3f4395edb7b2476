/*
 * Shows the non-buying outlets section of the home dashboard: a progress bar, a count and a detail
 * dialog for each of non-buying outlets, unproductive CDE outlets and credit past due outlets. The
 * constructor gets the view model scoped to the fragment, passes the van setting and observes its
 * data. The data is only requested later, when onScrolled finds the section on screen, and the
 * progress container stays shown until then. Each emission hides the progress container, fills the
 * views and re-binds the buttons.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ControllerNonBuyingOutletsBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.dialog.CreditPastDueDialog
import com.renbedor.android.user_performance_dashboard.dialog.NonBuyingDialog
import com.renbedor.android.user_performance_dashboard.dialog.UnproductiveCDEDialog
import com.renbedor.android.user_performance_dashboard.viewmodel.NonBuyingOutletsViewModel
import com.renbedor.android.util.DateTimeUtils
import java.text.DecimalFormat

class NonBuyingOutletsController(
        dashboardFragment: HomeFragment,
        private val mainBinding: FragmentHomeBinding,
        sourceVan: Boolean
) {
    private val binding: ControllerNonBuyingOutletsBinding = mainBinding.containerNonBuyingOutlets
    /**
     * Uses grouping with two fixed decimals, so 1234.5 gives "1,234.50"; a value under one, such
     * as 0.5, gives ".50" with no leading zero.
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    /**
     * Set on the first visible scroll so that later scrolls do not request the data again.
     */
    private var loaded = false

    var viewModel: NonBuyingOutletsViewModel

    init {
        viewModel = ViewModelProviders.of(dashboardFragment).get(NonBuyingOutletsViewModel::class.java)

        binding.textDate.text = DateTimeUtils.getDateReadable()
        viewModel.setSetting(sourceVan)

        viewModel.nonBuyingOutletsData.observe(dashboardFragment, Observer {
            val data = it

            binding.containerProgress.visibility = View.GONE
            binding.contents.visibility = View.VISIBLE

            binding.apply {
                nonBuyingOutletsProgress.progress = data.nonBuyingPercentage
                nonBuyingOutlets.text = data.nonBuyingOutlets
                // This dialog receives the view model itself, while the other two receive details
                // taken from this emission; the listeners are replaced on each emission, so they
                // use the latest data.
                btnNonBuyingOutlets.setOnClickListener { NonBuyingDialog(dashboardFragment, viewModel).create().show() }

                unproductiveCdeProgress.progress = data.unProductiveCDEPercentage
                unproductiveCde.text = data.unProductiveCDEOutlets
                btnUnproductiveCde.setOnClickListener { UnproductiveCDEDialog(dashboardFragment, data.unProductiveCDEDetails).create().show() }

                creditPastDueProgress.progress = data.creditPastDuePercentage
                creditPastDueOutlets.text = data.creditPastDueOutlets.toString()
                creditPastDueAmount.text = decimalFormat.format(data.creditPastDueAmount).toString()
                btnCreditPastDue.setOnClickListener { CreditPastDueDialog(dashboardFragment, data.creditPastDueDetails).create().show() }
            }
        })
    }

    // Loads the data once, the first time this section becomes visible
    fun onScrolled() {
        val r = Rect()
        mainBinding.dashboardContainer.getHitRect(r)
        // getLocalVisibleRect overwrites r with the visible part of the progress container and
        // returns true if any of it is on screen.
        if (binding.containerProgress.getLocalVisibleRect(r)) {
            if (!loaded) {
                loaded = true
                viewModel.loadData()
            }
        }
    }
}
