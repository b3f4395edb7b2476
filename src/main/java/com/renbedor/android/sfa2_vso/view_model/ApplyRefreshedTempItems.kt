/*
 * Stores refreshed temporary items and clears isLoading, without any revision check.
 */
package com.renbedor.android.sfa2_vso.view_model

import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem

internal fun Sfa2VsoViewModel.applyRefreshedTempItems(data: List<Sfa2VsoItem>) {
    this.sfa2VaofTransactionTempItems.value = data
    this.isLoading = false
}
