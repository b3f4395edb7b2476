/*
 * Wraps one fragment as a function value that returns it on every call.
 */
package com.renbedor.android.renbedor_assistant.view

import androidx.fragment.app.Fragment

internal class FragmentGetter(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
