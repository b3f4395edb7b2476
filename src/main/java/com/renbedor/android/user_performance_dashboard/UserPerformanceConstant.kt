/*
 * String constants for performance value settings and the two sales order type names.
 */
package com.renbedor.android.user_performance_dashboard

object UserPerformanceConstant {
    const val VOLUME_BIGGEST_SETTING = "VOLUME BIGGEST"
    const val VOLUME_SMALLEST_SETTING = "VOLUME SMALLEST"
    const val VALUE_SETTING = "VALUE"

    const val VAN_SALES_ORDER = "Van Sales Order"
    const val BOOKING_SALES_ORDER = "Booking Sales Order"
}
