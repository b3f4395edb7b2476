/*
 * Fragment that lists activity budgets for an optional visit. onCreateView reads the visit from
 * the arguments and gives it to the view model and the adapter. It then registers the observer,
 * wires the RecyclerView and asks the view model to load data. The observer either shows the
 * no-data message or passes the list to the adapter. The function menu opens the requested-budgets
 * screen and forwards the same visit to it.
 */
package com.renbedor.android.activity_budget_monitoring

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.activity_budget_monitoring.adapter.ActivityBudgetAdapter
import com.renbedor.android.activity_budget_monitoring.view_model.ActivityBudgetViewModel
import com.renbedor.android.databinding.FragmentActivityBudgetMonitoringBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit

class ActivityBudgetMonitoringMain : RenbedorFunction(){
    private lateinit var binding : FragmentActivityBudgetMonitoringBinding
    private lateinit var viewModel : ActivityBudgetViewModel

    private var adapter = ActivityBudgetAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater , R.layout.fragment_activity_budget_monitoring , container ,false)
        viewModel = ViewModelProviders.of(this).get(ActivityBudgetViewModel::class.java)
        // visit stays null when the fragment has no arguments or they lack the "visit_info" key.
        // That null is passed on unchanged to the adapter and to the menu's intent.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        adapter.setupVisitDetails(viewModel.visit)
        setupObservers()
        binding.rvActivityBudgetMonitoring.layoutManager = LinearLayoutManager(context)
        binding.rvActivityBudgetMonitoring.adapter = adapter
        viewModel.loadData()
        return binding.root
    }

    private fun setupObservers() {
        viewModel.activities.observe(viewLifecycleOwner, Observer {
            // An empty list returns before submitList, so the adapter keeps whatever list it last
            // received while the message is shown.
            if (it.isEmpty()){
                binding.txtNoDataFound.visibility = View.VISIBLE
                return@Observer
            }
            binding.txtNoDataFound.visibility = View.GONE
            adapter.submitList(it)
        })
    }

    override fun hasFunctionMenu() = true

    override fun showFunctionMenu(anchorView: View) {
        val menu = PopupMenu(context, anchorView, 0, com.dantsu.escposprinter.R.attr.actionOverflowMenuStyle, 0)
        menu.menuInflater.inflate(R.menu.fragment_activity_budget_monitoring, menu.menu)

        // The listener ignores which item was clicked, so every menu item opens the same screen.
        // Returning false reports the click as not consumed.
        menu.setOnMenuItemClickListener {
            val intent = Intent(context, BudgetRequestedViewActivity::class.java)
            intent.putExtra("visit_info" , viewModel.visit)
            startActivity(intent)
            return@setOnMenuItemClickListener false
        }
        menu.show()
    }

}
