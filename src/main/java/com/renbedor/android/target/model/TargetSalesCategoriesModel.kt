/*
 * Category row data; the target stays text and is parsed only when displayed.
 */
package com.renbedor.android.target.model

data class TargetSalesCategoriesModel(
    val label: String,
    val actual: Double,
    val target: String
)
