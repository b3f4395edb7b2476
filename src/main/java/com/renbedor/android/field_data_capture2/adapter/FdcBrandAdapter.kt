/*
 * Shows FdcBrand items as checkbox rows and writes each checkbox change straight into the bound
 * item's isChecked, so the caller reads selections from the same objects it submitted. The diff
 * callback reports a content change only when brandId or isChecked differ.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListBrandSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcBrand

class FdcBrandAdapter : ListAdapter<FdcBrand, FdcBrandAdapter.MyViewHolder>(DIFF_CALLBACK) {

    inner class MyViewHolder(val binding: ListBrandSelectorBinding) :
            RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcBrand>() {
            override fun areItemsTheSame(
                oldItem: FdcBrand,
                newItem: FdcBrand
            ): Boolean {
                // Every old and new pair counts as the same item, so whether a row rebinds is
                // decided only by areContentsTheSame.
                return true
            }

            override fun areContentsTheSame(
                oldItem: FdcBrand,
                newItem: FdcBrand
            ): Boolean {
                return oldItem.brandId == newItem.brandId && oldItem.isChecked == newItem.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ListBrandSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        // The listener is replaced before the state is set below, so setting the state fires this
        // item's listener and writes its own value back. In the other order, a recycled holder's
        // old listener would copy the new state into the item it was bound to before.
        holder.binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            getItem(position).isChecked = isChecked
        }
        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }
}
