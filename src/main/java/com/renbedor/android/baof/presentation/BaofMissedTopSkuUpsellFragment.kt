/*
 * Shows the missed top SKU upsell page of the order suggestion dialog. It observes the plain
 * suggestion list on the view model it shares with the dialog, and the layout's own empty message
 * appears when the list is empty. Otherwise it lists the suggestions and copies each product code,
 * as a string, into the booking's missed top SKU filter list. Like the geographic page, it works
 * only when the dialog builds it with the view model and the booking.
 */
package com.renbedor.android.baof.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof.BookingMain
import com.renbedor.android.baof.adapter.BaofMissedTopAndSkuUpsellAdapter
import com.renbedor.android.baof.viewmodel.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.FragmentMissedTopSkuUpsellBinding

/**
 * The system uses the no-argument constructor when it re-creates the page, so only the secondary
 * constructor fills in the view model and the booking.
 */
class BaofMissedTopSkuUpsellFragment() : Fragment() {
    private lateinit var mBookingMain: BookingMain

    private lateinit var binding: FragmentMissedTopSkuUpsellBinding
    private lateinit var mViewModel: BaofOrderSuggestionViewModel

    constructor(viewModel: BaofOrderSuggestionViewModel, mBookingMain: BookingMain) : this() {
        mViewModel = viewModel
        this.mBookingMain = mBookingMain
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process) without the view model and
        // booking of its dialog: the page removes itself.
        if (!::mViewModel.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_missed_top_sku_upsell,
            container,
            false
        )
        // The observer is bound to the view's lifecycle. A null value leaves the progress bar
        // showing.
        mViewModel.baofMissedTopAndSkuUpsell.observe(viewLifecycleOwner) {
            it?.let {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                // Unlike the geographic page, no text is set here, so the message shown is
                // whatever the layout holds.
                if (it.isEmpty()) {
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.list.visibility = View.GONE
                }else{
                    binding.emptyMessage.visibility = View.GONE
                    binding.list.visibility = View.VISIBLE
                    // Remember the suggested product codes so the booking can filter by them
                    it.forEach {topSkuUpsell ->
                        val code = topSkuUpsell.productCode.toString()
                        // The contains check keeps each code in the filter once, even when the
                        // same list is delivered again.
                        if (!mBookingMain.productFilterByMissedTopSkuUpsell().contains(code)) {
                            mBookingMain.productFilterByMissedTopSkuUpsell().add(code)
                        }
                    }
                    // Each non-empty emission builds a fresh adapter and layout manager for the
                    // list.
                    val adapter = BaofMissedTopAndSkuUpsellAdapter()
                    binding.list.layoutManager =
                        LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Asks the page's views to measure and lay out again each time the page resumes.
        binding.root.requestLayout()
    }

}
