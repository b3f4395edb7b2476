/*
 * Displays geographic upsell items from a shared OrderSuggestionViewModel. onCreateView inflates
 * the data-bound layout and observes the view model's geographicUpsell pair. The pair's second
 * part is the item list, and its first part is the text shown when that list is empty. For
 * transactionType 0, the product codes of shown items are also recorded in the view model.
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
import com.renbedor.android.databinding.FragmentGeographicUpsellBinding
import com.renbedor.android.vaof.adapter.VaofGeographicUpsellAdapter

class GeographicUpsellFragment(val viewModel: OrderSuggestionViewModel, val transactionType: Int): Fragment() {
    private lateinit var binding: FragmentGeographicUpsellBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(layoutInflater,
            R.layout.fragment_geographic_upsell,
            container,
            false)

        // The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        // A null value leaves the progress bar showing and the content hidden.
        viewModel.geographicUpsell.observe(viewLifecycleOwner) { geographicUpsellResponse->
            if (geographicUpsellResponse != null) {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE

                if (geographicUpsellResponse.second.isEmpty()) {
                    binding.list.visibility = View.GONE
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.emptyMessage.text = geographicUpsellResponse.first
                } else {
                    geographicUpsellResponse.second.forEach {
                        // Only transactionType 0 records codes into geographicUpsellList. Other
                        // transaction types only display the list.
                        if (transactionType == 0) {
                            viewModel.geographicUpsellList.add(it.productCode.toString())
                        }
                    }
                    // Each non-empty emission attaches a fresh adapter and a vertical layout
                    // manager, replacing any earlier ones.
                    val adapter = VaofGeographicUpsellAdapter()
                    binding.list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(geographicUpsellResponse.second)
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
