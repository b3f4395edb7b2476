/*
 * Adapts a Kotlin lambda to a lifecycle Observer, passing each changed value to it. Equality and
 * hash code follow the wrapped function, so two wrappers around the same lambda count as one
 * observer.
 */
package com.renbedor.android.sfa2_bso

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class Sfa2BsoFinalizeActivityObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()
}
