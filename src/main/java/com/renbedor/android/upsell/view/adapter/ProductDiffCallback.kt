package com.renbedor.android.upsell.view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.upsell.model.ProductItem

/**
 * Rows are the same item when id and shimmer state match; contents compare with the data class
 * equals (which includes the order total).
 */
class ProductDiffCallback : DiffUtil.ItemCallback<ProductItem>() {
    override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
        return oldItem.id == newItem.id && oldItem.isShimmer == newItem.isShimmer
    }

    override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem): Boolean {
        return oldItem == newItem
    }
}
