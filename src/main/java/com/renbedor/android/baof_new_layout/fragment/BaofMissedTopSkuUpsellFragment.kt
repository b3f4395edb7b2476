/*
 * Shows one page of the order-suggestion dialog: the missed top and SKU upsell products. The view
 * model and BaofMain arrive through the second constructor. onCreateView observes
 * baofMissedTopAndSkuUpsell, whose value is a plain product list. Each non-null value hides the
 * progress bar, then shows either the layout's empty message or a freshly built list. It also
 * copies each product's code, once only, into the booking view model's mMissedTopAndSkuUpsellList.
 * The observer is tied to the view's lifecycle and stops when the view is destroyed.
 */
package com.renbedor.android.baof_new_layout.fragment

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.BaofMain
import com.renbedor.android.baof_new_layout.adapter.BaofMissedTopAndSkuUpsellAdapter
import com.renbedor.android.baof_new_layout.view_model.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.FragmentMissedTopSkuUpsellBinding

class BaofMissedTopSkuUpsellFragment() : Fragment() {
    private lateinit var mViewModel: BaofOrderSuggestionViewModel
    private lateinit var mBookingMain: BaofMain

    /**
     * This is the only way to supply the dependencies. After system re-creation through the
     * no-argument constructor, the lateinit fields stay unset, which onCreate checks.
     */
    constructor(viewModel: BaofOrderSuggestionViewModel, parent: BaofMain) : this() {
        mViewModel = viewModel
        mBookingMain = parent
    }

    private lateinit var binding: FragmentMissedTopSkuUpsellBinding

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
            R.layout.fragment_missed_top_sku_upsell,
            container,
            false
        )

        // A null value is skipped, leaving the progress bar visible until a list arrives.
        mViewModel.baofMissedTopAndSkuUpsell.observe(viewLifecycleOwner) { baofMissedTopAndSkuUpsell ->
            baofMissedTopAndSkuUpsell?.let { upsellList ->
                binding.progressBar.visibility = android.view.View.GONE
                binding.content.visibility = android.view.View.VISIBLE
                if (upsellList.isEmpty()) {
                    // Unlike the geographic page, no text is set here, so the empty message shows
                    // whatever the layout defines.
                    binding.emptyMessage.visibility = android.view.View.VISIBLE
                    binding.list.visibility = android.view.View.GONE
                } else {
                    binding.emptyMessage.visibility = android.view.View.GONE
                    binding.list.visibility = android.view.View.VISIBLE
                    // Record the suggested product codes in the booking's view model
                    for (i in upsellList) {
                        val code = i.productCode.toString()
                        // The contains check keeps each code once across repeated emissions. For
                        // example, with X stored, a list of X and Y adds only Y.
                        if (!mBookingMain.viewModel.mMissedTopAndSkuUpsellList.contains(code)) {
                            mBookingMain.viewModel.mMissedTopAndSkuUpsellList.add(code)
                        }
                    }
                    // A new adapter and layout manager are created on every emission, replacing
                    // any list shown before rather than diffing against it.
                    val adapter = BaofMissedTopAndSkuUpsellAdapter()
                    binding.list.layoutManager =
                        LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(upsellList)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Requests a new layout pass of the page's views whenever the fragment resumes.
        binding.root.requestLayout()
    }
}
