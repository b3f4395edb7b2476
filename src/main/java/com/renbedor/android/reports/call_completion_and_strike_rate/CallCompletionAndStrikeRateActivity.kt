/*
 * Shows the call-completion and strike-rate report for a date range the user picks. onCreate binds
 * the layout to the view model, then wires the filter and the result observer. A range starting
 * after the current date only raises an alert; any other range goes to the view model, and a
 * progress bar replaces the content until the observed data arrives, swaps them back and becomes
 * the bound model.
 */
package com.renbedor.android.reports.call_completion_and_strike_rate

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityCallCompletionAndStrikeRateBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils

class CallCompletionAndStrikeRateActivity : BaseActivity() {
    private lateinit var binding: ActivityCallCompletionAndStrikeRateBinding
    private lateinit var viewModel: CallCompletionAndStrikeRateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_completion_and_strike_rate)
        viewModel = ViewModelProvider(this).get(CallCompletionAndStrikeRateViewModel::class.java)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this
        initFilter()
        initObserver()
        setupToolbar(getString(R.string.call_completion_and_strike_rate), getString(R.string.reports), true)
    }
    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePickerFragment = DateRangePickerFragment()
            dateRangePickerFragment.setOnDatePickedListener { startDate, endDate ->
                if (startDate > DateTimeUtils.getDate()) {
                    AlertDialogUtil.showAlertDialog(
                        this,
                        getString(R.string.renbedor_message),
                        getString(R.string.future_date_is_not_allowed)
                    )
                } else {
                    viewModel.setDateRangeFilter(startDate,endDate)
                    // The content stays hidden until the observer in initObserver receives the new
                    // report and reverses these two visibility changes.
                    binding.content.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
            dateRangePickerFragment.show(supportFragmentManager, "")
        }
    }
    private fun initObserver() {
        viewModel.callCompletionAndStrikeRateData.observe(this, Observer {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.model = it
        })
    }

}
