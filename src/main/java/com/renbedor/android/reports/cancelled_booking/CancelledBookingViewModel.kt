package com.renbedor.android.reports.cancelled_booking

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * A ViewModel file for the [R.layout.activity_cancelled_booking].
 * View can obtain ViewModel using ViewModelProvider and observe the booking list LiveData.
 *
 * @param application [Application] context of the application, used to create the [CancelledBookingRepo] instance.
 * @property repository Instance of [CancelledBookingRepo] class.
 * @property bookingList Holds the MutableLiveData of booking list - [CancelledBooking].
 * @property bookingListData Holds the immutable LiveData of booking list - [CancelledBooking].
 * @property job A [Job] instance, cancelled when the ViewModel is cleared.
 * @property scope A [CoroutineScope] instance to maintain the coroutine context and its parent.
 * @see CancelledBooking
 * @see CancelledBookingActivity
 */
class CancelledBookingViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = CancelledBookingRepo(application)
    /**
     * Only this class can post new lists; views read them through the read-only bookingListData
     * below.
     */
    private var bookingList = MutableLiveData<ArrayList<CancelledBooking>>()
    val bookingListData : LiveData<ArrayList<CancelledBooking>> = bookingList
    private val job = Job()
    /**
     * Coroutines launched here run on the IO dispatcher as children of job, so cancelling job
     * stops them all together.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)



    override fun onCleared() {
        super.onCleared()

        // Stops any query still running in scope once the screen is gone for good, rather than
        // letting it outlive the ViewModel.
        job.cancel()
    }

}
