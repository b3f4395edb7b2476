/*
 * Shows the orders for the day report for a chosen date range, with the view model bound into the
 * layout. A start date after today only raises an alert. A valid range is sent to the view model,
 * and the progress bar shows until the observer receives data, hides it and binds the model.
 * Unlike the call completion screen, the existing content stays visible while loading.
 */
package com.renbedor.android.reports_vaof

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityOrdersForTheDayBinding
import com.renbedor.android.reports_vaof.viewmodel.OrdersForTheDayViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils

class OrdersForTheDayActivity: BaseActivity() {
    private lateinit var binding: ActivityOrdersForTheDayBinding
    private lateinit var viewModel : OrdersForTheDayViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_orders_for_the_day
        )
        viewModel = ViewModelProvider(this).get(OrdersForTheDayViewModel::class.java)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = this
        initObservers()
        initFilter()
        setupToolbar(getString(R.string.order_for_the_day), getString(R.string.reports), true)
    }

    private fun initObservers() {
        viewModel.ordersForTheDayData.observe(this) {
            binding.progressBar.visibility = View.GONE
            binding.model = it
        }
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePicker = DateRangePickerFragment()
            dateRangePicker.setOnDatePickedListener { date1, date2 ->
                val today = DateTimeUtils.getDate()
                // Compares the picked start with today's date string; a start after today stops
                // here and nothing is reloaded.
                if (date1 > today){
                    AlertDialogUtil.showAlertDialog(
                        this,
                        getString(R.string.renbedor_message),
                        getString(R.string.future_date_is_not_allowed))
                    return@setOnDatePickedListener
                }
                viewModel.setDateRangeFilter(date1, date2)
                // Cleared again only by the ordersForTheDayData observer when the new result
                // arrives.
                binding.progressBar.visibility = View.VISIBLE
            }
            dateRangePicker.show(supportFragmentManager, "")
        }
    }
}
