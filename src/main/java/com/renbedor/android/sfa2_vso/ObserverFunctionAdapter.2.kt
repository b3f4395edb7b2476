/*
 * Wraps a one-argument function as a lifecycle Observer that passes each changed value straight to
 * that function.
 */
package com.renbedor.android.sfa2_vso

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal to any Observer adapter whose delegate equals this function, and hashCode uses the
     * same delegate so the two agree.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(value: Any?) = function(value)
}
