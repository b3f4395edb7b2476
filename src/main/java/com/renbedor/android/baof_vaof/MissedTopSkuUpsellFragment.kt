/*
 * Displays missed top SKU and SKU upsell items from a shared OrderSuggestionViewModel.
 * onCreateView inflates the data-bound layout and observes the view model's
 * missedTopMissedTopSkuAndSkuReminder list. Once a non-null list arrives, the progress bar is
 * swapped for the content. An empty list shows the empty message. Otherwise the items go to a
 * VaofMissedTopSkuAndSkuUpsellAdapter, and for transactionType 0 their product codes are added to
 * the view model's missedTopAndSkuUpsellList.
 */
package com.renbedor.android.baof_vaof

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.baof_vaof.view_model.OrderSuggestionViewModel
import com.renbedor.android.databinding.FragmentMissedTopSkuUpsellBinding
import com.renbedor.android.vaof.adapter.VaofMissedTopSkuAndSkuUpsellAdapter

class MissedTopSkuUpsellFragment(val viewModel: OrderSuggestionViewModel, val transactionType: Int): Fragment() {
    private lateinit var binding: FragmentMissedTopSkuUpsellBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(layoutInflater,
            R.layout.fragment_missed_top_sku_upsell,
            container,
            false)

        viewModel.missedTopMissedTopSkuAndSkuReminder.observe(viewLifecycleOwner) { missedTopAndUpsellResponse->
            if (missedTopAndUpsellResponse != null) {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE

                // The empty message text is not set here, so the text the layout already holds is
                // what appears.
                if (missedTopAndUpsellResponse.isEmpty()) {
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.list.visibility = View.GONE
                } else {
                    missedTopAndUpsellResponse.forEach {
                        // Codes are recorded only for transactionType 0. Other types just display
                        // the items.
                        if (transactionType == 0) {
                            viewModel.missedTopAndSkuUpsellList.add(it.productCode.toString())
                        }
                    }
                    val adapter = VaofMissedTopSkuAndSkuUpsellAdapter()
                    binding.list.layoutManager =
                        LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(missedTopAndUpsellResponse)
                }
            }

        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Requests a new layout pass of the root view each time the fragment resumes.
        binding.root.requestLayout()
    }
}
