/*
 * Calls the producer again on every invoke without caching, so each call can yield a different
 * owner.
 */
package com.renbedor.android.renbedor_assistant.view

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerGetter(
    private val producer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return producer()
    }
}
