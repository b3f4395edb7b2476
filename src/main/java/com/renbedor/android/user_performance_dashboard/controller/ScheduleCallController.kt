/*
 * Draws the scheduled call section: the visit-day count, the call completion and strike rate text,
 * and a pie chart splitting scheduled outlets into visits with sales, visits without sales and
 * remaining. The constructor gets the fragment-scoped view model, passes the van setting, requests
 * the data and observes the result. onScrolled can request the data once more, on the first scroll
 * that shows the chart. Chart styling that does not depend on data is set once after the observer
 * is registered, and each emission rebuilds the data set.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.graphics.Color
import android.graphics.Rect
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.ControllerScheduleCallListBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.viewmodel.ScheduleCallViewModel
import com.renbedor.android.util.DateTimeUtils
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class ScheduleCallController(
        dashboardFragment: HomeFragment,
        private val mainBinding: FragmentHomeBinding,
        visit: Visit?,
        sourceVan: Boolean
) {
    private val binding: ControllerScheduleCallListBinding = mainBinding.containerScheduleCalls
    private var loaded = false

    var viewModel: ScheduleCallViewModel

    init {
        viewModel = ViewModelProviders.of(dashboardFragment).get(ScheduleCallViewModel::class.java)
        binding.textDate.text = DateTimeUtils.getDateReadable()
        viewModel.setSetting(sourceVan)

        viewModel.loadData()
        viewModel.scheduleCall.observe(dashboardFragment, Observer {
            val scheduleCall = it

            // With a visitTodayCount of 8 this reads "8 Out of SCL (VISIT DAY)".
            binding.textVisitToday.text = String.format("%s Out of SCL (VISIT DAY)", scheduleCall.visitTodayCount)
            binding.textCallCompletion.text = scheduleCall.callCompletionRate
            binding.textStrikeRate.text = scheduleCall.strikeRate

            // Setup Graph
            val saleType = if (sourceVan) "VAOF" else "Booking"

            val entries = ArrayList<PieEntry>()
            entries.add(PieEntry(scheduleCall.visitWithSales.toFloat(), String.format("%s With %s", scheduleCall.visitWithSales, saleType)))
            entries.add(PieEntry(scheduleCall.visitWithoutSales.toFloat(), String.format("%s Without %s", scheduleCall.visitWithoutSales, saleType)))
            entries.add(PieEntry(scheduleCall.remaining.toFloat(), String.format("%s Remaining", scheduleCall.remaining)))

            val dataSet = PieDataSet(entries, "")
            dataSet.setColors(*ColorTemplate.MATERIAL_COLORS)
            dataSet.selectionShift = 5f
            dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
            dataSet.valueLinePart1OffsetPercentage = 90f
            dataSet.valueLinePart1Length = 0.2f
            dataSet.valueLinePart2Length = 0.4f
            // Slice values are hidden, and entry labels are turned off below, so the counts appear
            // only through the labels in the legend.
            dataSet.setDrawValues(false)

            val data = PieData(dataSet)
            binding.graphScheduleCall.data = data
            binding.graphScheduleCall.setEntryLabelColor(Color.BLACK)
            binding.graphScheduleCall.setEntryLabelTextSize(7f)
            binding.graphScheduleCall.animateY(500)

            // The hole shows the scheduled total; for example, a scheduleCount of 40 gives "40"
            // above "OUTLETS" on two lines.
            binding.graphScheduleCall.setCenterText(String.format("%s\nOUTLETS", scheduleCall.scheduleCount))
            binding.graphScheduleCall.holeColor = Color.TRANSPARENT
            binding.graphScheduleCall.setCenterTextColor(Color.BLACK)
            binding.graphScheduleCall.setCenterTextSize(25f)

            binding.graphScheduleCall.legend.textSize = 25f
            binding.graphScheduleCall.legend.isWordWrapEnabled = true
        })

        // These are set outside the observer, so they apply from construction whether or not data
        // has arrived.
        binding.graphScheduleCall.description.isEnabled = false
        binding.graphScheduleCall.setDrawEntryLabels(false)
    }

    // Loads the data once, the first time the graph becomes visible
    fun onScrolled() {
        val r = Rect()
        mainBinding.dashboardContainer.getHitRect(r)
        // True when any part of the chart is inside the visible area; r then holds that visible
        // part.
        if (binding.graphScheduleCall.getLocalVisibleRect(r)) {
            if (!loaded) {
                loaded = true
                viewModel.loadData()
            }
        }
    }
}
