/*
 * Lists cycle initiatives in a RecyclerView, one data-bound card per initiative, in one of two
 * modes fixed by the visit given to the adapter. Without a visit the card shows only the
 * initiative and its branch count, and a tap opens the branches list. With a visit the branch
 * count is hidden, the communication and implementation groups show or hide by the initiative's
 * "No" flags, and a tap opens the answer form with both visit and initiative. onBindViewHolder
 * sets the layout model and then calls bindView for each row.
 */
package com.renbedor.android.cycle_initiatives.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.cycle_initiatives.data.ListOfInitiatives
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesAnswerForm
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesBranchesList
import com.renbedor.android.databinding.ListCycleInitiativesBinding
import com.renbedor.android.main.Visit

/**
 * The same visit reaches every holder, so all rows of one adapter share one mode.
 */
class CycleInitiativesListAdapter(
    private val mContext: Context,
    private val mVisit: Visit?
) : ListAdapter<ListOfInitiatives, CycleInitiativesListAdapter.ListCycleViewHolder>(CallbackList()) {

    class ListCycleViewHolder(var mBinding: ListCycleInitiativesBinding, private var mVisit: Visit?, private var mContext: Context) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Fills every text first and then sets visibility; because a holder's visit never changes,
         * the no-visit branch only hides views and never has to restore them.
         */
        fun bindView(list: ListOfInitiatives) {
            mBinding.initiativeName.text = list.initiativeName
            mBinding.initiativeAccountBranchesCount.text = list.initiativeAccountBranchesCount
            mBinding.initiativeCommunicated.text = list.initiativeCommunicated
            mBinding.initiativeImplemented.text = list.initiativeImplemented
            mBinding.initiativeType.text = list.initiativeType
            mBinding.initiativeNumber.text = list.initiativeNumber
            mBinding.initiativeDesciption.text = list.initiativeDescription
            // Shown as "start - end", e.g. start "A" and end "B" give "A - B".
            mBinding.initiativeValidityDate.text = list.initiativeStartDate + " - " + list.initiativeEndDate
            mBinding.initiativeCommunicationNotes.text = list.initiativeCommunicationNotes
            mBinding.initiativeCommunicationDate.text = list.initiativeCommunicationDate
            mBinding.initiativeImplementationQuantityArchived.text = list.initiativeImplementationQuantityAchieved.toString()
            mBinding.initiativeImplementationNotes.text = list.initiativeImplementationNotes
            mBinding.initiativeImplementationDate.text = list.initiativeImplementationDate
            // Only the exact text "0.0" becomes "0"; a value such as 3.0 still shows as "3.0".
            if(mBinding.initiativeImplementationQuantityArchived.text == "0.0")
                mBinding.initiativeImplementationQuantityArchived.text = "0"

            // If there is no ongoing visit hide the textviews of communication and implementation details
            if (mVisit == null) {
                mBinding.initiativeCommunicationNotes.visibility = View.GONE
                mBinding.initiativeCommunicationDate.visibility = View.GONE
                mBinding.initiativeImplementationNotes.visibility = View.GONE
                mBinding.initiativeImplementationDate.visibility = View.GONE
                mBinding.initiativeImplementationQuantityArchived.visibility = View.GONE
                mBinding.initiativeCommunicationNotesTitle.visibility = View.GONE
                mBinding.initiativeCommunicationDateTitle.visibility = View.GONE
                mBinding.initiativeImplementationNotesTitle.visibility = View.GONE
                mBinding.initiativeImplementationDateTitle.visibility = View.GONE
                mBinding.initiativeImplementationQuantityArchivedTitle.visibility = View.GONE

                // Each bind replaces the previous listener, so a recycled card opens the
                // initiative it currently shows.
                mBinding.listCycleCardView.setOnClickListener {
                    val intent = Intent(mContext, CycleInitiativesBranchesList::class.java)
                    intent.putExtra("cycle_initiatives_info", list)
                    mContext.startActivity(intent)
                }
            } else {
                mBinding.initiativeAccountBranchesCount.visibility = View.GONE
                mBinding.initiativeAccountBranchesCountTitle.visibility = View.GONE

                // Only the exact string "No" hides the group; any other value, including an empty
                // one, shows it. Both outcomes set visibility because recycled cards may carry the
                // other state.
                if (list.initiativeCommunicated == "No") {
                    mBinding.communicatedNotes.visibility = View.GONE
                    mBinding.communicatedDate.visibility = View.GONE
                } else {
                    mBinding.communicatedNotes.visibility = View.VISIBLE
                    mBinding.communicatedDate.visibility = View.VISIBLE
                }

                if (list.initiativeImplemented == "No") {
                    mBinding.implementedQuantityAchieved.visibility = View.GONE
                    mBinding.implementedNotes.visibility = View.GONE
                    mBinding.implementedDate.visibility = View.GONE
                    // The values are blanked as well, so a card marked "No" keeps no
                    // implementation text, including the "0" set above.
                    mBinding.initiativeImplementationDate.text = ""
                    mBinding.initiativeImplementationNotes.text = ""
                    mBinding.initiativeImplementationQuantityArchived.text = ""
                } else {
                    mBinding.implementedQuantityAchieved.visibility = View.VISIBLE
                    mBinding.implementedNotes.visibility = View.VISIBLE
                    mBinding.implementedDate.visibility = View.VISIBLE
                }

                // Passing the visit and the initiative as extras requires both types to be
                // Parcelable or Serializable for these putExtra overloads to apply.
                mBinding.listCycleCardView.setOnClickListener {
                    val intent = Intent(mContext, CycleInitiativesAnswerForm::class.java)
                    intent.putExtra("visit_info", mVisit)
                    intent.putExtra("cycle_initiatives_info", list)
                    mContext.startActivity(intent)
                }
            }


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCycleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding: ListCycleInitiativesBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_cycle_initiatives,
            parent,
            false
        )

        return ListCycleViewHolder(binding, mVisit, mContext)
    }

    override fun onBindViewHolder(holder: ListCycleViewHolder, position: Int) {
        // The item is assigned to the layout's model variable and also applied by hand in
        // bindView; both getItem calls read the same entry of the current list.
        holder.mBinding.model = getItem(position)
        holder.bindView(getItem(position))
    }
}
