/*
 * Connects the landing-page section of the home dashboard to LandingPageViewModel. The binding
 * receives the view model, and the fragment as its lifecycle owner, so layout expressions can read
 * the view model's LiveData. The init block then registers one observer per LiveData. The table
 * observer replaces the progress indicator with the table and hands it the LandingPageTable model.
 * Seven graph observers each copy a LandingPageGraph's label, value and target into one bar and
 * that bar's target text. Observers registered with the fragment receive values only while it is
 * at least started, and they are removed when it is destroyed.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ControllerLandingPageBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageGraph
import com.renbedor.android.user_performance_dashboard.data.landing_page.LandingPageTable
import com.renbedor.android.user_performance_dashboard.viewmodel.LandingPageViewModel
import com.renbedor.android.util.StringUtils

class LandingPageController(
    dashboardFragment: HomeFragment,
    mainBinding: FragmentHomeBinding
) {
    private val binding: ControllerLandingPageBinding = mainBinding.containerLandingPage
    /**
     * ViewModelProviders returns the same instance for every request made with this fragment as
     * owner, so the state here is shared with anything else that obtains LandingPageViewModel from
     * the fragment.
     */
    private val viewModel: LandingPageViewModel =
        ViewModelProviders.of(dashboardFragment).get(LandingPageViewModel::class.java)

    init {
        binding.viewmodel = viewModel
        // Without a lifecycle owner, LiveData referenced in the layout's binding expressions would
        // not update the views.
        binding.lifecycleOwner = dashboardFragment
        val landingPageTableDataObserver =
            Observer<LandingPageTable> {
                binding.containerProgressTable.visibility = View.GONE
                binding.tableCell.visibility = View.VISIBLE
                binding.model = it
            }
        viewModel.landingPageTableData.observe(dashboardFragment, landingPageTableDataObserver)

        val salesMtdObserver =
            Observer<LandingPageGraph> {
                binding.barSalesMtd.setLabel(it.label)
                // Each bar receives 100 as its first argument and the graph's value as its second.
                // The same call is repeated for all seven bars below.
                binding.barSalesMtd.setValue(100,it.value,true)
                // Every target text goes through moneyFormatter after the Int-to-Double
                // conversion, whichever metric the bar shows.
                binding.salesMtdTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        viewModel.salesMtdData.observe(dashboardFragment, salesMtdObserver)

        val visitComplianceObserver =
            Observer<LandingPageGraph> {
                binding.barVisitCompliance.setLabel(it.label)
                binding.barVisitCompliance.setValue(100,it.value,true)
                // The visit compliance bar is filled the same way as sales MTD: label first, then
                // value, then target text.
                binding.visitComplianceTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        viewModel.visitComplianceData.observe(dashboardFragment, visitComplianceObserver)

        val productivityScheduleObserver =
            Observer<LandingPageGraph> {
                binding.barProductivitySchedule.setLabel(it.label)
                binding.barProductivitySchedule.setValue(100,it.value,true)
                // Each productivity observer writes only to its own bar and its own target text
                // view, so the two productivity graphs update independently.
                binding.productivityScheduleTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        viewModel.productivityScheduleData.observe(dashboardFragment, productivityScheduleObserver)

        val productivityTotalVisitsObserver =
            Observer<LandingPageGraph> {
                binding.barProductivityTotalVisits.setLabel(it.label)
                binding.barProductivityTotalVisits.setValue(100,it.value,true)
                binding.productivityTotalVisitsTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        // The observe call is tied to the fragment, so each of these graph LiveData feeds stops
        // delivering once the fragment is destroyed.
        viewModel.productivityTotalVisitsData.observe(
            dashboardFragment,
            productivityTotalVisitsObserver
        )

        val tradeInventoryScheduleObserver =
            Observer<LandingPageGraph> {
                binding.barTradeInventorySchedule.setLabel(it.label)
                binding.barTradeInventorySchedule.setValue(100,it.value,true)
                // The trade inventory schedule follows the same label, value and target order as
                // the other bars.
                binding.tradeInventoryScheduleTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        viewModel.tradeInventoryScheduleData.observe(
            dashboardFragment,
            tradeInventoryScheduleObserver
        )

        val tradeInventoryTotalVisitsObserver =
            Observer<LandingPageGraph> {
                binding.barTradeInventoryTotalVisits.setLabel(it.label)
                binding.barTradeInventoryTotalVisits.setValue(100,it.value,true)
                // The trade inventory total visits target is also formatted as money, like every
                // other target text.
                binding.tradeInventoryTotalVisitsTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        viewModel.tradeInventoryTotalVisitsData.observe(
            dashboardFragment,
            tradeInventoryTotalVisitsObserver
        )

        val collectedArVarObserver =
            Observer<LandingPageGraph> {
                binding.barCollectedArVar.setLabel(it.label)
                binding.barCollectedArVar.setValue(100,it.value,true)
                binding.collectedArVarTarget.text = StringUtils.moneyFormatter(it.target.toDouble())
            }
        // This last observer completes the set of eight, so each LiveData the view model exposes
        // here has exactly one observer from this controller.
        viewModel.collectedArVarData.observe(dashboardFragment, collectedArVarObserver)
    }
}
