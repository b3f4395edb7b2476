/*
 * Describes an outlet without orders; all three fields are non-null strings that default to empty.
 */
package com.renbedor.android.reports_vaof.model

data class OutletWithoutOrders(
    var outletNumber: String = "",
    var outletName: String = "",
    var visitStatusReason: String = ""
)
