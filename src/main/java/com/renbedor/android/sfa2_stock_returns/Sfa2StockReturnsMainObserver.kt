/*
 * Wraps a Kotlin lambda as a LiveData Observer. Equality and hashing go through the wrapped
 * function, so two wrappers around the same lambda count as one observer, for example when
 * removing it.
 */
package com.renbedor.android.sfa2_stock_returns

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class Sfa2StockReturnsMainObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): kotlin.Function<*> = function
}
