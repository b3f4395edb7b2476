/*
 * Shows a list of applied mixed deals, one row per deal, with the deal name, a bulleted list of
 * its applied products that a button shows or hides, and a checkbox for choosing the deal. The
 * adapter gives every view holder the same selection list, qualified deals, orders map and
 * transaction type. Ticking or unticking a checkbox changes that shared selection list and then
 * asks the view model to recheck deal validity. Rows are matched by deal name when a new list is
 * submitted, and preview mode hides the checkboxes.
 */
package com.renbedor.android.deals_mixed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ListItemDealsMixedBinding
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.deals_mixed.DealsMixed
import com.renbedor.android.deals_mixed.DealsMixedCondition
import com.renbedor.android.deals_mixed.view_model.DealsMixedValidityViewModel
import java.util.Locale

/**
 * The holders keep the references they were given when they were created. Reassigning these
 * properties later reaches only holders created afterwards. The selection list may be declared
 * null, but binding and clicks dereference it with !!, so it must be set before any row is bound.
 */
class AppliedDealsMixedListAdapter(
    var mIsPreview: Boolean,
    var mViewModel: DealsMixedValidityViewModel,
    private var mDealsMixedQualified: List<AppliedDealsMixed>,
    var mOrders: HashMap<String, Double>,
    var mTransactionType: String,
    var mDealsMixedToApply: MutableList<AppliedDealsMixed>?
) : ListAdapter<AppliedDealsMixed, AppliedDealsMixedListAdapter.AppliedDealsMixedViewHolder>(
    DIFF_CALLBACK
) {

    private fun checkBoxVisibility(
        isPreview: Boolean,
       holder: AppliedDealsMixedViewHolder
    ) {
        if (isPreview) {
            holder.mBinding.chkApplyDeal.visibility = View.GONE
        } else {
            holder.mBinding.chkApplyDeal.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): AppliedDealsMixedViewHolder {
        val binding: ListItemDealsMixedBinding  =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.list_item_deals_mixed, parent, false)
        return AppliedDealsMixedViewHolder(
            binding,
            mViewModel,
            mDealsMixedQualified,
            mOrders,
            mTransactionType,
            mDealsMixedToApply
        )
    }

    override fun onBindViewHolder(@NonNull holder: AppliedDealsMixedViewHolder, position: Int) {
        // Visibility is set on every bind because rows are recycled, so a reused row picks up the
        // current preview flag.
        checkBoxVisibility(mIsPreview, holder)
        val binding = holder.mBinding
        val appliedDealsMixed: AppliedDealsMixed = getItem(position)
        holder.bindView(binding, appliedDealsMixed)
    }

    class AppliedDealsMixedViewHolder (
        mBinding: ListItemDealsMixedBinding,
        mViewModel: DealsMixedValidityViewModel,
        mDealsMixedQualified: List<AppliedDealsMixed>,
        mOrder: HashMap<String, Double>,
        mTransactionType: String,
        mDealsMixedToApply: MutableList<AppliedDealsMixed>?
    ) : RecyclerView.ViewHolder(mBinding.root) {

        var mBinding: ListItemDealsMixedBinding = mBinding
        var mDealsMixedToApply: MutableList<AppliedDealsMixed>? = mDealsMixedToApply
        var mViewModel: DealsMixedValidityViewModel = mViewModel
        var mDealsMixedQualified: List<AppliedDealsMixed> = mDealsMixedQualified
        var mOrders: HashMap<String, Double> = mOrder
        var mTransactionType: String = mTransactionType

        fun bindView(
            binding: ListItemDealsMixedBinding,
            appliedDealsMixed: AppliedDealsMixed
        ) {
            binding.txtDealName.text = appliedDealsMixed.dealsMixed?.name
            binding.btnExpand.setOnClickListener {
                appliedProductsVisibility(binding)
            }
            binding.txtAppliedProducts.text = appliedProduct(appliedDealsMixed.appliedProducts)
            // The tag carries this row's item to the click listener, which reads it back at click
            // time. This keeps the right deal even after the holder is rebound to another
            // position.
            binding.chkApplyDeal.tag = appliedDealsMixed;
            binding.chkApplyDeal.setOnClickListener(checkBoxClickListener)
            // Setting isChecked here does not fire the OnClickListener, so binding a row never
            // changes the selection.
            binding.chkApplyDeal.isChecked = mDealsMixedToApply!!.contains(appliedDealsMixed)
            // A checked deal stays enabled even if it is no longer valid, so the user can still
            // untick it. An unchecked invalid deal is greyed out.
            if(binding.chkApplyDeal.isChecked || appliedDealsMixed.valid){
                binding.chkApplyDeal.isEnabled = true
                binding.txtDealName.isEnabled = true

            }else{
                binding.chkApplyDeal.isEnabled = false
                binding.txtDealName.isEnabled = false
            }
        }

        //reset the consumed status of the purchase conditions of the deals mixed
        private fun resetConditionsConsumedStatus(dealsMixed: DealsMixed){
            for(conditionGroup in dealsMixed.purchaseConditions!!) {
                for (purchaseCondition in conditionGroup.conditions!!) {
                    purchaseCondition.consumed = false
                }
            }
        }

        private fun appliedProductsVisibility(binding : ListItemDealsMixedBinding){
            // Toggles between GONE and VISIBLE, so each press of the expand button flips the
            // product list.
            if(binding.txtAppliedProducts.visibility==View.GONE)
                binding.txtAppliedProducts.visibility=View.VISIBLE
            else
                binding.txtAppliedProducts.visibility=View.GONE
        }

        private fun appliedProduct(appliedProducts: MutableList<DealsMixedCondition>?): String {
            val products = StringBuilder()
            if (appliedProducts != null) {
                for (dealsMixedCondition in appliedProducts){
                    products.append(
                        String.format( Locale.US, "• %d %s %s\n", dealsMixedCondition.quantityValue, dealsMixedCondition.uom, dealsMixedCondition.productName)
                    );
                }
            }
            // Drops the newline after the last bullet. For example, two conditions give "• 2 box
            // Rice\n• 1 kg Salt". A null or empty list gives an empty string.
            if (products.isNotEmpty()) products.setLength(products.length - 1)
            return products.toString()
        }

        private val checkBoxClickListener =
            View.OnClickListener { v: View ->
                val checkBoxAppliedDealsMixed = v as CheckBox
                val appliedDealsMixed = checkBoxAppliedDealsMixed.tag as AppliedDealsMixed
                // By the time the click fires, the checkbox has already toggled, so isChecked is
                // the new state.
                if (checkBoxAppliedDealsMixed.isChecked) {
                    mDealsMixedToApply!!.add(appliedDealsMixed)
                } else if (!checkBoxAppliedDealsMixed.isChecked) {
                    // Removes the first element equal to this item, using AppliedDealsMixed's
                    // equality.
                    mDealsMixedToApply!!.remove(appliedDealsMixed);
                }
                // The view model gets the whole current selection after each change. This adapter
                // does not refresh its own rows here.
                mViewModel.dealsMixedValidity(mDealsMixedQualified, mDealsMixedToApply!!, mOrders, mTransactionType)
            }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<AppliedDealsMixed> =
            object : DiffUtil.ItemCallback<AppliedDealsMixed>() {
                override fun areItemsTheSame(
                    oldUser: AppliedDealsMixed, newUser: AppliedDealsMixed
                ): Boolean {
                    // The comparison is case-sensitive because ignoreCase is false, and it throws
                    // if either item has no dealsMixed.
                    return (oldUser.dealsMixed!!.name.equals(newUser.dealsMixed!!.name,false))
                }
                override fun areContentsTheSame(
                    oldUser: AppliedDealsMixed, newUser: AppliedDealsMixed
                ): Boolean {
                    // Relies on AppliedDealsMixed's equals, so a row is redrawn only when that
                    // equality fails.
                    return oldUser == newUser
                }
            }
    }

}
