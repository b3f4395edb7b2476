/*
 * Picks the ViewModel factory at creation time. It uses the lazily resolved owner's default
 * factory if the owner provides one, and otherwise the fragment's own default factory. Reading
 * ownerDelegate here forces the owner to resolve.
 */
package com.renbedor.android.sfa2_stock_returns

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class Sfa2StockReturnsMainFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.let { vms -> vms.defaultViewModelProviderFactory }
            ?: fragment.defaultViewModelProviderFactory
    }
}
