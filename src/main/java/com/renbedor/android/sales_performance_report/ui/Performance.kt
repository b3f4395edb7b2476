/*
 * A fragment that shows a performance report through data binding to its own PerformanceViewModel
 * and reloads that model whenever the parent fragment's SharedViewModel publishes a different date
 * range. onCreateView registers the observer, binds the model, shows the optional rows the general
 * settings switch on, and then starts the first load with the model's current dates.
 */
package com.renbedor.android.sales_performance_report.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.databinding.FragmentPerformanceBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.sales_performance_report.view_model.PerformanceViewModel
import com.renbedor.android.sales_performance_report.view_model.SharedViewModel
import com.renbedor.android.tablestructures.GeneralSettingsTable

class Performance:RenbedorFunction() {

    private lateinit var binding: FragmentPerformanceBinding
    private lateinit var viewModel: PerformanceViewModel
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPerformanceBinding.inflate(inflater)
        // Scoped to this fragment, while the shared model is scoped to the parent fragment, so
        // sibling fragments under the same parent share one date filter.
        viewModel = ViewModelProviders.of(this).get(PerformanceViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireParentFragment()).get(SharedViewModel::class.java)
        initObservers()
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // Optional items, shown only when enabled in the general settings
        if (GeneralSettingsTable.getSettings(requireContext(),"spr_call_index_setting",false)){
            binding.sprCallIndex.visibility = View.VISIBLE
        }
        if (GeneralSettingsTable.getSettings(requireContext(),"spr_unplanned_calls_setting",false)){
            binding.sprUnplannedCalls.visibility = View.VISIBLE
        }

        // The first load uses the model's own dates, because the observer only reloads when the
        // shared range differs from them.
        viewModel.loadData()

        return binding.root
    }

    private fun initObservers(){
        sharedViewModel.dateFilterData.observe(viewLifecycleOwner, {
            // LiveData hands its latest value to each new observer, so an unchanged range is
            // skipped here to avoid a second identical load.
            if (it.dateTo == viewModel.dateTo && it.dateFrom == viewModel.dateFrom)
                return@observe
            viewModel.dateFrom = it.dateFrom
            viewModel.dateTo = it.dateTo
            viewModel.loadData()
        })
    }

    /**
     * There is no function menu, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View) {

    }
}
