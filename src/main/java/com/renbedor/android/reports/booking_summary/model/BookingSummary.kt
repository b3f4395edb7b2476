/*
 * Holds one booking's summary as nullable text fields that default to empty strings, so an
 * instance can be built with no arguments and then filled field by field.
 */
package com.renbedor.android.reports.booking_summary.model

/**
 * Totals, counts and dates are all stored as strings, not numbers.
 */
data class BookingSummary(
    var accountName: String? = "",
    var accountCode: String? = "",
    var branchName: String? = "",
    var branchCode: String? = "",
    var customerName: String? = "",
    var poNumber: String? = "",
    var totalDiscount: String? = "",
    var grandTotalWithTaxLessDiscount:String? = "",
    var grandTotalVat: String? = "",
    var requestDeliveryDate: String? = "",
    var actualDeliveryDate: String? = "",
    var notes: String? = "",
    var numberOfImage: String? = "",
    var dateCreated: String? = "",
    var uploaded: String? = "",

    var dateUploaded: String? = ""
)
