package com.renbedor.android.sfa2_stock_returns

import androidx.fragment.app.Fragment

 // Supplies the fragment itself as the owner for `by viewModels`
internal class Sfa2StockReturnsMainFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Returns the same fragment on every call, so the ViewModel is scoped to it.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
