/*
 * Wraps a fragment as a no-argument lambda that returns it each time it is invoked.
 */
package com.renbedor.android.sfa2_bso

import androidx.fragment.app.Fragment

class FragmentProducer : () -> Fragment{
    var fragment: Fragment? = null

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun invoke(): Fragment {
        // The cast throws if fragment has been set to null after construction.
        return this.fragment as Fragment
    }
}
