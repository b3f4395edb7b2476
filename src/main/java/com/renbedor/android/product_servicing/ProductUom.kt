/*
 * Holds one unit of measure of a product with its prices and conversion, plus the user-entered
 * value and notes; a value of -1 with empty notes counts as nothing entered.
 */
package com.renbedor.android.product_servicing

import java.math.BigDecimal

data class ProductUom (
        val productCode: String = "",
        val name: String = "",
        val listPrice:BigDecimal = BigDecimal(-1),
        val listPriceWOTax:BigDecimal = BigDecimal(-1),
        val tag: Int = -1,
        val conversionTo: String = "",
        val conversionFactor:BigDecimal = BigDecimal.ZERO,
        var notes: String = "",
        var value:Int = -1
)
