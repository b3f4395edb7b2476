/*
 * One unit of measure for a product, with a conversion factor that falls back to 1.0 when no
 * conversion row exists.
 */
package com.renbedor.android.product_catalog.model

data class ProductUom(
    val productCode: String = "",
    val name: String = "",
    val tag : Int = -1,
    val conversionFactor : Double = 1.0
)
