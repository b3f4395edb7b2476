package com.renbedor.android.sfa2_stock_returns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ItemStockReturnsBreakdownProductBinding
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct

/**
 * Read-only list of the products being returned, shown on the breakdown and finalize screens:
 * product code, name, quantity with its unit, and line total.
 */
class StockReturnsBreakdownAdapter :
    ListAdapter<StockReturnProduct, StockReturnsBreakdownAdapter.BreakdownViewHolder>(BreakdownDiffCallback()) {

    class BreakdownViewHolder(val binding: ItemStockReturnsBreakdownProductBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreakdownViewHolder {
        val binding = ItemStockReturnsBreakdownProductBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BreakdownViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BreakdownViewHolder, position: Int) {
        val product = getItem(position)
        with(holder.binding) {
            model = product
            fgCode.text = product.productCode
            description.text = product.productName.ifBlank { product.description }
            quantity.text = product.formattedQuantityWithUom
            total.text = product.formattedTotal
            executePendingBindings()
        }
    }

    private class BreakdownDiffCallback : DiffUtil.ItemCallback<StockReturnProduct>() {
        override fun areItemsTheSame(oldItem: StockReturnProduct, newItem: StockReturnProduct): Boolean =
            oldItem.productCode == newItem.productCode && oldItem.uom == newItem.uom

        override fun areContentsTheSame(oldItem: StockReturnProduct, newItem: StockReturnProduct): Boolean =
            oldItem == newItem
    }
}
