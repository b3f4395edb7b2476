/*
 * Picks the ViewModelProvider.Factory on invocation. Reading ownerDelegate.value resolves the lazy
 * owner, whose default factory is used when it has one. Otherwise the factory falls back to
 * thisViewModels' default factory.
 */
package com.renbedor.android.store_map

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class StoreMapMainViewModelsFactory(
    private val thisViewModels: Fragment,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        ownerDelegate.value.let { owner ->
            return if (owner is HasDefaultViewModelProviderFactory)
                owner.defaultViewModelProviderFactory
            else
                thisViewModels.defaultViewModelProviderFactory
        }
    }
}
