/*
 * Fragment that lists the cycle initiatives for one visit, or shows empty text when there are
 * none. onCreateView inflates the layout and stores the visit from the fragment arguments in the
 * view model. Each onResume requests that visit's initiatives and rebinds the list whenever
 * mInitiativeList emits, handing the same visit to every new adapter.
 */
package com.renbedor.android.cycle_initiatives.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.R
import com.renbedor.android.cycle_initiatives.adapter.CycleInitiativesListAdapter
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel
import com.renbedor.android.databinding.FragmentCycleInitiativesMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit

class CycleInitiativesMain : RenbedorFunction() {

    private lateinit var viewModel: CycleInitiativesSharedViewModel
    private lateinit var binding: FragmentCycleInitiativesMainBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_cycle_initiatives_main,
            container,
            false
        )
        // Scoped to this fragment's own view model store.
        viewModel = ViewModelProviders.of(this).get(CycleInitiativesSharedViewModel::class.java)
        // Null when the fragment has no arguments or no visit under this key; the request and
        // every adapter then receive that null.
        viewModel.mVisit = arguments?.getParcelable2("visit_info", Visit::class.java)
        return binding.root
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    /**
     * Empty body, so a call shows nothing.
     */
    override fun showFunctionMenu(anchorView: View) {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this fragment refreshes the initiatives.
        viewModel.listOfInitiatives(viewModel.mVisit)
        // Observers are bound to the view's lifecycle and end with it; removing old ones first
        // keeps each resume from adding another observer that rebuilds the list.
        viewModel.mInitiativeList.removeObservers(viewLifecycleOwner)
        viewModel.mInitiativeList.observe(viewLifecycleOwner){
            // Null emissions are ignored and the current visibility stays.
            it?.let {
                if (it.isNotEmpty()) {
                    binding.emptyList.visibility = View.GONE
                    binding.listView.visibility = View.VISIBLE
                    // Built anew per emission with the host activity as context and the visit
                    // stored in onCreateView.
                    val listAdapter =
                        CycleInitiativesListAdapter(
                            requireActivity(),
                            viewModel.mVisit
                        )
                    binding.listView.layoutManager =
                        LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                    binding.listView.adapter = listAdapter
                    listAdapter.submitList(it)
                    listAdapter.notifyDataSetChanged()
                } else {
                    // An empty result hides the list view and shows the empty text again.
                    binding.listView.visibility = View.GONE
                    binding.emptyList.visibility = View.VISIBLE
                }
            }
        }
    }

}
