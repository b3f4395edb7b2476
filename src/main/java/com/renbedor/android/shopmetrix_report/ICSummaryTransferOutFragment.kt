/*
 * Shows a paged list of transfer-out inventory summaries for one branch and date, and opens an
 * item screen when an entry is tapped. The fragment-scoped ICTransferOutViewModel does the loading
 * and publishes each page through inventories2, whose observer hands it to the adapter. The
 * activity-scoped SharedViewModel carries branch and date filters set elsewhere, and a change
 * there runs onReload. Scrolling asks for further pages with whatever filter onReload last stored.
 */
package com.renbedor.android.shopmetrix_report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferOutBinding
import com.renbedor.android.shopmetrix_report.adapter.ICTransferOutAdapter
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.BranchFilterData
import com.renbedor.android.shopmetrix_report.model.Date
import com.renbedor.android.shopmetrix_report.model.DateFilterData
import com.renbedor.android.shopmetrix_report.viewmodel.ICTransferOutViewModel
import com.renbedor.android.shopmetrix_report.viewmodel.SharedViewModel
import com.renbedor.android.util.RecycleViewScrollListener

class ICSummaryTransferOutFragment(val branch: Branch?, val date: Date?) : Fragment() {

    private lateinit var binding: FragmentShopmetrixIcTransferOutBinding
    private lateinit var viewModel: ICTransferOutViewModel
    private lateinit var sharedViewModel: SharedViewModel

    /**
     * Created with the fragment rather than in onCreateView, so it outlives a recreated view;
     * onReload clears it before each new filter.
     */
    private var adapter : ICTransferOutAdapter = ICTransferOutAdapter()

    /**
     * Filter of the most recent reload; the scroll listener reads these, so later pages follow the
     * latest shared filter instead of the constructor arguments.
     */
    private var loadedBranch: Branch? = branch
    private var loadedDate: Date? = date

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_shopmetrix_ic_transfer_out, container, false)
        viewModel = ViewModelProvider(this).get(ICTransferOutViewModel::class.java)
        // Scoped to the activity, so this fragment sees the filter values that anything else in
        // the same activity sets.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)

        setupViews()
        // Shows the loading indicator, resets paging and starts the first load for the
        // constructor's branch and date; it touches binding, so it must come after the inflate
        // above.
        onReload(branch, date)
        setupObservers()

        viewModel.loadInventorySummary(branch, date)

        // Tapping a summary opens its item list, passing the entry's uniqueId under the
        // inventory_unique extra key.
        adapter.setupCallback {
            val intent = Intent(binding.root.context, ICTransferOutItemsActivity::class.java)
            intent.putExtra("inventory_unique", it.uniqueId)
            startActivity(intent)
        }
        return binding.root
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(requireContext())
        // Each scroll callback requests more rows using the stored filter, not the constructor
        // values.
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem, loadedBranch, loadedDate)
            }
        }))
    }

    fun setupObservers() {

        // Reload only when the shared filter differs from the one already loaded
        sharedViewModel.dateFilterData.observe(viewLifecycleOwner, Observer {
            // A change applies only when the date differs from the one the view model last
            // filtered by and is not blank; the branch comes from the shared branch filter's
            // current value, whose fields may be null.
            if (it.filteredDate != viewModel.filteredDate && it.filteredDate != "") {
                onReload(Branch(sharedViewModel.branchFilterData.value?.branchCode, sharedViewModel.branchFilterData.value?.branchName), Date(it.filteredDate))
            }
        })

        sharedViewModel.branchFilterData.observe(viewLifecycleOwner, Observer {
            // Same check for the branch code against viewModel.filteredBranch; the reload keeps
            // whichever shared date is currently selected.
            if (it?.branchCode != viewModel.filteredBranch && it.branchCode != "") {
                onReload(Branch(it.branchCode, it.branchName), Date(sharedViewModel.dateFilterData.value?.filteredDate.toString()))
            }
        })

        viewModel.inventories2.observe(viewLifecycleOwner, Observer {
            // Every delivered list ends the loading state; an empty one shows the no-data view,
            // which onReload hides again before the next load.
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
            }
            else {
                // The flag tells the adapter whether pages remain: pageNumber 2 with totalPage 3
                // gives true, 3 with 3 gives false.
                adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
            }
        })
    }

    fun onReload(branch: Branch?, date: Date?) {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Paging restarts at page 1 so the has-more check in the inventories2 observer counts from
        // the first page again.
        viewModel.pageNumber = 1
        loadedBranch = branch
        loadedDate = date
        // Old rows are dropped so results for the previous filter are not mixed with the new ones.
        adapter.clear()
        viewModel.loadInventorySummary(branch, date)
    }
}
