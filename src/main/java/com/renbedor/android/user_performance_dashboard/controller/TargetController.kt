/*
 * Fills the sales target card of the dashboard: selling days, actual sales, today's target and the
 * total target, the trend and a progress bar. The fragment-scoped view model receives the visit
 * and the van setting before loadData is called, so the load uses them. The observer ignores null
 * results and copies each field of a non-null result into its text view.
 */
package com.renbedor.android.user_performance_dashboard.controller

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ElementHomeDashboardTargetBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.viewmodel.TargetViewModel
import com.renbedor.android.util.DateTimeUtils

class TargetController(
        dashboardFragment: HomeFragment,
        val binding: FragmentHomeBinding,
        visit: Visit?,
        sourceVan: Boolean
) {
    private val targetBinding: ElementHomeDashboardTargetBinding = binding.containerTarget
    var viewModel: TargetViewModel

    init {
        viewModel = ViewModelProviders.of(dashboardFragment).get(TargetViewModel::class.java)
        viewModel.setVisitData(visit)
        viewModel.setSettings(sourceVan)
        viewModel.loadData()

        targetBinding.textDate.text = DateTimeUtils.getDateReadable()

        viewModel.targetData.observe(dashboardFragment, Observer {
            if (it != null) {
                targetBinding.textSellingDays.text = it.sellingDays
                targetBinding.textActualValue.text = it.totalSales
                targetBinding.textTargetToday.text = it.targetForToday
                targetBinding.textTotalTarget.text = it.target
                targetBinding.textTrendValue.text = it.trend
                targetBinding.textTrendPercent.text = it.trendPercentage
                // The progress view takes a whole number, so the sales percentage is converted
                // with toInt().
                targetBinding.progressView.progress = it.salesPercentage.toInt()
            }
        })
    }
}
