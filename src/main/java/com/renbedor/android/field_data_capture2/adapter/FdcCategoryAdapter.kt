/*
 * Shows FdcCategory items as checkbox rows whose checked state lives in the items themselves.
 * Binding attaches a change listener that writes the checkbox state into the item, then sets the
 * checkbox from that item. The submitted list is therefore both the data shown and the place where
 * selections end up.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListCategorySelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcCategory

class FdcCategoryAdapter : ListAdapter<FdcCategory, FdcCategoryAdapter.MyViewHolder>(DIFF_CALLBACK) {

    inner class MyViewHolder(val binding: ListCategorySelectorBinding) :
            RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcCategory>() {
            override fun areItemsTheSame(
                oldItem: FdcCategory,
                newItem: FdcCategory
            ): Boolean {
                // With every pair treated as the same item, a row is redrawn only when
                // areContentsTheSame returns false.
                return true
            }

            override fun areContentsTheSame(
                oldItem: FdcCategory,
                newItem: FdcCategory
            ): Boolean {
                // A row changes only when its categoryId or isChecked differs, so toggling a
                // checkbox and resubmitting rebinds just that row.
                return oldItem.categoryId == newItem.categoryId && oldItem.isChecked == newItem.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
                ListCategorySelectorBinding.inflate(
                        LayoutInflater.from(
                                parent.context
                        ), parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.model = getItem(position)
        // Set before the state assignment below, so the assignment triggers this item's own
        // listener rather than one left over from an earlier position.
        holder.binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            getItem(position).isChecked = isChecked
        }
        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }
}
