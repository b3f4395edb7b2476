/*
 * Adapts a one-argument Kotlin function into a LiveData Observer whose equality and hash follow
 * the wrapped function.
 */
package com.renbedor.android.sfa2_vso

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(result: Any?) {
        function(result)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter matches when the delegates are equal, even if it
     * is another class.
     */
    override fun equals(other: Any?): kotlin.Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

}
