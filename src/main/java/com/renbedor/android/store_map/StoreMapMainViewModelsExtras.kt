/*
 * Supplies CreationExtras when invoked. It uses extrasProducer if one was given. Otherwise it
 * resolves the lazy owner and returns that owner's default extras when it offers them, or
 * CreationExtras.Empty.
 */
package com.renbedor.android.store_map

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class StoreMapMainViewModelsExtras(
    private val extrasProducer: Function0<@JvmSuppressWildcards CreationExtras>?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
}
