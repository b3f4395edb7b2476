/*
 * Holds one unit of measure for an item code, with a nullable conversion factor that defaults to
 * zero and a target unit that defaults to null.
 */
package com.renbedor.android.sales_performance_report.model

import java.math.BigDecimal

data class SPRUoms(
    var itemCode: String = "",
    var tag: String = "",
    var unitOfMeasure: String = "",
    var conversionFactor: BigDecimal? = BigDecimal.ZERO,
    var conversionTo: String? = null
)
