/*
 * Shows two pages of order suggestions, a geographic upsell list and a missed top and SKU upsell
 * list, in a ViewPager2 with dot tabs. From there the user can flip between the pages, filter the
 * booking's products by the page in view, or close the dialog. The booking screen comes in through
 * the secondary constructor. onCreateView calls the dialog's view model with the booking's visit,
 * then gives that view model and the booking to the pager adapter for both page fragments.
 */
package com.renbedor.android.baof_new_layout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.fragment.BaofGeographicUpsellFragment
import com.renbedor.android.baof_new_layout.fragment.BaofMissedTopSkuUpsellFragment
import com.renbedor.android.baof_new_layout.view_model.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.DialogBookingOrderSuggestionBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator

class BaofOrderSuggestionDialog() : DialogFragment(), View.OnClickListener {

    /**
     * Set only by the secondary constructor, so a system-made instance has it unset, which
     * onCreate checks before onCreateView reads it.
     */
    private lateinit var mBookingMain: BaofMain

    constructor(bookingMain: BaofMain) : this() {
        mBookingMain = bookingMain
    }

    private lateinit var binding: DialogBookingOrderSuggestionBinding

    private var mCurrentPage: Int = 0

    private lateinit var mViewModel: BaofOrderSuggestionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no booking: it
        // closes, and the user opens the suggestions again.
        if (!::mBookingMain.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_booking_order_suggestion, container, false)
        // Scoped to this dialog, and the same instance is passed through the adapter to both page
        // fragments.
        mViewModel = ViewModelProviders.of(this).get(BaofOrderSuggestionViewModel::class.java)

        mViewModel.productGeographicUpsell(mBookingMain.viewModel.visit)
        mViewModel.productMissedTopAndSkuUpsell(mBookingMain.viewModel.visit)

        // Built on the activity, not this fragment, so the page fragments live in the activity's
        // fragment manager.
        binding.viewPager.adapter = OrderSuggestionPagerAdapter(
                requireActivity(),
                mViewModel,
                mBookingMain
        )

        binding.btnFilterProduct.setOnClickListener(this)
        binding.pagerPrevious.setOnClickListener(this)
        binding.pagerNext.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)

        // Empty configuration gives one unlabeled dot per page, and autoRefresh keeps the dots in
        // step with the adapter.
        val tabLayoutMediator = TabLayoutMediator(binding.tabDots, binding.viewPager, true) { _, _ ->
        }
        tabLayoutMediator.attach()

        return binding.root
    }

    override fun onDestroyView() {
        // Recycles the pages so their fragments leave the activity's fragment manager.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Read again on every click, since the user may have swiped since the last one.
        mCurrentPage = binding.viewPager.currentItem
        when (v?.id) {
            R.id.pager_next -> {
                // Wraps over the two pages: from page 1, (1 + 3) % 2 = 0.
                mCurrentPage = (mCurrentPage + 2 + 1) % 2
                binding.viewPager.setCurrentItem(mCurrentPage, true)
                return
            }

            R.id.pager_previous -> {
                // The added 2 keeps the sum non-negative: from page 0, (0 + 2 - 1) % 2 = 1 rather
                // than -1.
                mCurrentPage = (mCurrentPage + 2 - 1) % 2
                binding.viewPager.setCurrentItem(mCurrentPage, true)
                return
            }

            R.id.btn_filter_product -> {
                if (isEmpty()) {
                    Snackbar.make(binding.root, "NO PRODUCTS TO FILTER", Snackbar.LENGTH_SHORT).show()
                    return
                }

                // The label picks which suggestion list the booking screen filters by, matching
                // the page in view.
                mBookingMain.orderSuggestionFilter(
                        if (mCurrentPage == 0)
                            "Geographic upsell order suggestion product"
                        else
                            "Missed top and sku upsell order suggestion product"

                )
                dismiss()
                return
            }

            R.id.btn_exit -> dismiss()
        }
    }

    /**
     * Checks the booking view model's lists, not this dialog's view model. Page 0 maps to the
     * geographic list and any other page to the missed top and SKU list.
     */
    fun isEmpty(): Boolean =
            if (mCurrentPage == 0)
                mBookingMain.viewModel.mGeographicUpsellList.isEmpty()
            else
                mBookingMain.viewModel.mMissedTopAndSkuUpsellList.isEmpty()


    class OrderSuggestionPagerAdapter(fa: FragmentActivity,
                                      suggestionViewModel: BaofOrderSuggestionViewModel,
                                      booking: BaofMain) : FragmentStateAdapter(fa) {
        private val mViewModel = suggestionViewModel
        private val mBooking = booking

        // Fixed at two, matching the modulo 2 in onClick and the page choice in isEmpty.
        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment =
                if (position == 0)
                    BaofGeographicUpsellFragment(mViewModel, mBooking)
                else
                    BaofMissedTopSkuUpsellFragment(mViewModel, mBooking)
    }

}
