/*
 * Hosts the two order suggestion pages for one booking in a swipeable pager inside a dialog. On
 * view creation it gets a view model scoped to the dialog and starts both suggestion loads for the
 * booking's visit. It then hands that same view model and booking to each page, so the pages only
 * observe results. The arrow buttons switch pages, the exit button closes the dialog, and the
 * filter button passes the visible page index to the booking's filter call before closing.
 */
package com.renbedor.android.baof.presentation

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
import com.renbedor.android.baof.BookingMain
import com.renbedor.android.baof.viewmodel.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.DialogBookingOrderSuggestionBinding
import com.google.android.material.tabs.TabLayoutMediator

class BaofOrderSuggestionDialog(): DialogFragment(), View.OnClickListener {

    private lateinit var mBookingMain: BookingMain

    constructor(mBookingMain: BookingMain) : this() {
        this.mBookingMain = mBookingMain
    }

    private lateinit var binding: DialogBookingOrderSuggestionBinding

    private lateinit var mViewModel: BaofOrderSuggestionViewModel

    /**
     * Index of the page in view, read again from the pager on every click: 0 is the geographic
     * page and 1 is the missed top SKU page.
     */
    private var mCurrentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a restored process (a rotation keeps this retained
        // instance), the dialog has no booking: it closes, and the user opens it again.
        if (!::mBookingMain.isInitialized) {
            // Clearing showsDialog keeps the fragment from building a dialog window before it
            // removes itself.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.dialog_booking_order_suggestion, container, false)

        // ViewModelProviders.of(this) scopes the view model to this dialog, so both pages get the
        // same instance.
        mViewModel = ViewModelProviders.of(this)
            .get(BaofOrderSuggestionViewModel::class.java)
        // Both loads start before the pages exist. Because the pages observe the results, a page
        // created later still receives the latest value.
        mViewModel.productGeographicUpsell(mBookingMain.getVisit())
        mViewModel.productMissedTopAndSkuUpsell(mBookingMain.getVisit())

        binding.viewPager.adapter = OrderSuggestionPagerAdapter(requireActivity(),mViewModel, mBookingMain)

        binding.btnFilterProduct.setOnClickListener(this)
        binding.pagerPrevious.setOnClickListener(this)
        binding.pagerNext.setOnClickListener(this)
        binding.btnExit.setOnClickListener(this)

        // The empty configuration leaves each tab blank, with one tab per page, so the tabs serve
        // as position dots.
        TabLayoutMediator(binding.tabDots,binding.viewPager, true){_,_-> }.attach()
        return binding.root
    }

    override fun onDestroyView() {
        // Recycles the pages so their fragments leave the activity's fragment manager.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        mCurrentPage = binding.viewPager.currentItem
        when(v?.id){
            R.id.btn_exit -> {
                dismiss()
            }
            // With two pages, both arrows move to the other page
            R.id.pager_previous -> {
                // From page 0, (0 + 1) % 2 = 1; from page 1, (1 + 1) % 2 = 0.
                mCurrentPage = (mCurrentPage + 1) % 2
                binding.viewPager.setCurrentItem(mCurrentPage,true)
            }
            R.id.pager_next -> {
                // (0 + 3) % 2 = 1 and (1 + 3) % 2 = 0, the same result as the previous arrow
                // gives.
                mCurrentPage = (mCurrentPage + 3) % 2
                binding.viewPager.setCurrentItem(mCurrentPage,true)
            }
            R.id.btn_filter_product -> {
                // Passes 0 for the geographic page or 1 for the missed top SKU page, then closes
                // the dialog.
                mBookingMain.orderSuggestionFilter(mCurrentPage)
                dismiss()
            }
        }
    }

    class OrderSuggestionPagerAdapter(fa: FragmentActivity,
                                             private val suggestionViewModel: BaofOrderSuggestionViewModel, private val booking: BookingMain) :
        FragmentStateAdapter(fa) {
        /**
         * The arrows' modulo 2 and the filter's page index both rely on there being exactly two
         * pages.
         */
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            // Position 0 gives the geographic page, and any other position gives the missed top
            // SKU page.
            return if (position == 0){
                BaofGeographicUpsellFragment(suggestionViewModel, booking)
            }else{
                BaofMissedTopSkuUpsellFragment(suggestionViewModel, booking)
            }
        }
    }

}
