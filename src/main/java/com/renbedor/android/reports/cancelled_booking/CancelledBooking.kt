package com.renbedor.android.reports.cancelled_booking

/**
 * Model class used for [CancelledBookingActivity].
 * This class is used to display the cancelled booking list.
 *
 * @property date Holds the booking date of the salesman (cancelled).
 * @property order Holds the booking orders of the salesman (cancelled).
 * @property units Holds the booking units of the salesman (cancelled).
 * @property subU Holds the booking sub-units of the salesman (cancelled).
 * @see CancelledBookingActivity
 */
data class CancelledBooking(
    var date: String? = "",
    var order:Int? = 0,
    var units: String? = "",
    var subU: String? = ""
)
