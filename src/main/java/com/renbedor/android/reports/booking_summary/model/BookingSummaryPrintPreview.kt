/*
 * Holds one transaction's print-preview row, with text identifiers that default to empty strings
 * and case and tax totals that start at zero.
 */
package com.renbedor.android.reports.booking_summary.model

/**
 * Every field is in the constructor, so equals, hashCode and copy cover all of them.
 */
data class BookingSummaryPrintPreview (
    var systemId: String? = "",
    var deliveryDate: String? = "",
    var branchName: String? = "",
    var branchCode: String? = "",
    var documentNumber: String? = "",
    var hour: String? = "",
    var totalCasesPerTransaction: Double = 0.0,
    var totalWithTaxPerTransaction: Double = 0.0,
    var newDeliveryDate: Boolean = false,
    var territoryCode: String? = ""
)
