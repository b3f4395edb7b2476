/*
 * Builds a BaseViewModelFactory whose class token comes from the reified type argument, so callers
 * pass only the creator lambda.
 */
@file:JvmName("BaseViewModelFactoryKt")

package com.renbedor.android.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> createViewModelFactory(
    noinline creator: () -> T
): ViewModelProvider.Factory {
    return BaseViewModelFactory(T::class.java, creator)
}
