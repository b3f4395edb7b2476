/*
 * Shows a searchable list of FdcMarketActivity rows with checkboxes and limits how many can be
 * checked, where -1 means no limit. initialize keeps the full list in unFilteredData and shows it.
 * filter then shows the items whose marketActivityName contains the query, ignoring case. Filtered
 * lists hold the same objects as unFilteredData, so a check made while filtered counts toward the
 * limit and toward getSelectedCount. Without an earlier initialize, filter shows an empty list.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListMarketActivitySelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcMarketActivity
import java.util.Locale

class FdcMarketActivityAdapter(
    private val checkLimiter: Int,
) : ListAdapter<FdcMarketActivity, FdcMarketActivityAdapter.MyViewHolder>(DIFF_CALLBACK) {
    private var mCheckCountSelected: Int = 0
    /**
     * Full list from initialize, and empty until then. It is the same list object that was passed
     * in, not a copy.
     */
    private var unFilteredData = arrayListOf<FdcMarketActivity>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        val binding =
            ListMarketActivitySelectorBinding.inflate(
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
        val item: FdcMarketActivity = getItem(position)
        holder.binding.model = item
        // The user cannot toggle a row whose item is disabled, but the item's stored check still
        // counts toward the limit.
        holder.binding.checkbox.isEnabled = !item.isDisabled

        holder.binding.checkbox.setOnClickListener {
            // Counts across the whole list, not just the visible rows. With checkLimiter 2, one
            // visible check and one hidden by the filter, the count is 2, which is not under 2, so
            // a third check is undone.
            var numOfSelected = 0
            unFilteredData.forEachIndexed { _, activity ->
                if (activity.isChecked) {
                    numOfSelected++
                } else {
                    null
                }
            }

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

            if (numOfSelected + 1 >= checkLimiter && checkLimiter != 0) {
                holder.binding.checkbox.isChecked = false
                holder.binding.checkbox.isChecked = getItem(position).isChecked
            }
        }
        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }

    /**
     * Replaces the full list and shows all of it, which drops any active filter.
     */
    fun initialize(data: ArrayList<FdcMarketActivity>) {
        unFilteredData = data
        submitList(data)
    }

    fun filter(query: CharSequence?) {
        val newList = arrayListOf<FdcMarketActivity>()
        // A null or empty query brings back every item.
        if (query == null || query.isEmpty()) {
            newList.addAll(unFilteredData)
        } else {
            val filteredSubList =
                unFilteredData.filter {
                    it.marketActivityName
                        .lowercase(Locale.getDefault())
                        .contains(query.toString().lowercase(Locale.getDefault()))
                }
            newList.addAll(filteredSubList)
        }
        // Clearing first makes the next list appear at once, without a diff against the previous
        // result.
        submitList(null)
        submitList(newList)
    }

    /**
     * Items of the full list are counted, so under a filter, checked items hidden by the query
     * are counted too.
     */
    fun getSelectedCount(): Int {
        var numOfSelected = 0
        unFilteredData.forEachIndexed { _, activity ->
            if (activity.isChecked) {
                numOfSelected++
            } else {
                null
            }
        }
        mCheckCountSelected = numOfSelected

        return numOfSelected
    }

    inner class MyViewHolder(val binding: ListMarketActivitySelectorBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<FdcMarketActivity>() {
                // Any pair counts as the same item, so DiffUtil finds changed rows only through
                // areContentsTheSame.
                override fun areItemsTheSame(
                    oldItem: FdcMarketActivity,
                    newItem: FdcMarketActivity,
                ): Boolean = true

                override fun areContentsTheSame(
                    oldItem: FdcMarketActivity,
                    newItem: FdcMarketActivity,
                ): Boolean =
                    oldItem.marketActivityName == newItem.marketActivityName &&
                    oldItem.isChecked == newItem.isChecked
            }
    }
}
