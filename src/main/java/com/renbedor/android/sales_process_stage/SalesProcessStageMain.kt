/*
 * Screen that lists the sales process stages for one visit and has a search box. onCreateView
 * inflates the layout through a themed inflater and obtains SalesProcessViewModel. It hands the
 * view model the visit from the "visit_info" argument, then wires the observer, adapter and search
 * listener before asking the view model to load. The observer feeds each non-empty list to
 * SalesProcessAdapter, and typing in the search box runs the adapter's filter over that list.
 */
package com.renbedor.android.sales_process_stage

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSalesProcessStageMainBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.sales_process_stage.adapter.SalesProcessAdapter
import com.renbedor.android.sales_process_stage.view_model.SalesProcessViewModel
import com.renbedor.android.util.AppThemeUtils

class SalesProcessStageMain : RenbedorFunction(), SearchView.OnQueryTextListener {
    private lateinit var viewModel: SalesProcessViewModel
    private lateinit var binding: FragmentSalesProcessStageMainBinding
    private lateinit var salesProcessAdapter: SalesProcessAdapter
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The app theme name comes from the "renbedor" preferences and falls back to "default".
        sharedPreferences = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        binding = DataBindingUtil.inflate(
            AppThemeUtils()
                .materialInflater(inflater,
                    requireContext(),
                    sharedPreferences.getString("app_theme", "default")
                ),
            R.layout.fragment_sales_process_stage_main, container, false)
        // The visit must be set before initAdapter, because the adapter is built with
        // viewModel.visit.
        viewModel = ViewModelProviders.of(this).get(SalesProcessViewModel::class.java)
        viewModel.visit = arguments?.getParcelable("visit_info")
        // The observer is registered before the adapter exists. This works because LiveData
        // delivers only once the view lifecycle is started, which happens after onCreateView
        // returns, so salesProcessAdapter is already set by the first callback.
        initObserver()
        initAdapter()
        initSearch()
        viewModel.loadData()
        binding.lifecycleOwner
        return binding.root
    }

    private fun initSearch() {
        binding.search.setOnQueryTextListener(this)
    }

    private fun initObserver(){
        viewModel.salesProcessModelList.observe(viewLifecycleOwner, Observer {
            salesProcessModelList ->
            run {
                // An empty list only shows the no-data view, and it is not passed to the adapter.
                if(salesProcessModelList!!.isNotEmpty()){
                    salesProcessAdapter.submitList(salesProcessModelList)
                    salesProcessAdapter.modifyList(salesProcessModelList)
                    binding.noData.visibility = View.GONE
                } else {
                    binding.noData.visibility = View.VISIBLE
                }
            }
        })
    }
    private fun initAdapter(){
        salesProcessAdapter = SalesProcessAdapter(viewModel.visit)
        binding.salesProcessRecycler.layoutManager = LinearLayoutManager(context)
        binding.salesProcessRecycler.adapter = salesProcessAdapter
    }

    /**
     * Returning false lets the SearchView apply its default submit handling; filtering already
     * happens as the text changes.
     */
    override fun onQueryTextSubmit(newText: String?): Boolean {
        return false
    }

    /**
     * Filtering is skipped while the loaded list is empty. Returning true marks the text change as
     * handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (viewModel.salesProcessModelList.value!!.isNotEmpty())
            salesProcessAdapter.filter.filter(newText)
        return true
    }

    /**
     * Left empty, since hasFunctionMenu reports that no function menu is offered.
     */
    override fun showFunctionMenu(view: View) {

    }

    override fun hasFunctionMenu(): Boolean = false
}
