/*
 * Shows AudienceAssignedBranches items in a RecyclerView through ListAdapter, which compares each
 * newly submitted list with the old one on a background thread using DiffCallback. Each row hands
 * its item to the layout's data-binding model and forwards taps on the whole row to the
 * OnItemClickListener given at construction.
 */
package com.renbedor.android.field_process_observation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.databinding.AudienceBranchItemLayoutBinding
import com.renbedor.android.field_process_observation.objects.AudienceAssignedBranches

class AudienceBranchListAdapter(private val onItemClickListener: OnItemClickListener) :
    ListAdapter<AudienceAssignedBranches, AudienceBranchListAdapter.MyViewHolder>(DiffCallback()) {

    inner class MyViewHolder(val binding: AudienceBranchItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        //Binding Data
        fun bindData(data: AudienceAssignedBranches) {
            binding.model = data
            // The listener is set again on every bind, so a recycled view reports the item it
            // currently shows rather than an earlier one.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(data)
            }
        }

    }

    //Custom Click Listener Interface
    interface OnItemClickListener{
        fun onItemClick(name: AudienceAssignedBranches)
    }

    //Diff call back to find differences in the lists in case the values change
    class DiffCallback : DiffUtil.ItemCallback<AudienceAssignedBranches>(){
        override fun areItemsTheSame(
            oldItem: AudienceAssignedBranches,
            newItem: AudienceAssignedBranches
        ): Boolean {
            // Items with the same branchCode count as the same row, so a changed branch is updated
            // in place instead of being removed and inserted.
            return oldItem.branchCode == newItem.branchCode
        }

        override fun areContentsTheSame(
            oldItem: AudienceAssignedBranches,
            newItem: AudienceAssignedBranches
        ): Boolean {
            // Data class equality compares all four constructor fields, so a change to any of them
            // triggers a rebind.
            return oldItem == newItem
        }
    }

    //On create ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToParent is false because RecyclerView attaches the view itself.
        return MyViewHolder(AudienceBranchItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    //On Bind View Holder
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val getItem = getItem(position)
        holder.bindData(getItem)
    }

}
