/*
 * Publishes a loaded product list for one tab, but only when requestedRevision still equals
 * dataRevision. The list is cut to a first page, then posted to that tab's list together with its
 * has-more flag. The tab is then marked loaded for that revision, and the timing is logged.
 * releaseTabLoad runs on both the stale path and the normal path.
 */
package com.renbedor.android.sfa2_vso.view_model

import android.os.SystemClock
import android.util.Log

import com.renbedor.android.vaof.VaofProduct

internal fun Sfa2VsoViewModel.applyLoadedProducts(
    requestedRevision: Int,
    tab: String,
    products: List<VaofProduct>,
    queryElapsed: Long,
    startedAt: Long
) {
    // A stale result posts nothing and marks nothing loaded, but it still releases the tab.
    if (requestedRevision != dataRevision) {
        releaseTabLoad(tab)
        return
    }

    // Only the first page of 20 items is shown; the rest is flagged as "has more"
    val hasMorePage = products.size > 20
    // For example, 25 products give hasMorePage true and 20 shown, while exactly 20 give false.
    val pagedProducts = if (hasMorePage) products.take(20) else products

    // A tab name with no case here posts nothing, yet it is still marked loaded and released.
    when (tab) {
        "UPSELL" -> {
            sfa2VaofUpsell.postValue(pagedProducts)
            hasMoreUpsell = hasMorePage
        }

        "PRIORITY" -> {
            sfa2VaofPriority.postValue(pagedProducts)
            hasMorePriority = hasMorePage
        }

        "ALL" -> {
            sfa2VaofAll.postValue(pagedProducts)
            hasMoreAll = hasMorePage
        }

        "RPS" -> {
            sfa2VaofRps.postValue(pagedProducts)
            hasMoreRps = hasMorePage
        }

        "CROSS SELL" -> {
            sfa2VaofCrossSell.postValue(pagedProducts)
            hasMoreCrossSell = hasMorePage
        }
    }

    markTabLoaded(tab, requestedRevision)

    Log.d(
        "VSO_TIMING",
        "tab-first-paint tab=$tab revision=$requestedRevision query=${queryElapsed}ms total=${
            SystemClock.elapsedRealtime() - startedAt
        }ms items=${pagedProducts.size} hasMore=$hasMorePage"
    )
    releaseTabLoad(tab)
}
