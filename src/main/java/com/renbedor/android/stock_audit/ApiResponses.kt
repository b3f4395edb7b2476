/*
 * Counts and item lists from an adjustment call; without SerializedName, the field names are the
 * JSON keys.
 */
package com.renbedor.android.stock_audit

data class ApiResponses(
    val success_count: Int,
    val error_count: Int,
    val warning_count: Int,
    val total_count: Int,
    val success: List<Any>,
    val errors: List<Any>,
    val warnings: List<Warning>
)
