/*
 * Shows a list of FdcKpi rows with checkboxes and limits how many can be checked at once.
 * onBindViewHolder binds each item to its row and installs a click listener. The listener counts
 * the checked items in currentList, then either writes the new checkbox state into the item or
 * undoes the click. A checkLimiter of -1 means no limit, and 0 blocks every check. Checks are
 * stored on the FdcKpi objects themselves, and getSelectedCount reads them back from there.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListKpiSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcKpi

class FdcListKpiAdapter(
    private val checkLimiter: Int,
) : ListAdapter<FdcKpi, FdcListKpiAdapter.MyViewHolder>(DIFF_CALLBACK) {
    /**
     * Holds the count last computed by getSelectedCount.
     */
    private var mCheckCountSelected: Int = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        val binding =
            ListKpiSelectorBinding.inflate(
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
        val item: FdcKpi = getItem(position)
        holder.binding.model = item

        holder.binding.checkbox.setOnClickListener {
            // The count is taken before the click is stored in the item, so it leaves out an item
            // being checked but includes one being unchecked. With checkLimiter 3 and two items
            // checked, checking a third gives a count of 2, which is under 3, so the check is
            // kept.
            var numOfSelected = 0
            currentList.forEachIndexed { _, kpi ->
                if (kpi.isChecked) {
                    numOfSelected++
                } else {
                    null
                }
            }

            // The CheckBox has already toggled when its click listener runs, so this reads the
            // state the user just chose.
            if (holder.binding.checkbox.isChecked) {
                if (checkLimiter == -1) {
                    getItem(position).isChecked = holder.binding.checkbox.isChecked
                } else {
                    if (numOfSelected < checkLimiter) {
                        item.isChecked = holder.binding.checkbox.isChecked
                    } else {
                        holder.binding.checkbox.isChecked = false
                        holder.binding.checkbox.isChecked = getItem(position).isChecked
                    }
                }
            } else {
                holder.binding.checkbox.isChecked = false
                item.isChecked = holder.binding.checkbox.isChecked
            }

            // Sets the view back to the item's stored state. With -1 this always runs, because any
            // count plus one is at least -1, and it matches the value just written.
            if (numOfSelected + 1 >= checkLimiter && checkLimiter != 0) {
                holder.binding.checkbox.isChecked = false
                holder.binding.checkbox.isChecked = getItem(position).isChecked
            }
        }
        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }

    fun getSelectedCount(): Int {
        var numOfSelected = 0
        currentList.forEachIndexed { _, kpi ->
            if (kpi.isChecked) {
                numOfSelected++
            } else {
                null
            }
        }
        mCheckCountSelected = numOfSelected

        return numOfSelected
    }

    inner class MyViewHolder(val binding: ListKpiSelectorBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<FdcKpi>() {
                override fun areItemsTheSame(
                    oldItem: FdcKpi,
                    newItem: FdcKpi,
                ): Boolean = true

                override fun areContentsTheSame(
                    oldItem: FdcKpi,
                    newItem: FdcKpi,
                ): Boolean = oldItem.kpiName == newItem.kpiName && oldItem.isChecked == newItem.isChecked
            }
    }
}
