package com.renbedor.android.sfa2_vso

import androidx.lifecycle.Observer

internal class Sfa2VsoChangeObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Observers wrapping the same function are treated as equal so they can be removed again.
    override fun equals(other: Any?): Boolean =
        other is Sfa2VsoChangeObserver && function == other.function

    /**
     * hashCode follows the wrapped function, so observers that are equal also hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
