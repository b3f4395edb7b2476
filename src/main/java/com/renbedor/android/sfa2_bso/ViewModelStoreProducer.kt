/*
 * Returns the ViewModelStore of a lazily resolved owner. The first call resolves the owner, and
 * later calls reuse it.
 */
package com.renbedor.android.sfa2_bso

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer : () -> ViewModelStore{
    var ownerDelegate: Lazy<ViewModelStoreOwner>

    constructor(ownerDelegate: Lazy<ViewModelStoreOwner>) {
        this.ownerDelegate = ownerDelegate
    }

    override fun invoke(): ViewModelStore {
        return this.ownerDelegate.value.viewModelStore
    }
}
