/*
 * Supplies the two redemption tabs to a ViewPager2, building a new LoyaltyFragmentTab or
 * StickerFragmentTab for the requested page.
 */
package com.renbedor.android.redemption_program.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renbedor.android.redemption_program.RedemptionConstant
import com.renbedor.android.redemption_program.view_pager.LoyaltyFragmentTab
import com.renbedor.android.redemption_program.view_pager.StickerFragmentTab

class RedemptionPagerAdapter(fragment: Fragment) :  FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            RedemptionConstant.LOYALTY_TAB -> LoyaltyFragmentTab()
            RedemptionConstant.STICKER_TAB -> StickerFragmentTab()
            else -> throw IllegalStateException("Invalid position")
        }
    }

    /**
     * ViewPager2 asks only for positions 0 and 1, and each must equal one of the two tab constants
     * or createFragment throws.
     */
    override fun getItemCount(): Int = 2
}
