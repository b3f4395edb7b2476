package com.renbedor.android.countsheet_details.model

import java.math.BigDecimal

/**
 * Describes one row of a print preview: product, unit, quantity, prices with and without tax, and
 * the header and duplicate flags.
 */
data class CountSheetPrintPreview(
    var productCode :  String? = "",
    var productName : String? = "",
    var uom : String? = "",
    var quantity : BigDecimal = BigDecimal.ZERO,
    var priceWTax : BigDecimal = BigDecimal.ZERO,
    var priceWoTax : BigDecimal = BigDecimal.ZERO,
    val isHeader : Boolean = false,
    val withDuplicate : Boolean = false
)
