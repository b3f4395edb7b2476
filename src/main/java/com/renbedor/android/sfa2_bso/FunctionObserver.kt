/*
 * Adapts a Kotlin one-argument function into a LiveData Observer. Equality and hash come from the
 * wrapped function, so two wrappers around the same function count as one observer in any
 * equals-based lookup.
 */
package com.renbedor.android.sfa2_bso

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>)
            return false

        if (other !is FunctionAdapter)
            return false

        // The other object must be both an Observer and a FunctionAdapter. An Observer that is not
        // an adapter never matches.
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
