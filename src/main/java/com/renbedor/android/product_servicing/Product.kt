/*
 * Holds one product row read from the local database together with its units of measure, with
 * empty defaults for every field.
 */
package com.renbedor.android.product_servicing

data class Product(
    val productName: String = "",
    val productCode: String = "",
    val barcode: String = "",
    val description: String? = "",
    val brand: String = "",
    val principal: String? = "",
    val productGroup: String = "",
    val productFamily: String = "",
    val category: String = "",
    val subCategory: String = "",
    val variant: String = "",
    val size: String = "",
    val productUoms: List<ProductUom> = arrayListOf()
)
