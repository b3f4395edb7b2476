/*
 * Shows a dialog listing the mixed deals a set of orders qualifies for, either as a read-only
 * preview or as a list to choose from. newInstance stores the inputs on the fragment and turns the
 * order lines into a quantity map keyed by product code plus unit. onCreateDialog builds the view
 * model, the adapter and the buttons. In choosing mode, pressing Next either opens the rewards
 * chooser or reports the empty selection through the callback. After setup, the list shown follows
 * updates from the view model's mDealsMixedQualified.
 */
package com.renbedor.android.deals_mixed

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogDealsMixedAppliedProductOrRewardBinding
import com.renbedor.android.deals_mixed.adapter.AppliedDealsMixedListAdapter
import com.renbedor.android.deals_mixed.view_model.DealsMixedValidityViewModel
import com.renbedor.android.main.Visit

import java.util.HashMap

class AppliedDealsMixedChooserDialog : DialogFragment(){
    private lateinit var binding: DialogDealsMixedAppliedProductOrRewardBinding
    private var adapter: AppliedDealsMixedListAdapter? = null
    /**
     * These fields are filled only by newInstance, and onCreateDialog unwraps several of them with
     * !!.
     */
    private var mDealsMixedQualified: List<AppliedDealsMixed>? = null
    var mDealsMixedToApply: MutableList<AppliedDealsMixed>? = null
    private var mOrders: HashMap<String, Double>? = null
    private var mTransactionType: String? = null
    private var mProgressCircle: ProgressBar? = null
    private var mDealsMixedChecker: DealsMixedChecker? = null
    private var isPreview = false
    private var mVisit: Visit? = null
    lateinit var viewModel: DealsMixedValidityViewModel

    companion object {

        /**
         * A fresh, empty mDealsMixedToApply list is created here and later handed to the adapter.
         */
        @JvmStatic
        fun newInstance(
            preview: Boolean,
            dealsMixedQualified: List<AppliedDealsMixed>?,
            orders: List<DealsMixedProduct>,
            dealsMixedChecker: DealsMixedChecker?,
            transactionType: String,
            visit: Visit
        ): AppliedDealsMixedChooserDialog {
            val fragment = AppliedDealsMixedChooserDialog()
            // The copy keeps later changes to the caller's list from reaching the map built below.
            val sortedOrders: List<DealsMixedProduct> = ArrayList(orders)

            fragment.mDealsMixedToApply = mutableListOf()
            fragment.mDealsMixedChecker = dealsMixedChecker
            fragment.mOrders = makeOrdersHashMap(sortedOrders)
            fragment.mDealsMixedQualified = dealsMixedQualified
            fragment.isPreview = preview
            fragment.mTransactionType = transactionType
            fragment.mVisit = visit
            return fragment
        }

        /**
         * Keys join the product code and the unit with no separator, so code "A1" with unit "PC"
         * gives "A1PC". If two orders produce the same key, the later quantity replaces the
         * earlier one.
         */
        private fun makeOrdersHashMap(orders: List<DealsMixedProduct?>): HashMap<String, Double> {
            val map = HashMap<String, Double>(orders.size)
            for (order in orders) {
                val productCodeUom = String.format("%s%s", order!!.getProductCode(), order.getUom())
                map[productCodeUom] = order.getQuantity()
            }
            return map
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_deals_mixed_applied_product_or_reward, null, false)
        viewModel = ViewModelProviders.of(this).get(DealsMixedValidityViewModel::class.java)
        viewModel.visit = mVisit
        // The adapter receives the same mDealsMixedToApply instance that the Next button later
        // reads.
        adapter = AppliedDealsMixedListAdapter(isPreview, viewModel, mDealsMixedQualified!!, mOrders!!, mTransactionType!!, mDealsMixedToApply)
        initObserver()
        var title = "Deals Mixed qualified"
        if (!isPreview) {
            title = "Choose Deals Mixed to Apply"
            // Only the choosing mode gets a Next button. With at least one deal selected,
            // RewardsChooserDialog is built from this fragment; with none selected, the callback
            // receives the empty list at once.
            builder.setTitle(title).setView(binding.root).setPositiveButton("Next") { d: DialogInterface, i: Int ->
                if (mDealsMixedToApply!!.isNotEmpty()){
                    RewardsChooserDialog.makeInstance(this)!!.show(activity!!.supportFragmentManager, "Rewards chooser")
                }else mCallback!!.onDealsMixedApplied(mDealsMixedToApply!!)
            }

        }
        // This call sets the title a second time, so the title chosen above is the one shown.
        // Close has an empty handler and only dismisses the dialog.
        builder.setTitle(title).setView(binding.root).setNegativeButton("Close") { d: DialogInterface, i: Int ->}
        return builder.create()
    }


    /**
     * The list passed to newInstance is shown first. Each later value from the view model then
     * replaces it, observed for as long as this fragment's lifecycle is active.
     */
    private fun initObserver() {
        adapter!!.submitList(mDealsMixedQualified)
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = adapter
        binding.rvList.adapter!!.notifyDataSetChanged()

        viewModel.mDealsMixedQualified.observe(this) {
            adapter!!.submitList(it)
            binding.rvList.layoutManager = LinearLayoutManager(context)
            binding.rvList.adapter = adapter
            binding.rvList.adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * This must be set before Next is pressed with nothing selected, because it is unwrapped with
     * !! there.
     */
    var mCallback: AppliedDealsMixedDialogCallBack? = null
    fun setDealsMixedAppliedCallback(callback: AppliedDealsMixedDialogCallBack) {
        mCallback = callback
    }

    interface AppliedDealsMixedDialogCallBack{
        fun onDealsMixedApplied(appliedDealsMixed: MutableList<AppliedDealsMixed>)
    }
}
