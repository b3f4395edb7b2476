/*
 * Shows the booking-for-the-day report. The activity binds its layout to a
 * BookingForTheDayViewModel, renders each BookingForTheDay the view model emits, and lets the user
 * pick a date range. A picked range goes to the view model through setDateRangeFilter and shows
 * the progress bar, and the next emitted result hides it again. The binding and view model must
 * exist before the observers and the filter listener are wired, so onCreate creates them first.
 */
package com.renbedor.android.reports.booking_for_the_day

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityBookingForTheDayBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils

class BookingForTheDayActivity : BaseActivity() {
    private lateinit var viewModel: BookingForTheDayViewModel
    private lateinit var binding: ActivityBookingForTheDayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_booking_for_the_day)
        viewModel = ViewModelProvider(this).get(BookingForTheDayViewModel::class.java)
        binding.viewmodel = viewModel
        // Without a lifecycle owner, layout expressions bound to LiveData in the view model would
        // not refresh.
        binding.lifecycleOwner = this

        initObservers()

        initFilter()


        setupToolbar(
                getString(R.string.booking_for_the_day),
                getString(R.string.reports),
                true
        )
    }

    private fun initObservers(){
        viewModel.bookingForTheDayData.observe(this, Observer {
            // Every emission, including the first, hides the spinner and swaps the whole report
            // model into the binding.
            binding.progressBar.visibility = View.GONE
            binding.model = it
        })
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePickerFragment = DateRangePickerFragment()
            dateRangePickerFragment.setOnDatePickedListener { dateFrom, dateTo ->
                val today = DateTimeUtils.getDate()
                // Only the start date is checked against today, so a range that begins today and
                // ends later passes. A rejected range leaves the current report and filter
                // unchanged.
                if (dateFrom > today) {
                    AlertDialogUtil.showAlertDialog(
                            this,
                            getString(R.string.renbedor_message),
                            getString(R.string.future_date_is_not_allowed)
                    )
                } else {
                    viewModel.setDateRangeFilter(dateFrom, dateTo)
                    binding.progressBar.visibility = View.VISIBLE
                }
            }
            dateRangePickerFragment.show(supportFragmentManager, "")
        }
    }
}
