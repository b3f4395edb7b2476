/*
 * Binds FdcType rows to checkboxes and writes each box's state straight back into its item's
 * isChecked flag, so the submitted list itself records the selection.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListTypeSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcType

class FdcTypeAdapter : ListAdapter<FdcType, FdcTypeAdapter.MyViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcType>() {

            // Every pair counts as the same item, so only typeId and isChecked decide whether a
            // row is rebound.
            override fun areItemsTheSame(oldItem: FdcType, newItem: FdcType): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItem: FdcType, newItem: FdcType): Boolean {
                /*
                 * Contents property checked when areItemsTheSame returns true for two items
                 */
                return oldItem.typeId == newItem.typeId && oldItem.isChecked == newItem.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ListTypeSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        // The listener is replaced before the box is set. Otherwise a recycled holder's old
        // listener would fire on the next line and write this row's state into the previous row's
        // item.
        holder.binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            getItem(position).isChecked = isChecked
        }
        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }

    inner class MyViewHolder(val binding: ListTypeSelectorBinding) : RecyclerView.ViewHolder(binding.root)
}
