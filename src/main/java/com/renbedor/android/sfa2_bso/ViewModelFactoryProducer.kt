/*
 * Picks the ViewModel factory. It prefers the lazily resolved owner's default factory and falls
 * back to the fragment's own default factory when the owner has none.
 */
package com.renbedor.android.sfa2_bso

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer : () -> ViewModelProvider.Factory {
    var fragment: Fragment?
    var ownerDelegate: Lazy<ViewModelStoreOwner>

    constructor(fragment: Fragment, ownerDelegate: Lazy<ViewModelStoreOwner>) {
        this.fragment = fragment
        this.ownerDelegate = ownerDelegate
    }

    override fun invoke(): ViewModelProvider.Factory {
        // The fragment is used only as a fallback. The `!!` throws if fragment was set to null
        // after construction.
        return ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory)
            ?: fragment!!.defaultViewModelProviderFactory
    }
}
