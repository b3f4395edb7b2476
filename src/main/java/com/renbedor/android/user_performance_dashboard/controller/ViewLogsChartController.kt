/*
 * Builds a table of account classification values from a map of string lists. The constructor
 * shows the loading view, asks the view model to load, then registers the observer. Each emission
 * of the map runs tableLayout, which adds one TableRow per header entry and hides the loading view
 * when done.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.view.View
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.viewmodel.ViewLogsChartViewModel

class ViewLogsChartController(
        private val dashboardFragment: HomeFragment,
        mainBinding: FragmentHomeBinding
) {

    private val viewModel = ViewModelProviders.of(dashboardFragment)[ViewLogsChartViewModel::class.java]
    private val binding = mainBinding.containerVisitLogsChartPage

    init {
        // Lets binding expressions in the layout follow LiveData using the fragment's lifecycle.
        binding.lifecycleOwner = dashboardFragment

        loading(true)

        viewModel.loadData()

        initObserver()
    }

    // Key 12 holds the row headers, keys 0..11 hold the column values
    private fun tableLayout(hashmap: HashMap<Int, List<String>>) {
        // Key 12 and every key from 0 to 11 must be present, or !! throws. Each value list must
        // have at least as many entries as the header list, or columnValues[i] is out of range.
        val headerDynamicTextView = hashmap[12] !!
        // Turns column lists into rows: row i has header i, then entry i from each of the lists
        // under keys 0 to 11.
        for (i in 0 until hashmap[12] !!.size) {
            val row = TableRow(dashboardFragment.context)

            val cell = TextView(dashboardFragment.context)
            cell.text = headerDynamicTextView[i]
            cell.setBackgroundResource(R.drawable.cell_background)
            cell.setPadding(16, 16, 16, 16)
            row.addView(cell)

            for (x in 0..11) {
                val cell = TextView(dashboardFragment.context)
                val columnValues = hashmap[x] !!
                cell.setPadding(16, 16, 16, 16)
                cell.text = columnValues[i]
                cell.textAlignment = View.TEXT_ALIGNMENT_CENTER
                cell.setBackgroundResource(R.drawable.cell_background)
                row.addView(cell)
            }

            binding.tableLayoutContainer.addView(row)
        }

        // The loading view is hidden only after every row has been added.
        loading(false)
    }

    private fun initObserver() {
        viewModel.accountClassificationList.observe(dashboardFragment, Observer {
            tableLayout(it)
        })
    }

    /**
     * The spinner and the scrolling table are shown in turn, so exactly one of them is visible.
     */
    private fun loading(isLoading: Boolean) {
        binding.loadingContainer.loadingContainer.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.horizontalView.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

}
