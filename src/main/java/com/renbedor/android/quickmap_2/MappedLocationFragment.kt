/*
 * Shows the stored mapped locations as a searchable list and lets the user delete them.
 * onCreateView copies the visit and store-map flag from the arguments into the view model,
 * registers the observer, sets up the search box and then asks the view model to load. Each list
 * the view model posts rebuilds the adapter and the search wiring. A delete goes through the view
 * model and then reloads, so the redraw takes the same observer path.
 */
package com.renbedor.android.quickmap_2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.base.BaseFragment
import com.renbedor.android.databinding.FragmentMappedLocationsBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.quickmap_2.adapter.MappedLocationsAdapter
import com.renbedor.android.util.UserLogsUtils
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class MappedLocationFragment : Hilt_MappedLocationFragment() {
    private lateinit var binding: FragmentMappedLocationsBinding
    private val viewModel: MappedLocationsViewModel by viewModels()
    private val adapter = MappedLocationsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMappedLocationsBinding.inflate(inflater)
        // Set before loading because the observer passes isFromStoreMap to each new adapter and
        // the delete handler logs visit?.id.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.isFromStoreMap = arguments?.getBoolean("from_store_map", false)
        initObservers()
        initUi()
        viewModel.loadData()
        return binding.root
    }

    override fun hasFunctionMenu() = true

    override fun showFunctionMenu(anchorView: View) {

    }

    /**
     * Until a non-empty list arrives, typing in the search box only scrolls the list back to the
     * top; the observer later replaces this listener with a filtering one.
     */
    private fun initUi() {
        binding.quickMappedLocationsSearchview.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                binding.rvMappedLocation.smoothScrollToPosition(0)
                return true
            }
        })
    }

    private fun initObservers() {
        // Runs for every posted list, including the one after each delete; the loading overlay is
        // hidden whether or not the list is empty.
        viewModel.mappedLocations.observe(viewLifecycleOwner) {
            binding.loadingContainer.loadingContainer.visibility = View.GONE
            if (it.isNotEmpty()) {
                // A new adapter is built on each emission, carrying the store-map flag, and the
                // search listener below is rebound to it.
                val adapter = MappedLocationsAdapter(viewModel.isFromStoreMap)
                adapter.onQuickMapDelete { mappedLocation ->
                    viewModel.delete(mappedLocation)
                    // Only potential entries are logged and announced; other entries are deleted
                    // without a message.
                    if (mappedLocation.isPotential) {
                        // The visit id is null when no visit argument was passed.
                        UserLogsUtils.logAction(
                            requireContext(),
                            getString(
                                R.string.deleted_quickmap,
                                mappedLocation.branchCode,
                                mappedLocation.branchName
                            ),
                            viewModel.visit?.id
                        )
                        Snackbar.make(
                            binding.root,
                            mappedLocation.branchName + " has been deleted",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    // Reloading posts a new list, which re-enters this observer and rebuilds the
                    // adapter.
                    viewModel.loadData()
                }
                binding.rvMappedLocation.layoutManager = LinearLayoutManager(requireContext())
                binding.noMappedLocationsTv.visibility = View.GONE
                binding.rvMappedLocation.adapter = adapter
                adapter.setFullList(it)
                // Reapplies any query already in the search box, so a rebuilt list stays filtered.
                adapter.filter.filter(binding.quickMappedLocationsSearchview.query)
                // Replaces the scroll-only listener from initUi with one that filters the list
                binding.quickMappedLocationsSearchview.setOnQueryTextListener(object :
                    SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        adapter.filter.filter(query)
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        adapter.filter.filter(newText)
                        return true
                    }
                })
            } else {
                // With no entries the adapter is detached and the empty-state text is shown
                // instead.
                binding.rvMappedLocation.adapter = null
                binding.noMappedLocationsTv.visibility = View.VISIBLE
            }
        }
    }
}
