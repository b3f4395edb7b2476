/*
 * Shows IncompleteProduct items in a RecyclerView, with one data-bound row per view holder.
 * onCreateViewHolder inflates the row binding, onBindViewHolder takes the item at the position
 * from the current list, and the holder hands that item to the layout's binding variable. When a
 * new list is submitted, the diff callback treats two items as the same row if their productCode
 * matches. Such a row is rebound only when the items are not equal.
 */
package com.renbedor.android.sfa2_stock_returns.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ItemIncompleteProductBinding
import com.renbedor.android.sfa2_stock_returns.model.IncompleteProduct

class IncompleteProductsAdapter :
    ListAdapter<IncompleteProduct, IncompleteProductsAdapter.IncompleteProductViewHolder>(IncompleteProductDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncompleteProductViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself when it places
        // it.
        val binding = DataBindingUtil.inflate<ItemIncompleteProductBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_incomplete_product,
            parent,
            false
        )
        return IncompleteProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IncompleteProductViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class IncompleteProductViewHolder(
        private val binding: ItemIncompleteProductBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(incompleteProduct: IncompleteProduct) {
            binding.incompleteProduct = incompleteProduct
            // Applies the bound values now rather than on the next frame, so a recycled row does
            // not briefly show the previous item.
            binding.executePendingBindings()
        }
    }

    private class IncompleteProductDiffCallback : DiffUtil.ItemCallback<IncompleteProduct>() {
        override fun areItemsTheSame(oldItem: IncompleteProduct, newItem: IncompleteProduct): Boolean {
            // Identity is the product code alone, so two entries with the same code are treated as
            // one row whose contents changed.
            return oldItem.productCode == newItem.productCode
        }

        override fun areContentsTheSame(oldItem: IncompleteProduct, newItem: IncompleteProduct): Boolean {
            // Uses the model's equals, so any differing compared field triggers a rebind of the
            // row.
            return oldItem == newItem
        }
    }
}
