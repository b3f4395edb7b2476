/*
 * Shows product groups as checkboxes and keeps each group's isChecked flag in step with its box,
 * under a cap on how many groups may be checked. A tap goes through the click listener, which
 * counts the checked groups in currentList before deciding what the box shows. A long press opens
 * ProductSelectorDialog for the group's products and, on return, can mark the group checked. Both
 * listeners change the FdcProductGroup objects in place, so getSelectedCount reads the result
 * straight from currentList.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListProductGroupSelectorBinding
import com.renbedor.android.field_data_capture2.dialog.ProductSelectorDialog
import com.renbedor.android.field_data_capture2.model.FdcProductGroup

/**
 * checkLimiter is the cap on checked groups. The cap tests on tap and on long press are skipped
 * when it is 0, and the tap path gives -1 its own branch.
 */
class FdcProductGroupAdapter(private val checkLimiter: Int) : ListAdapter<FdcProductGroup, FdcProductGroupAdapter.MyViewHolder>(
    DIFF_CALLBACK
) {
    private var checkCountSelected: Int = 0

    companion object {

        /**
         * areItemsTheSame returns true for every pair, so each old and new entry is matched as the
         * same item, and only groupName and isChecked decide whether a row is rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcProductGroup>() {

            override fun areItemsTheSame(oldItem: FdcProductGroup, newItem: FdcProductGroup): Boolean {
                return true
            }

            override fun areContentsTheSame(oldItem: FdcProductGroup, newItem: FdcProductGroup): Boolean {
                /*
                 * Contents property checked when areItemsTheSame returns true for two items
                 */
                return oldItem.groupName == newItem.groupName && oldItem.isChecked == newItem.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding = ListProductGroupSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.model = item
        // Rows are recycled, so the box is reset from this item's flag rather than keeping the
        // state of the row it showed before.
        holder.binding.checkbox.isChecked = getItem(position).isChecked
        holder.binding.checkbox.setOnClickListener { v: View? ->
            val checkCount = currentList.count { e -> e.isChecked }
            // A CheckBox toggles itself before its click listener runs, so this is the state the
            // tap just produced.
            val stateIsCheck = holder.binding.checkbox.isChecked
            // Flips the box back to its state before the tap and copies that into the item.
            holder.binding.checkbox.isChecked = !holder.binding.checkbox.isChecked
            getItem(position).isChecked = holder.binding.checkbox.isChecked
            if (!getItem(position).isChecked)
                getItem(position).uncheckedProducts()
            if (!stateIsCheck) {
                if (checkLimiter == -1) {
                    holder.binding.checkbox.isChecked = true
                    holder.binding.checkbox.isChecked = getItem(position).isChecked
                } else if (checkCount < checkLimiter) {
                    holder.binding.checkbox.isChecked = false
                    holder.binding.checkbox.isChecked = getItem(position).isChecked
                } else {
                    item.isChecked = stateIsCheck
                }
            } else {
                holder.binding.checkbox.isChecked = false
                holder.binding.checkbox.isChecked = getItem(position).isChecked
            }

            // Cap guard: with checkLimiter 3 and three groups already checked, 3 >= 3, so the box
            // is forced back to the item's flag; a limit of 0 skips this.
            if (checkCount >= checkLimiter && checkLimiter != 0) {
                holder.binding.checkbox.isChecked = false
                holder.binding.checkbox.isChecked = getItem(position).isChecked
            }
        }

        holder.binding.checkbox.setOnLongClickListener { v: View ->
            if (!getItem(position).isChecked) {
                val checkCount = currentList.count { e -> e.isChecked }
                if (checkCount >= checkLimiter && checkLimiter != 0)
                    return@setOnLongClickListener true
            }


            val dialog = ProductSelectorDialog(v.context, getItem(position).products)
            dialog.setListener { selectedProduct ->
                val checkCount = currentList.count { e -> e.isChecked }
                getItem(position).products = selectedProduct
                // When hasChecked() reports true after the new products are stored, the group and
                // its box end up checked; otherwise neither is changed here.
                if (getItem(position).hasChecked()) {
                    if (!getItem(position).hasChecked()) {
                        if (checkCount >= checkLimiter && checkLimiter != 0) {
                            getItem(position).isChecked = false
                            holder.binding.checkbox.isChecked = false
                            holder.binding.checkbox.isChecked = getItem(position).isChecked
                        } else {
                            getItem(position).isChecked = true
                            holder.binding.checkbox.isChecked = true
                        }
                    } else {
                        getItem(position).isChecked = true
                        holder.binding.checkbox.isChecked = true
                    }
                }
            }
            dialog.create().show()
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    fun getSelectedCount(): Int {
        // Recounted from currentList on every call, so it reflects flags that the listeners
        // changed in place.
        checkCountSelected = currentList.count { e -> e.isChecked }
        return checkCountSelected
    }

    inner class MyViewHolder(val binding: ListProductGroupSelectorBinding) : RecyclerView.ViewHolder(binding.root)
}
