/*
 * Shows the geographic upsell suggestions from the shared order-suggestion view model as a
 * vertical list, or a message when there are none. The view model's LiveData carries a pair of
 * message text and suggestion list. Once a non-null value arrives, the progress bar is swapped for
 * the content. Before the list is shown, each suggestion's product code is copied into a filter
 * collection owned by the parent VaofFragment.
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
import com.renbedor.android.databinding.FragmentVaofGeographicUpsellBinding
import com.renbedor.android.vaof.VaofFragment
import com.renbedor.android.vaof.adapter.VaofGeographicUpsellAdapter
import com.renbedor.android.vaof.viewmodel.VaofOrderSuggestionViewModel

class VaofGeographicUpsellFragment: Fragment  {

    /**
     * The view model and parent fragment come only from the constructor and are shared with the
     * parent screen.
     */
    private var mViewModel: VaofOrderSuggestionViewModel
    private var mVaofFragment: VaofFragment
    private lateinit var binding: FragmentVaofGeographicUpsellBinding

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
            R.layout.fragment_vaof_geographic_upsell,
            container,
            false
        )
        // Observing with the view lifecycle owner stops updates once the view is destroyed. A null
        // value leaves the progress bar on screen.
        mViewModel.vaofGeographicUpsell.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                // An empty list hides the list and shows the pair's first element as the empty
                // message text.
                if (it.second.isEmpty()) {
                    binding.list.visibility = View.GONE
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.emptyMessage.text = it.first
                } else {
                    for (upsell in it.second) {
                        // Each product code is added once; suggestions without a product code are skipped.
                        val code = upsell.productCode?.toString() ?: continue
                        // The filter is fetched again for each suggestion. The contains check
                        // keeps codes unique, so a repeated emission of the same list adds nothing
                        // new.
                        val filter = mVaofFragment.productFilterByGeographicUpsell()
                        if (!filter.contains(code)) filter.add(code)
                    }

                    // Each non-empty emission builds a new adapter and layout manager rather than
                    // updating the existing ones.
                    val prodGeographicAdapter = VaofGeographicUpsellAdapter()
                    binding.list.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
                    binding.list.adapter = prodGeographicAdapter
                    prodGeographicAdapter.submitList(it.second)
                    prodGeographicAdapter.notifyDataSetChanged()
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh layout pass each time the fragment resumes.
        binding.root.requestLayout()
    }
}
