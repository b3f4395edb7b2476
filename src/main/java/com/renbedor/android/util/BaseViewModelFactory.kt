/*
 * A ViewModelProvider.Factory that builds one ViewModel type through a supplied lambda.
 */
package com.renbedor.android.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BaseViewModelFactory<T : ViewModel>(
    private val viewModelClass: Class<T>,
    private val creator: () -> T
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts the request when viewModelClass is the requested class or a subclass of it.
        // creator runs again on every accepted call, and any other class throws
        // IllegalArgumentException.
        return if (modelClass.isAssignableFrom(viewModelClass)) {
            creator() as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
