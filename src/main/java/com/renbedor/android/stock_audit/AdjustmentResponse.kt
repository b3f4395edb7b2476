/*
 * Top level of the adjustment reply, wrapping the results under a responses key.
 */
package com.renbedor.android.stock_audit

data class AdjustmentResponse(
    val responses: ApiResponses
)
