package com.renbedor.android.vaof.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.vaof.model.VaofMissedTopSkuAndSkuUpsell

/**
 * Rows are the same product when the product codes match; contents compare with the data class
 * equals.
 */
class VaofMissedTopSkuUpsellCallback : DiffUtil.ItemCallback<VaofMissedTopSkuAndSkuUpsell>() {
    override fun areItemsTheSame(oldItem: VaofMissedTopSkuAndSkuUpsell, newItem: VaofMissedTopSkuAndSkuUpsell): Boolean {
        return oldItem.productCode == newItem.productCode
    }

    override fun areContentsTheSame(oldItem: VaofMissedTopSkuAndSkuUpsell, newItem: VaofMissedTopSkuAndSkuUpsell): Boolean {
        return oldItem == newItem
    }
}
