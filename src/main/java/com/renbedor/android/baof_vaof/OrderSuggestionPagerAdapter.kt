/*
 * Supplies the two pages of the suggestion pager. Position 0 is a GeographicUpsellFragment and
 * every other position is a MissedTopSkuUpsellFragment, and both receive the shared view model and
 * the transaction type. The fixed count of 2 matches the modulo-2 paging in OrderSuggestionDialog.
 */
package com.renbedor.android.baof_vaof

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renbedor.android.baof_vaof.view_model.OrderSuggestionViewModel

class OrderSuggestionPagerAdapter(
        fragmentActivity: FragmentActivity,
        val viewModel: OrderSuggestionViewModel,
        val transactionType: Int)
    : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) GeographicUpsellFragment(viewModel, transactionType)
        else MissedTopSkuUpsellFragment(viewModel, transactionType)
    }
}
