package com.renbedor.android.reports.outlets_without_booking

/**
 * Model class used for [OutletsWithoutBookingActivity].
 * This class is used to display the outlets without booking list.
 *
 * @property outletNumber Holds the outletNumber of the outlets without booking
 * @property outletName Holds the outlet name of the outlets without booking
 * @property visitStatusReason Holds the visit status reason of the outlet
 * @see OutletsWithoutBookingActivity
 */
data class OutletsWithoutBooking (
    var outletNumber: String = "",
    var outletName: String = "",
    var visitStatusReason: String = ""

)
