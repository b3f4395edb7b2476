/*
 * Shows the geographic upsell page of the order suggestion dialog. It waits for the geographic
 * result on the view model it shares with the dialog, then shows either a message or a list of
 * suggestions. The result is a pair: the first value is the message for the empty case and the
 * second is the suggestion list. Product codes from a non-empty list are collected in the
 * booking's geographic filter list.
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
import com.renbedor.android.baof.adapter.BaofGeographicUpsellAdapter
import com.renbedor.android.baof.viewmodel.BaofOrderSuggestionViewModel
import com.renbedor.android.databinding.FragmentGeographicUpsellBinding

/**
 * The system uses the no-argument constructor when it re-creates the page, so only the secondary
 * constructor fills in the view model and the booking.
 */
class BaofGeographicUpsellFragment() : Fragment() {
    private lateinit var geographicList: BookingMain
    private lateinit var binding: FragmentGeographicUpsellBinding
    private lateinit var mViewModel: BaofOrderSuggestionViewModel

    constructor(viewModel: BaofOrderSuggestionViewModel, geographicList: BookingMain) : this() {
        mViewModel = viewModel
        this.geographicList = geographicList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process) without the view model and
        // booking of its dialog: the page removes itself.
        if (!::mViewModel.isInitialized) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_geographic_upsell, container, false)

        // Observing with viewLifecycleOwner ties the observer to this view, so a rebuilt view
        // doesn't stack a second observer. A null value is ignored, and the progress bar stays up.
        mViewModel.baofGeographicUpsell.observe(viewLifecycleOwner) {
            it?.let {
                binding.progressBar.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                // For example, a pair of a message and an empty list hides the list and shows that
                // message as the text.
                if (it.second.isEmpty()) {
                    binding.list.visibility = View.GONE
                    binding.emptyMessage.visibility = View.VISIBLE
                    binding.emptyMessage.text = it.first
                }else{
                    binding.list.visibility = View.VISIBLE
                    binding.emptyMessage.visibility = View.GONE
                    // Remember the suggested product codes so the booking can filter by them
                    it.second.forEach {child ->
                        val code = child.productCode ?: return@forEach
                        if (!geographicList.productFilterByGeographicUpsell().contains(code)) {
                            geographicList.productFilterByGeographicUpsell().add(code)
                        }
                    }
                    // Each non-empty emission sets a new adapter and layout manager, replacing
                    // whatever the list showed before.
                    val adapter = BaofGeographicUpsellAdapter()
                    binding.list.layoutManager =
                            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    binding.list.adapter = adapter
                    adapter.submitList(it.second)
                    adapter.notifyDataSetChanged()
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
