package com.renbedor.android.vaof.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.vaof.model.VaofGeographicUpsell

/**
 * Rows are the same product when the product codes match; contents compare with the data class
 * equals.
 */
class VaofGeographicCallback : DiffUtil.ItemCallback<VaofGeographicUpsell>() {
    override fun areItemsTheSame(oldItem: VaofGeographicUpsell, newItem: VaofGeographicUpsell): Boolean {
        return oldItem.productCode == newItem.productCode
    }

    override fun areContentsTheSame(oldItem: VaofGeographicUpsell, newItem: VaofGeographicUpsell): Boolean {
        return oldItem == newItem
    }
}
