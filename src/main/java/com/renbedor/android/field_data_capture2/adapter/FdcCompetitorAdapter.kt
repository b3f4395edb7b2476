/*
 * Shows a searchable list of FdcCompetitor checkbox rows and caps how many can be checked.
 * initialize must run first: it stores the full list that the cap count, getSelectedCount and
 * filter all read. filter submits a subset of that list, but checks still land on the shared item
 * objects. Because the count reads the full list, items hidden by a search still count toward the
 * cap.
 */
package com.renbedor.android.field_data_capture2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.ListCompetitorSelectorBinding
import com.renbedor.android.field_data_capture2.model.FdcCompetitor
import java.util.Locale

/**
 * checkLimiter of -1 means no cap, and 0 blocks any new check.
 */
class FdcCompetitorAdapter(private val checkLimiter: Int) :
        ListAdapter<FdcCompetitor, FdcCompetitorAdapter.MyViewHolder>(DIFF_CALLBACK) {

    inner class MyViewHolder(val binding: ListCompetitorSelectorBinding) :
            RecyclerView.ViewHolder(binding.root)

    private val temporaryChanges: List<FdcCompetitor> = arrayListOf()
    private var mCheckCountSelected: Int = 0
    private var unFilteredData: ArrayList<FdcCompetitor> = arrayListOf()


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FdcCompetitor>() {
            override fun areItemsTheSame(
                oldItem: FdcCompetitor,
                newItem: FdcCompetitor
            ): Boolean {
                return true
            }

            override fun areContentsTheSame(
                oldItem: FdcCompetitor,
                newItem: FdcCompetitor
            ): Boolean {
                return oldItem.competitorName == newItem.competitorName
                        && oldItem.isChecked == newItem.isChecked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(ListCompetitorSelectorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Captured at bind time, so the click handler below changes the item this row was bound
        // to.
        val currentItem = getItem(position)
        holder.binding.model = currentItem

        holder.binding.checkbox.setOnClickListener { it ->
            val checked = unFilteredData.filter { it.isChecked }.size
            val isChecked: Boolean = holder.binding.checkbox.isChecked

            // With a cap of 3 and 2 already checked, checked is 2 < 3, so the item becomes
            // checked. With 3 already checked, the else branch puts the box back to the item's
            // unchecked state.
            if (isChecked) {
                // -1 lets any number of competitors be checked
                if (checkLimiter == -1) {
                    getItem(position).isChecked = isChecked
                } else if (checked < checkLimiter) {
                    currentItem.isChecked = isChecked
                } else {
                    // A click listener does not fire on programmatic changes, so resetting here
                    // does not recurse. The box ends up matching the item.
                    holder.binding.checkbox.isChecked = false
                    holder.binding.checkbox.isChecked =
                            getItem(position).isChecked
                }
            } else {
                holder.binding.checkbox.isChecked = false
                currentItem.isChecked = isChecked
            }

            val checkResult = checked + 1
            // checkResult is one more than the pre-click count, so for any cap other than 0 this
            // branch runs once the count reaches the cap minus one or more, and under -1 always.
            // Its effect is to redraw the box from the item's state. With a cap of 3 and 2 checked
            // before the click, 3 >= 3 runs the branch, and the newly checked item stays checked.
            if (checkResult >= checkLimiter && checkLimiter != 0) {
                holder.binding.checkbox.isChecked = false
                holder.binding.checkbox.isChecked =
                        getItem(position).isChecked
            }
        }

        holder.binding.checkbox.isChecked = getItem(position).isChecked
    }

    fun getSelectedCount(): Int {
        // Recounts from the full list on each call and also keeps the result in
        // mCheckCountSelected.
        mCheckCountSelected = unFilteredData.filter { it.isChecked }.size
        return mCheckCountSelected
    }

    fun initialize(allCompetitor: ArrayList<FdcCompetitor>) {
        // The same list object is kept and submitted, so the adapter and the caller share item
        // instances.
        unFilteredData = allCompetitor
        this.submitList(allCompetitor)
    }

    fun filter(query: CharSequence?) {
        val arrayList: ArrayList<FdcCompetitor> = arrayListOf()

        // A null or empty query restores every item. Otherwise matching ignores case, so the query
        // "ab" matches the name "CABLE".
        if (query.isNullOrEmpty()) {
            arrayList.addAll(unFilteredData)
        } else {
            val list = unFilteredData.filter {
                it.competitorName.lowercase(Locale.getDefault())
                    .contains(query.toString().lowercase(Locale.getDefault()))
            }
            arrayList.addAll(list)
        }

        // Clearing first makes the filtered list show as a fresh set of rows instead of being
        // diffed against the previous result.
        this.submitList(null)
        this.submitList(arrayList)
    }

}
