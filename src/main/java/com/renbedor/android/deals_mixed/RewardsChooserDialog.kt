/*
 * Shows the mixed deals about to be applied in a list and asks the user to confirm them.
 * makeInstance copies the chooser dialog and its deal list into the fragment, and onCreateDialog
 * binds that list to a RewardListAdapter. OK hands the list to the chooser's callback, while Back
 * shows the chooser dialog again.
 */
package com.renbedor.android.deals_mixed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogDealsMixedAppliedProductOrRewardBinding
import com.renbedor.android.deals_mixed.adapter.RewardListAdapter
import com.renbedor.android.util.ScreenUtils
import kotlin.jvm.JvmStatic

class RewardsChooserDialog : DialogFragment() {
    private lateinit var binding: DialogDealsMixedAppliedProductOrRewardBinding

    private var adapter: RewardListAdapter? = null

    /**
     * Set only by makeInstance; while these are null, OK does nothing and Back shows nothing.
     */
    var mAppliedDealsMixedChooserDialog: AppliedDealsMixedChooserDialog? = null
    var mDealsMixedToApply: MutableList<AppliedDealsMixed>? = null

    val padding  = ScreenUtils.dpToPx(8)

    companion object {
        @JvmStatic
        fun makeInstance(appliedDealsMixedChooserDialog: AppliedDealsMixedChooserDialog): RewardsChooserDialog {
            val fragment = RewardsChooserDialog()
            // Shares the chooser's list object rather than a copy, so the callback receives the
            // same list the chooser holds.
            fragment.mDealsMixedToApply = appliedDealsMixedChooserDialog.mDealsMixedToApply
            fragment.mAppliedDealsMixedChooserDialog = appliedDealsMixedChooserDialog
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_deals_mixed_applied_product_or_reward, null, false)

        adapter = RewardListAdapter().apply {
            submitList(mDealsMixedToApply)
        }

        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter

        // Names the fragment because inside the apply block below, this refers to the chooser
        // dialog.
        val dialog = this


        builder.setTitle("Confirm Deals Mixed Reward")
            .setView(binding.root)
            .setPositiveButton("OK") { _, _ ->
                dialog.mAppliedDealsMixedChooserDialog?.apply {
                    val deals = dialog.mDealsMixedToApply
                    // Fires only when both the chooser's callback and the deal list are set.
                    if (mCallback != null && deals != null) {
                        mCallback!!.onDealsMixedApplied(deals)
                    }
                }
            }
            .setNegativeButton("Back") { _, _ ->
                dialog.mAppliedDealsMixedChooserDialog?.show(
                    dialog.activity!!.supportFragmentManager,
                    "Applied deals mixed chooser"
                )

            }

        return builder.create()
    }
}
