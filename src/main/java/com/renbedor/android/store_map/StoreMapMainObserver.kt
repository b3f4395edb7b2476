/*
 * Adapts a plain function into a LiveData Observer. Equality and hashCode both rely on the wrapped
 * function, so two wrappers around the same function are equal, and lookups such as removeObserver
 * can match a different wrapper instance.
 */
package com.renbedor.android.store_map

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class StoreMapMainObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
