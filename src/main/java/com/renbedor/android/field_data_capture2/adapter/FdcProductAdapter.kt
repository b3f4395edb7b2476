/*
 * Shows FdcProduct rows with checkboxes and no limit on how many are checked. Each bind sets the
 * box from the item. It then installs a click listener that flips the box and copies the new state
 * into the item at that position.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListProductSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcProduct

class FdcProductAdapter : ListAdapter<FdcProduct, FdcProductAdapter.MyViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        val binding =
            ListProductSelectorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
    ) {
        val item: FdcProduct = getItem(position)
        holder.binding.model = item
        // Setting isChecked does not fire a click listener, so this can come before the listener
        // without changing any item.
        holder.binding.checkbox.isChecked = getItem(position).isChecked
        holder.binding.checkbox.setOnClickListener {
            // Inverts the box state read at click time. The next line copies the result into the
            // item, so the item and the box agree.
            holder.binding.checkbox.isChecked = !holder.binding.checkbox.isChecked
            getItem(position).isChecked = holder.binding.checkbox.isChecked
        }
    }

    inner class MyViewHolder(val binding: ListProductSelectorBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<FdcProduct>() {
                // Any pair counts as the same item. Rows are compared by productName and
                // isChecked.
                override fun areItemsTheSame(
                    oldItem: FdcProduct,
                    newItem: FdcProduct,
                ): Boolean = true

                override fun areContentsTheSame(
                    oldItem: FdcProduct,
                    newItem: FdcProduct,
                ): Boolean = oldItem.productName == newItem.productName && oldItem.isChecked == newItem.isChecked
            }
    }
}
