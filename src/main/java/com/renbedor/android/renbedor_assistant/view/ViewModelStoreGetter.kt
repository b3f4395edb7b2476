/*
 * Returns the lazy owner's ViewModelStore and resolves that owner the first time it is invoked.
 */
package com.renbedor.android.renbedor_assistant.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreGetter(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
