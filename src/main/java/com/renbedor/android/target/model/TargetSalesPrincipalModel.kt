/*
 * Principal row data; both fields are plain text shown without formatting.
 */
package com.renbedor.android.target.model

data class TargetSalesPrincipalModel(
    val mPrincipal: String,
    val mSales: String
)
