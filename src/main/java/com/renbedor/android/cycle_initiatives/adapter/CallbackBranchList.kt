package com.renbedor.android.cycle_initiatives.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.cycle_initiatives.data.ListOfBranches

/**
 * DiffUtil callback of CycleInitiativesListBranchesAdapter. ListOfBranches is not a data class,
 * so the shown values are compared one by one.
 */
class CallbackBranchList : DiffUtil.ItemCallback<ListOfBranches>() {
    override fun areItemsTheSame(oldItem: ListOfBranches, newItem: ListOfBranches): Boolean {
        return oldItem.branchOnlineId == newItem.branchOnlineId &&
                oldItem.branchBranchCode == newItem.branchBranchCode
    }

    override fun areContentsTheSame(oldItem: ListOfBranches, newItem: ListOfBranches): Boolean {
        return oldItem.branchBranchName == newItem.branchBranchName &&
                oldItem.branchCommunicated == newItem.branchCommunicated &&
                oldItem.branchImplemented == newItem.branchImplemented &&
                oldItem.branchCommunicationNotes == newItem.branchCommunicationNotes &&
                oldItem.branchCommunicationDate == newItem.branchCommunicationDate &&
                oldItem.branchImplementationQuantityAchieved == newItem.branchImplementationQuantityAchieved &&
                oldItem.branchImplementationNotes == newItem.branchImplementationNotes &&
                oldItem.branchImplementationDate == newItem.branchImplementationDate
    }
}
