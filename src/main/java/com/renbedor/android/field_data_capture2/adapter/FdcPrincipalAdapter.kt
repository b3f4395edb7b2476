/*
 * Shows FdcPrincipal rows with checkboxes and no limit on how many are checked. Each bind installs
 * a change listener that writes every checkbox change straight into the item at that position. It
 * then sets the box from the item.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListPrincipalSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcPrincipal

class FdcPrincipalAdapter : ListAdapter<FdcPrincipal, FdcPrincipalAdapter.MyViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        val binding =
            ListPrincipalSelectorBinding.inflate(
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
        val item: FdcPrincipal = getItem(position)
        holder.binding.model = item
        // This is set before isChecked below. On a recycled holder, setting the box then fires
        // this listener for the current item, not the listener left over from the previous item.
        // The write stores the value the item already had.
        holder.binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            getItem(position).isChecked = isChecked // Change isChecked value
        }

        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }

    inner class MyViewHolder(val binding: ListPrincipalSelectorBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<FdcPrincipal>() {
                // Any pair counts as the same item. Rows are compared by principalId and
                // isChecked.
                override fun areItemsTheSame(
                    oldItem: FdcPrincipal,
                    newItem: FdcPrincipal,
                ): Boolean = true

                override fun areContentsTheSame(
                    oldItem: FdcPrincipal,
                    newItem: FdcPrincipal,
                ): Boolean = oldItem.principalId == newItem.principalId && oldItem.isChecked == newItem.isChecked
            }
    }
}
