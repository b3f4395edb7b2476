/*
 * Returns the fragment it was built with each time it is invoked.
 */
package com.renbedor.android.store_map

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class StoreMapMainViewModelsFragment(
    private val thisViewModels: Fragment
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
