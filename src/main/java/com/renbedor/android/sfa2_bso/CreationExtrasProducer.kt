/*
 * Supplies CreationExtras for ViewModel creation through a fallback chain: the caller's producer
 * first, then the owner's default extras, and finally an empty set.
 */
package com.renbedor.android.sfa2_bso

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer : () -> CreationExtras{
    var extrasProducer: (()-> CreationExtras)?
    var ownerDelegate: Lazy<ViewModelStoreOwner>

    constructor(extrasProducer: (()-> CreationExtras)?, ownerDelegate: Lazy<ViewModelStoreOwner>) {
        this.extrasProducer = extrasProducer
        this.ownerDelegate = ownerDelegate
    }

    /**
     * The owner is reached only when extrasProducer is null, and reading ownerDelegate.value
     * resolves the lazy owner at that point. An owner without a default factory yields
     * CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras {
        return (this.extrasProducer?.invoke()) ?: ((this.ownerDelegate
            .value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty)
    }

}
