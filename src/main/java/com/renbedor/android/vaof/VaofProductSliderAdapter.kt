/*
 * Supplies ViewPager2 pages for one product: position 0 is the image page and position 1 the
 * knowledge page. setProduct must run before the pager asks for the count or a page, since product
 * is lateinit.
 */
package com.renbedor.android.vaof

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renbedor.android.products.Product

class VaofProductSliderAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    private lateinit var product: Product

    // The knowledge page is only shown when the product has trivia
    override fun getItemCount(): Int {
        return if(!product.productTrivia.isNullOrEmpty()) 2 else 1
    }

    override fun createFragment(position: Int): Fragment {
        return when(position){
            // Any position other than 0 or 1 throws; with a count of at most 2, the pager only
            // requests these two.
            0 -> VaofProductImageFragment(product)
            1 -> VaofProductKnowledgeFragment(product)
            else -> throw IllegalArgumentException("Invalid position")
        }
    }

    fun setProduct(product: Product){
        this.product = product
    }
}
