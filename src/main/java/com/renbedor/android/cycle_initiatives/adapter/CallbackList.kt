package com.renbedor.android.cycle_initiatives.adapter

import androidx.recyclerview.widget.DiffUtil
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives

/**
 * DiffUtil callback of CycleInitiativesListAdapter. ListOfInitiatives is not a data class, so the
 * shown values are compared one by one.
 */
class CallbackList : DiffUtil.ItemCallback<ListOfInitiatives>() {
    override fun areItemsTheSame(oldItem: ListOfInitiatives, newItem: ListOfInitiatives): Boolean {
        return oldItem.initiativeOnlineId == newItem.initiativeOnlineId
    }

    override fun areContentsTheSame(oldItem: ListOfInitiatives, newItem: ListOfInitiatives): Boolean {
        return oldItem.initiativeName == newItem.initiativeName &&
                oldItem.initiativeNumber == newItem.initiativeNumber &&
                oldItem.initiativeDescription == newItem.initiativeDescription &&
                oldItem.initiativeType == newItem.initiativeType &&
                oldItem.initiativeStartDate == newItem.initiativeStartDate &&
                oldItem.initiativeEndDate == newItem.initiativeEndDate &&
                oldItem.initiativeAccountBranchesCount == newItem.initiativeAccountBranchesCount &&
                oldItem.initiativeCommunicated == newItem.initiativeCommunicated &&
                oldItem.initiativeCommunicationNotes == newItem.initiativeCommunicationNotes &&
                oldItem.initiativeCommunicationDate == newItem.initiativeCommunicationDate &&
                oldItem.initiativeImplemented == newItem.initiativeImplemented &&
                oldItem.initiativeImplementationQuantityAchieved == newItem.initiativeImplementationQuantityAchieved &&
                oldItem.initiativeImplementationNotes == newItem.initiativeImplementationNotes &&
                oldItem.initiativeImplementationDate == newItem.initiativeImplementationDate
    }
}
