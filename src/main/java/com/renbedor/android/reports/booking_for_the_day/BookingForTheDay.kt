package com.renbedor.android.reports.booking_for_the_day

/**
 * Figures of the booking-for-the-day report, bound to activity_booking_for_the_day. Each order
 * category has an outlet count and a booking amount (formatted); the totals follow. The fourth
 * category pair is left empty by BookingForTheDayRepository.
 */
data class BookingForTheDay(
    val outletsWithProductsOrder: Int,
    val bookingAmount: String,
    val outletsWithProductsBasedVolumeDiscount: Int,
    val productsBasedVolumeDiscountBookingAmount: String,
    val outletsWithAlternateProductsOrder: Int,
    val alternateProductsBookingAmount: String,
    val outletsWithOtherProductsOrder: String,
    val otherProductsBookingAmount: String,
    val totalOutletsWithBooking: String,
    val totalBookingAmount: String,
    val totalOutletsScheduled: Int,
    val totalOutletsVisited: Int,
    val productsCount: String,
    val alternateProductsCount: String,
    val pbvdCount: String,
    val totalProductsCount: String
)
