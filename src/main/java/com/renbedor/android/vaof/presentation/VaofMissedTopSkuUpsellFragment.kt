/*
 * Shows the missed top SKU and SKU upsell suggestions from the shared order-suggestion view model
 * as a vertical list, or an empty message when there are none. It waits for a non-null LiveData
 * value, then swaps the progress bar for the content. It copies each product code into a filter
 * held by the parent VaofFragment, and hands the list to a fresh adapter.
 */
package com.renbedor.android.vaof.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentVaofMissedTopSkuUpsellBinding
import com.renbedor.android.vaof.VaofFragment
import com.renbedor.android.vaof.adapter.VaofMissedTopSkuAndSkuUpsellAdapter
import com.renbedor.android.vaof.viewmodel.VaofOrderSuggestionViewModel

class VaofMissedTopSkuUpsellFragment : Fragment {

    private var mViewModel: VaofOrderSuggestionViewModel
    private var mVaofFragment: VaofFragment
    private lateinit var binding: FragmentVaofMissedTopSkuUpsellBinding

    constructor(viewModel: VaofOrderSuggestionViewModel, vaofFragment: VaofFragment) {
        this.mViewModel = viewModel
        this.mVaofFragment = vaofFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_vaof_missed_top_sku_upsell,
            container,
            false
        )
        // Observing with the view lifecycle owner ties updates to the view. Until a non-null list
        // arrives, the progress bar stays visible.
        mViewModel.vaofMissedTopMissedTopSkuAndSkuReminder.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                // The value here is a plain list, so an empty one shows the layout's own empty
                // message, whose text is not set in this code.
                if (it.isEmpty()) {
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.list.visibility = View.GONE
                } else {
                    for (upsell in it) {
                        // No contains check is made before adding here. A null product code
                        // becomes the text "null" through Kotlin's nullable toString.
                        mVaofFragment.productFilterByMissedTopSkuUpsell().add(upsell.productCode.toString())
                    }

                    val prodRec = VaofMissedTopSkuAndSkuUpsellAdapter()
                    binding.list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                    binding.list.adapter = prodRec
                    prodRec.submitList(it)
                    prodRec.notifyDataSetChanged()
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }
}
