/*
 * Retrofit interface that sends stock adjustments as a JSON list in a PUT to guard/release with
 * prorate=1. It returns the raw Response so callers can check the status before reading the body.
 */
package com.renbedor.android.stock_audit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT

interface AdjustmentApi {
    @PUT("guard/release?prorate=1")
    suspend fun sendAdjustment(
        @Body payload: List<AdjustmentPayload>,
        @Header("Content-Type") contentType: String = "application/json",
        @Header("Authorization") authorization: String
    ): Response<AdjustmentResponse>
}
