package com.renbedor.android.baof.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.baof.model.BaofGeographicUpsell

/**
 * Rows are the same product when the product codes match; contents compare with the data class
 * equals.
 */
class GeographicCallback : DiffUtil.ItemCallback<BaofGeographicUpsell>() {
    override fun areItemsTheSame(oldItem: BaofGeographicUpsell, newItem: BaofGeographicUpsell): Boolean {
        return oldItem.productCode == newItem.productCode
    }

    override fun areContentsTheSame(oldItem: BaofGeographicUpsell, newItem: BaofGeographicUpsell): Boolean {
        return oldItem == newItem
    }
}
