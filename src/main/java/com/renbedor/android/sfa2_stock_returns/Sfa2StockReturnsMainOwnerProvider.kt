/*
 * Calls the supplied producer on every invocation and returns its owner without caching.
 */
package com.renbedor.android.sfa2_stock_returns

import androidx.lifecycle.ViewModelStoreOwner

internal class Sfa2StockReturnsMainOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
