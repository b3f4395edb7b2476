/*
 * Adapts a plain Kotlin function to a LiveData Observer by forwarding each change to it.
 */
package com.renbedor.android.renbedor_assistant.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Both interfaces are required, so a bare function or an ordinary Observer never compares
        // equal, even if it is the same function.
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.functionDelegate
        }
        return false
    }

    /**
     * The hash follows the wrapped function, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
