/*
 * Applies temporary items and their products only while requestedRevision matches dataRevision. It
 * stores the items, ends loading, rebuilds combinedItems keyed by itemCode and publishes the
 * products. On both paths, an in-flight marker equal to this revision is reset to -1.
 */
package com.renbedor.android.sfa2_vso.view_model

import android.os.SystemClock
import android.util.Log

import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem
import com.renbedor.android.vaof.VaofProduct

private const val VSO_TIMING_TAG = "VSO_TIMING"
fun Sfa2VsoViewModel.applyTempProducts(
    requestedRevision: Int,
    data: List<Sfa2VsoItem>,
    products: List<VaofProduct>,
    tempQueryElapsed: Long,
    productsQueryElapsed: Long,
    startedAt: Long,
) {
    if (requestedRevision != dataRevision) {
        if (tempProductsLoadInFlightRevision == requestedRevision) {
            tempProductsLoadInFlightRevision = -1
        }
        return
    }
    sfa2VaofTransactionTempItems.value = data
    isLoading = false
    // The map is cleared before refilling, so codes missing from this load drop out, and a
    // repeated itemCode keeps its last product.
    combinedItems.clear()
    products.forEach { product ->
        combinedItems[product.itemCode] = product
    }
    sfa2VaofWithData.value = products
    lastTempProductsRevision = requestedRevision
    Log.d(
        VSO_TIMING_TAG,
        "temp-first-paint revision=$requestedRevision tempQuery=${tempQueryElapsed}ms " +
        "productLoad=${productsQueryElapsed}ms total=${SystemClock.elapsedRealtime() - startedAt}ms " +
        "items=${products.size}"
    )
    // The marker is reset only if it still holds this revision, so a marker set by a newer load
    // stays.
    if (tempProductsLoadInFlightRevision == requestedRevision) {
        tempProductsLoadInFlightRevision = -1
    }
}
