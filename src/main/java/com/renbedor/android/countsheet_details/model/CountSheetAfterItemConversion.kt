/*
 * Holds a product code, a unit name and a quantity that defaults to zero.
 */
package com.renbedor.android.countsheet_details.model

import java.math.BigDecimal

data class CountSheetAfterItemConversion(
    var productCode :  String? = "",
    var uom : String? = "",
    var quantity : BigDecimal = BigDecimal.ZERO
)
