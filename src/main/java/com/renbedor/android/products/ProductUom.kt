/*
 * Holds one unit of measure of a product, with its prices and conversion factor; the prices
 * default to -1 and the factor to zero when not given.
 */
package com.renbedor.android.products

import java.math.BigDecimal

data class ProductUom(
    val productCode: String = "",
    val name: String = "",
    val listPrice: BigDecimal = BigDecimal.valueOf(-1L),
    val listPriceWOTax: BigDecimal = BigDecimal.valueOf(-1L),
    val suggestedRetailPrice: BigDecimal = BigDecimal.valueOf(-1L),
    val tag: Int = -1,
    val conversionTo: String = "",
    val conversionFactor: BigDecimal = BigDecimal.ZERO
)
