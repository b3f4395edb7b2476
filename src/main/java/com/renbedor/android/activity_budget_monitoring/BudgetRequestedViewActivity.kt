/*
 * Shows the activity budgets already requested for a visit in a list. The visit arrives as the
 * "visit_info" intent extra and is handed to the view model before loading starts. Each list the
 * view model emits either shows the no-data message or is passed to the adapter.
 */
package com.renbedor.android.activity_budget_monitoring

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.activity_budget_monitoring.adapter.ActivityBudgetRequestedAdapter
import com.renbedor.android.activity_budget_monitoring.view_model.ActivityRequestedViewModel
import com.renbedor.android.databinding.ActivityBudgetRequestViewBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.BaseActivity

class BudgetRequestedViewActivity : BaseActivity() {
    lateinit var binding: ActivityBudgetRequestViewBinding
    lateinit var viewModel: ActivityRequestedViewModel
    var adapter:ActivityBudgetRequestedAdapter = ActivityBudgetRequestedAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBudgetRequestViewBinding.inflate(layoutInflater)
        // The view model is scoped to this activity, so it is kept across configuration changes
        // rather than recreated with the activity.
        viewModel = ViewModelProviders.of(this).get(ActivityRequestedViewModel::class.java)
        // Assigned before loadData is called, so the visit is already set when loading begins.
        viewModel.visit = intent.getParcelableExtra2("visit_info", Visit::class.java)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setupToolbar("Request Activity", null, true)

        binding.rvRequestedData.layoutManager = LinearLayoutManager(this@BudgetRequestedViewActivity)
        binding.rvRequestedData.adapter = adapter

        viewModel.loadData()
        // The observer is bound to this activity's lifecycle and runs again for every list the
        // view model emits.
        viewModel.activities.observe(this, {
            if(it.isEmpty()){
                binding.txtNoDataFound.visibility = View.VISIBLE
            }else{
                binding.txtNoDataFound.visibility = View.GONE
                // submitList compares the new list with the one currently shown and updates only
                // the rows that differ.
                adapter.submitList(it)
            }
        })

    }

}
