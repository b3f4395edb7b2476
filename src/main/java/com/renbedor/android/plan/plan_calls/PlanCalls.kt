/*
 * Shows the plan-calls summary screen. It inflates the data-bound layout and gets a CallsViewModel
 * scoped to this fragment. It then sets a date range from the first of the current month to
 * yesterday and asks the view model to load figures for that range, which the layout reads through
 * the binding.
 */
package com.renbedor.android.plan.plan_calls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.FragmentPlanCallsBinding
import com.renbedor.android.plan.plan_calls.view_model.CallsViewModel
import com.renbedor.android.util.DateTimeUtils
import java.util.Calendar

class PlanCalls: Fragment() {
    private lateinit var binding: FragmentPlanCallsBinding
    private lateinit var viewModel: CallsViewModel
    private lateinit var fromDate: String
    private lateinit var toDate: String
    private lateinit var calendar: Calendar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlanCallsBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(CallsViewModel::class.java)

        // Must run before loadData, which reads the lateinit fromDate and toDate set here.
        initDateTime()

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        viewModel.loadData(fromDate, toDate)

        return binding.root
    }

    private fun initDateTime() {
        // first day of month
        calendar = Calendar.getInstance()
        calendar[Calendar.DAY_OF_MONTH] = 1
        fromDate = DateTimeUtils.parseDate(calendar.time)
        // current date - 1
        calendar = Calendar.getInstance()
        // Run on the 15th, the range is the 1st to the 14th; run on the 1st, toDate falls on the
        // previous month's last day, earlier than fromDate.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        toDate = DateTimeUtils.parseDate(calendar.time)
    }
}
