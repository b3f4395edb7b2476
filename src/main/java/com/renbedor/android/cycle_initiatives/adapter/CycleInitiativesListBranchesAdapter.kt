/*
 * Lists the branches of one cycle initiative in a RecyclerView, one data-bound card per branch.
 * Each card shows the branch's name, code and its communication and implementation details, hiding
 * a group whenever its flag is "No", and a tap opens the viewing form for that branch.
 * onBindViewHolder sets the layout model and then calls bindView for each row.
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
import com.renbedor.android.cycle_initiatives.data.ListOfBranches
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesViewingForm
import com.renbedor.android.databinding.ListCycleInitiativesBranchesBinding

class CycleInitiativesListBranchesAdapter(private val mContext: Context) : ListAdapter<ListOfBranches, CycleInitiativesListBranchesAdapter.ListCycleViewHolder>(CallbackBranchList()) {

    class ListCycleViewHolder(var mBinding: ListCycleInitiativesBranchesBinding, private var mContext: Context) :
        RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Fills every text first, then decides visibility, so the rules below may overwrite values
         * set here.
         */
        fun bindView(mList: ListOfBranches) {
            mBinding.initiativeBranchName.text = mList.branchBranchName
            mBinding.initiativeBranchCode.text = mList.branchBranchCode
            mBinding.initiativeCommunicated.text = mList.branchCommunicated
            mBinding.initiativeImplemented.text = mList.branchImplemented
            mBinding.initiativeCommunicationNotes.text = mList.branchCommunicationNotes
            mBinding.initiativeCommunicationDate.text = mList.branchCommunicationDate
            mBinding.initiativeImplementationQuantityArchived.text = mList.branchImplementationQuantityAchieved.toString()
            mBinding.initiativeImplementationNotes.text = mList.branchImplementationNotes
            mBinding.initiativeImplementationDate.text = mList.branchImplementationDate
            // Only the exact text "0.0" becomes "0"; a value such as 2.5 stays "2.5".
            if(mBinding.initiativeImplementationQuantityArchived.text == "0.0")
                mBinding.initiativeImplementationQuantityArchived.text = "0"

            // Only the exact string "No" hides the group; both outcomes set visibility because
            // recycled cards may carry the other state.
            if (mList.branchCommunicated == "No") {
                mBinding.communicatedNotes.visibility = View.GONE
                mBinding.communicatedDate.visibility = View.GONE
            } else {
                mBinding.communicatedNotes.visibility = View.VISIBLE
                mBinding.communicatedDate.visibility = View.VISIBLE
            }

            if (mList.branchImplemented == "No") {
                mBinding.implementedQuantityAchieved.visibility = View.GONE
                mBinding.implementedNotes.visibility = View.GONE
                mBinding.implementedDate.visibility = View.GONE

                // The texts are blanked too, so a branch marked "No" holds no implementation
                // values, including the "0" set above.
                mBinding.initiativeImplementationDate.text = ""
                mBinding.initiativeImplementationNotes.text = ""
                mBinding.initiativeImplementationQuantityArchived.text = ""
            } else {
                mBinding.implementedQuantityAchieved.visibility = View.VISIBLE
                mBinding.implementedNotes.visibility = View.VISIBLE
                mBinding.implementedDate.visibility = View.VISIBLE
            }

            // Each bind replaces the listener, so a recycled card opens the branch it currently
            // shows; the extra requires ListOfBranches to be Parcelable or Serializable.
            mBinding.listCycleCardView.setOnClickListener {
                val intent = Intent(mContext, CycleInitiativesViewingForm::class.java)
                intent.putExtra("cycle_initiatives_info", mList)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCycleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding: ListCycleInitiativesBranchesBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_cycle_initiatives_branches,
            parent,
            false
        )

        return ListCycleViewHolder(binding, mContext)
    }

    override fun onBindViewHolder(holder: ListCycleViewHolder, position: Int) {
        // The item is assigned to the layout's model variable and also applied by hand in
        // bindView; both getItem calls read the same entry.
        holder.mBinding.model = getItem(position)
        holder.bindView(getItem(position))
    }
}
