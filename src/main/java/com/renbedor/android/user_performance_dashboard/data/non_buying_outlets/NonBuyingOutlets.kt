/*
 * Gathers three outlet groups into one object: non-buying, unproductive CDE and credit past due,
 * each with its detail list, a whole-number percentage and a count.
 */
package com.renbedor.android.user_performance_dashboard.data.non_buying_outlets

/**
 * The non-buying and CDE counts are held as ready-made text, while the credit past-due count is an
 * Int beside a Double amount.
 */
data class NonBuyingOutlets(
    var nonBuyingDetails: List<NonBuying> = ArrayList(),
    var nonBuyingPercentage: Int = 0,
    var nonBuyingOutlets: String = "0 Outlets",
    var totalNonBuying: Int = 0,

    var unProductiveCDEDetails: List<UnproductiveCDE> = ArrayList(),
    var unProductiveCDEPercentage: Int = 0,
    var unProductiveCDEOutlets: String = "0 Outlets with CDE",

    var creditPastDueDetails: List<CreditPastDue> = ArrayList(),
    var creditPastDuePercentage: Int = 0,
    var creditPastDueOutlets: Int = 0,
    var creditPastDueAmount: Double = 0.0
)
