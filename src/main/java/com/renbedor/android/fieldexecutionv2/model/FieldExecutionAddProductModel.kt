/*
 * Holds one product that can be added, with a nullable description.
 */
package com.renbedor.android.fieldexecutionv2.model

data class FieldExecutionAddProductModel(
    val productName: String,
    val productDescription: String?,
    val productCode: String
)
