/*
 * Plain holder for a warning's code, message and numeric status.
 */
package com.renbedor.android.stock_audit

data class Warning(
    val code: String,
    val message: String,
    val status: Int
)
