/*
 * Shows the call completion and strike rate report for a chosen date range, with the view model
 * bound into the layout. Picking a range whose start is after today only raises an alert. A valid
 * range goes to the view model and swaps the content for a progress bar. The observer swaps them
 * back and binds the new model once data arrives.
 */
package com.renbedor.android.reports_vaof

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityVaofCallCompletionAndStrikeRateBinding
import com.renbedor.android.reports_vaof.viewmodel.CallCompletionAndStrikeRateViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils

class CallCompletionAndStrikeRateActivity: BaseActivity() {
    private lateinit var binding: ActivityVaofCallCompletionAndStrikeRateBinding
    private lateinit var viewModel : CallCompletionAndStrikeRateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_vaof_call_completion_and_strike_rate
        )
        viewModel = ViewModelProvider(this).get(CallCompletionAndStrikeRateViewModel::class.java)
        binding.viewModel = viewModel
        // Needed so bound LiveData expressions in the layout update with this activity's
        // lifecycle.
        binding.lifecycleOwner = this
        initFilter()
        initObserver()
        setupToolbar(getString(R.string.call_completion_and_strike_rate), getString(R.string.reports), true)
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePicker = DateRangePickerFragment()
            dateRangePicker.setOnDatePickedListener { date1, date2 ->
                val today = DateTimeUtils.getDate()
                // Only the start date is checked against today; the end date is passed through as
                // picked.
                if (date1 > today){
                    AlertDialogUtil.showAlertDialog(
                        this,
                        getString(R.string.renbedor_message),
                        getString(R.string.future_date_is_not_allowed))
                    return@setOnDatePickedListener
                }
                viewModel.setDateRangeFilter(date1, date2)
                // Hidden here and shown again only by the observer in initObserver, so the old
                // figures are not visible while loading.
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            dateRangePicker.show(supportFragmentManager, "")
        }
    }

    private fun initObserver() {
        viewModel.callCompletionAndStrikeRateData.observe(this) {
            binding.content.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            binding.model = it
        }
    }
}
