/*
 * Holds one day's order figures in a mutable data class; every field is nullable and defaults to
 * zero or an empty string, so a no-argument instance can be filled in later.
 */
package com.renbedor.android.reports_vaof.model

data class OrdersForTheDay(
    var orderedSales: Int? = 0,
    var orderedSalesUcs: String? = "",
    var promotionsOrders: Int? = 0,
    var promotionsUcs: String? = "",
    var emptiesOrdered: Int? = 0,
    var emptiesUcs: String? = "",
    var paymentOrdered: String? = "",
    var paymentUcs: String? = "",
    var totalOrders: String? = "",
    var totalUcs: String? = "",
    var totalOutlets: Int? = 0,
    var totalVisited: Int?= 0,
    var orderedSalesUcsBiggestUom: String? = "",
    var emptiesUcsBiggestUom: String? = "",
    var promotionsUcsBiggestUom: String? = "",
    var totalBiggestUom: String? = ""
)
