/*
 * Mutable holder for one product's code and name, both nullable, with non-null defaults.
 */
package com.renbedor.android.baof_vaof.model

data class MustSellReminder(
    var productCode: String? = "",
    var productName: String? = ""
)
