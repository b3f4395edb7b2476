/*
 * Holds one quantity and expiry date, both as display text.
 */
package com.renbedor.android.ic_summary.model

data class ICSummaryExpiry (
        val quantity: String,
        val expiryDate: String)
