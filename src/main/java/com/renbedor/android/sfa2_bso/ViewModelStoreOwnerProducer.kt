/*
 * Forwards to a wrapped owner lambda. Nothing is cached: each invocation calls ownerProducer
 * again.
 */
package com.renbedor.android.sfa2_bso

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer : () -> ViewModelStoreOwner {
    var ownerProducer: () -> ViewModelStoreOwner

    constructor(ownerProducer: () -> ViewModelStoreOwner) {
        this.ownerProducer = ownerProducer
    }

    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer()
    }
}
