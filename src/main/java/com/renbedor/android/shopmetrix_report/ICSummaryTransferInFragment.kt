/*
 * Shows a paged list of inventory summaries for a branch and date, and opens a detail activity
 * when a row is tapped. onCreateView inflates the layout, gets the view models, wires the list,
 * starts the first load, then observes the filter and result data. A change to the shared date or
 * branch filter calls onReload, which resets paging and clears the list before asking the view
 * model to load again. Scrolling asks for further pages using the branch and date last given to
 * onReload.
 */
package com.renbedor.android.shopmetrix_report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferInBinding
import com.renbedor.android.shopmetrix_report.adapter.ICTransferInAdapter
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.viewmodel.ICTransferInViewModel
import com.renbedor.android.shopmetrix_report.viewmodel.SharedViewModel
import com.renbedor.android.util.RecycleViewScrollListener

class ICSummaryTransferInFragment(val branch: Branch?, val date: Date?) :
    Fragment() {

    private lateinit var viewModel: ICTransferInViewModel
    private lateinit var sharedViewModel: SharedViewModel
    private lateinit var binding : FragmentShopmetrixIcTransferInBinding
    private var adapter= ICTransferInAdapter()
    /**
     * Kept in step with the last onReload call so that loadMore fetches later pages under the same
     * filter as the first page.
     */
    private var currentBranch: Branch? = branch
    private var currentDate: Date? = date

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shopmetrix_ic_transfer_in,container,false)
        // Both view models are scoped to the activity, so their state outlives this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity()).get(ICTransferInViewModel::class.java)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        setupViews()
        // The first load runs before the observers are attached and uses the constructor's branch
        // and date.
        onReload(branch, date)
        setupObservers()
        // A tapped row's uniqueId is passed under "inventory_unique" to ICTransferInItemsActivity.
        adapter.setupCallback { inventoryItem ->
            binding.root.context.apply {
                Intent(this, ICTransferInItemsActivity::class.java).also { I ->
                    I.putExtra("inventory_unique", inventoryItem.uniqueId)
                    this@ICSummaryTransferInFragment.startActivity(I)
                }
            }
        }
        return binding.root
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(requireContext())
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object:RecycleViewScrollListener.Callback{
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem, currentBranch, currentDate)
            }
        }))
    }

    fun setupObservers(){
        sharedViewModel.dateFilterData.observe(viewLifecycleOwner){ dateFilter ->
            if(dateFilter.filteredDate != viewModel.filteredDate && dateFilter.filteredDate != ""){
                onReload(
                    Branch(sharedViewModel.branchFilterData.value?.branchCode, sharedViewModel.branchFilterData.value?.branchName),
                    Date(dateFilter.filteredDate))
            }
        }

        sharedViewModel.branchFilterData.observe(viewLifecycleOwner){ branchFilter ->
            if(branchFilter?.branchCode != viewModel.filteredBranch && branchFilter.branchCode != ""){
                onReload(
                    Branch(branchFilter.branchCode, branchFilter.branchName),
                    Date(sharedViewModel.dateFilterData.value?.filteredDate.toString()))
            }
        }


        viewModel.inventories.observe(viewLifecycleOwner){ data ->
            binding.containerLoading.visibility = View.GONE
            // An empty result shows the no-data view and leaves the adapter as onReload cleared
            // it.
            if(data.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
            } else {
                // The second argument is true while pages remain. For example, page 2 of 5 gives
                // true and page 5 of 5 gives false.
                adapter.setupData(data, viewModel.pageNumber < viewModel.totalPage)
            }
        }
    }

    fun onReload(branch: Branch?, date: Date?){
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Paging restarts at page 1 so the new filter's results replace the old ones instead of
        // continuing them.
        viewModel.pageNumber = 1
        currentBranch = branch
        currentDate = date
        adapter.clear()
        viewModel.loadInventorySummary(branch, date)
    }
}
