package com.renbedor.android.reports.cancelled_booking

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityCancelledBookingBinding
import com.renbedor.android.util.BaseActivity

/**
 * Shows the list of cancelled bookings of the salesman.
 *
 * @property binding Contains ViewModel, to perform data binding operations of [R.layout.activity_cancelled_booking].
 * @property viewModel Holds the ViewModel instance of [CancelledBookingViewModel].
 * @see BaseActivity
 * @see CancelledBookingViewModel
 * @see CancelledBooking
 * @see R.layout.activity_cancelled_booking
 */
class CancelledBookingActivity : BaseActivity() {
    private lateinit var binding: ActivityCancelledBookingBinding
    private lateinit var viewModel: CancelledBookingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) hands back the same CancelledBookingViewModel across
        // configuration changes, so its repository and coroutine scope survive a rotation instead
        // of being rebuilt.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cancelled_booking)
        viewModel = ViewModelProvider(this).get(CancelledBookingViewModel::class.java)
        setupToolbar(getString(R.string.cancelled_booking),getString(R.string.reports),true)
    }
}
