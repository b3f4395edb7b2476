package com.renbedor.android.baof.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.baof.model.BaofMissedTopAndSkuUpsell

/**
 * Rows are the same product when the product codes match; contents compare with the data class
 * equals.
 */
class SkuCallback : DiffUtil.ItemCallback<BaofMissedTopAndSkuUpsell>() {
    override fun areItemsTheSame(oldItem: BaofMissedTopAndSkuUpsell, newItem: BaofMissedTopAndSkuUpsell): Boolean {
        return oldItem.productCode == newItem.productCode
    }

    override fun areContentsTheSame(oldItem: BaofMissedTopAndSkuUpsell, newItem: BaofMissedTopAndSkuUpsell): Boolean {
        return oldItem == newItem
    }
}
