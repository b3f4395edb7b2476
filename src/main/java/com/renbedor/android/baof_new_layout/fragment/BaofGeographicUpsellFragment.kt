/*
 * Shows one page of the order-suggestion dialog: the geographic upsell products. The view model
 * and BaofMain arrive through the second constructor. onCreateView then observes
 * baofGeographicUpsell, whose value pairs an empty-list message with the product list. Each
 * non-null value hides the progress bar and shows either the message or a freshly built list. It
 * also copies each product's code, once only, into the booking view model's mGeographicUpsellList.
 * The observer is tied to the view's lifecycle, so it stops delivering when the view is destroyed.
 */
package com.renbedor.android.baof_new_layout.fragment

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.BaofMain
import com.renbedor.android.baof_new_layout.adapter.BaofGeographicUpsellAdapter
import com.renbedor.android.baof_new_layout.view_model.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.FragmentGeographicUpsellBinding

class BaofGeographicUpsellFragment() : Fragment() {
    private lateinit var mViewModel: BaofOrderSuggestionViewModel
    private lateinit var mBooking: BaofMain

    /**
     * This is the only way to supply the dependencies. The no-argument constructor is what the
     * system uses on re-creation, and after it the lateinit fields stay unset, which onCreate
     * checks.
     */
    constructor(viewModel: BaofOrderSuggestionViewModel, geographicList: BaofMain) : this() {
        mViewModel = viewModel
        mBooking = geographicList
    }

    private lateinit var binding: FragmentGeographicUpsellBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process) without the view model and
        // booking of its dialog, which closes itself then: the page removes itself too.
        if (!::mViewModel.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_geographic_upsell,
            container,
            false
        )

        // A null value is skipped, so the progress bar stays visible until a non-null pair
        // arrives.
        mViewModel.baofGeographicUpsell.observe(viewLifecycleOwner) { baofGeographicUpsell ->
            baofGeographicUpsell?.let { upsellList ->
                binding.progressBar.visibility = android.view.View.GONE
                binding.content.visibility = android.view.View.VISIBLE
                if (upsellList.second.isEmpty()) {
                    binding.list.visibility = android.view.View.GONE
                    binding.emptyMessage.visibility = android.view.View.VISIBLE
                    // The pair's first element is used only here, as the text shown when the
                    // product list is empty.
                    binding.emptyMessage.text = upsellList.first
                } else {
                    binding.list.visibility = android.view.View.VISIBLE
                    binding.emptyMessage.visibility = android.view.View.GONE
                    // Record the suggested product codes in the booking's view model
                    for (i in upsellList.second) {
                        val code = i.productCode.toString()
                        // The contains check keeps each code once across repeated emissions. For
                        // example, if A is already stored and codes A and B arrive, only B is
                        // added.
                        if (!mBooking.viewModel.mGeographicUpsellList.contains(code)) {
                            mBooking.viewModel.mGeographicUpsellList.add(code)
                        }
                    }
                    // A new adapter and layout manager are built on every emission, so each list
                    // replaces the earlier one instead of being diffed against it.
                    val adapter = BaofGeographicUpsellAdapter()
                    binding.list.layoutManager =
                        LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(upsellList.second)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Requests a new layout pass of the page's views each time the fragment returns to the
        // foreground.
        binding.root.requestLayout()
    }
}
