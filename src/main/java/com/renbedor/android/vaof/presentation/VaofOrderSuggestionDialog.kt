/*
 * Shows a dialog with two swipeable suggestion pages over the parent VaofFragment. One page is a
 * geographic upsell and the other is a missed top SKU reminder, and both are fed by one view
 * model. onCreateDialog starts both view model computations, then wires the pager, its dot tabs
 * and four buttons. onClick moves between the pages, or reports the shown page to the parent and
 * dismisses.
 */
package com.renbedor.android.vaof.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renbedor.android.R
import com.renbedor.android.databinding.DialogVaofOrderSuggestionBinding
import com.renbedor.android.vaof.VaofFragment
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.viewmodel.VaofOrderSuggestionViewModel
import com.google.android.material.tabs.TabLayoutMediator

import java.util.HashMap

/**
 * The parent fragment and the transaction items are kept as fields, then passed to the view model
 * and the pages in onCreateDialog.
 */
class VaofOrderSuggestionDialog(parent: VaofFragment, transactionItems :HashMap<String, VaofProduct>): DialogFragment(), View.OnClickListener{

    private var mVaofFragment = parent
    /**
     * Holds the pager index read at the start of each onClick, so it is 0 or 1.
     */
    private  var mCurrentPage :Int = 0
    private var mTransactionItems = transactionItems

    private lateinit var binding : DialogVaofOrderSuggestionBinding
    private lateinit var mViewModel : VaofOrderSuggestionViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(context!!)
        val inflater = LayoutInflater.from(context!!)

        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_vaof_order_suggestion, null, false)
        // Scoped to this dialog, and the adapter hands this same instance to both pages, so they
        // see what the calls below produce.
        mViewModel = ViewModelProviders.of(this).get(VaofOrderSuggestionViewModel::class.java)

        // Both calls run on every onCreateDialog, before the pager adapter is set.
        mViewModel.productGeographicUpsell(mVaofFragment.visitObject, mTransactionItems)
        mViewModel.productMissedTopSkuReminder(mVaofFragment.visitObject)

        binding.viewPager.adapter =  OrderSuggestionPagerAdapter(requireActivity(), mViewModel, mVaofFragment)
        binding.btnFilterProduct.setOnClickListener(this)
        binding.pagerPrevious.setOnClickListener(this)
        binding.pagerNext.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)
        // Adds one tab per page for the dot indicator, and the empty strategy leaves the tabs
        // without labels.
        TabLayoutMediator(binding.tabDots, binding.viewPager, true, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
        }).attach()

        builder.setView(binding!!.root)
        return builder.create()

    }

    override fun onClick(v: View?) {
        // Read from the pager first, so pages reached by swiping also count.
        mCurrentPage = binding.viewPager.currentItem
        when (v?.id){
            R.id.pager_previous -> {
                // With two pages, (p+1)%2 turns 0 into 1 and 1 into 0.
                mCurrentPage = (mCurrentPage + 1) % 2
                binding.viewPager.setCurrentItem(mCurrentPage, true)
            }
            R.id.pager_next -> {
                // (p+3)%2 also turns 0 into 1 and 1 into 0, so both arrow buttons switch to the
                // other page.
                mCurrentPage = (mCurrentPage + 3) % 2
                binding.viewPager.setCurrentItem(mCurrentPage, true)
            }
            R.id.btn_filter_product -> {
                // Passes the shown page index, 0 for geographic upsell and 1 for missed top SKU.
                mVaofFragment.orderSuggestionFilter(mCurrentPage)
                dismiss()
            }
            R.id.btn_exit -> {
                dismiss()
            }
        }
    }

    class OrderSuggestionPagerAdapter(fa: FragmentActivity, orderSuggestionViewModel: VaofOrderSuggestionViewModel, vaofFragment: VaofFragment): FragmentStateAdapter(fa){

        private val mViewModel = orderSuggestionViewModel
        private  val mVaofFragment = vaofFragment

        /**
         * The two pages match the modulo 2 used in onClick.
         */
        override fun getItemCount(): Int  = 2

        override fun createFragment(position: Int): Fragment {
            // Position 0 gets the geographic page, and any other position gets the missed top SKU
            // page.
            if (position.compareTo(0) == 0){
                return VaofGeographicUpsellFragment(mViewModel, mVaofFragment)
            } else {
                return VaofMissedTopSkuUpsellFragment(mViewModel, mVaofFragment)
            }
        }

    }
}
