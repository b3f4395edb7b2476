/*
 * Lets the user pick a branch in a non-cancelable dialog, loading pages of branches through
 * CounterpartViewModel for the user passed as the "user" argument. The first request is made when
 * the dialog is created, further pages are requested from the scroll listener, and a search resets
 * the page to 1, clears the adapter and fetches again. Loading, list and no-data views are
 * switched between the search handler and the branchResponse observer. Picking a branch sends it
 * to the callback from setCallback and closes the dialog.
 */
package com.renbedor.android.counterpart.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.counterpart.adapter.BranchesAdapter
import com.renbedor.android.counterpart.model.Branch
import com.renbedor.android.counterpart.model.Users
import com.renbedor.android.counterpart.viewmodel.CounterpartViewModel
import com.renbedor.android.databinding.DialogCounterparBranchesBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.RecycleViewScrollListener

class BranchDialog : DialogFragment() {
    private lateinit var binding: DialogCounterparBranchesBinding
    /**
     * If no callback was set, a selection only closes the dialog.
     */
    private var listener:((Branch)->Unit)? = null
    private lateinit var viewModel: CounterpartViewModel
    private var adapter = BranchesAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogCounterparBranchesBinding.inflate(layoutInflater)
        // The ViewModel is scoped to this dialog fragment, so paging and search state last as long
        // as the fragment does.
        viewModel = ViewModelProviders.of(this).get(CounterpartViewModel::class.java)
        // Without arguments selectedUser is null.
        viewModel.selectedUser = arguments?.getParcelable2("user", Users::class.java)
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setView(binding.root)
        // Closing stops the ViewModel's current job before the dialog goes away.
        alertDialogBuilder.setNegativeButton("CLOSE"){_,_->
            viewModel.stopCurrentJob()
        }
        // Back presses and outside taps do not close the dialog. Only Close, a selection or an
        // error does.
        isCancelable = false

        // The list, search and observers are set up before the first getBranches call, which is
        // what the response updates.
        initUi()
        initObservers()
        viewModel.getBranches()
        return alertDialogBuilder.create()
    }

    private fun initUi(){
        binding.rvBranches.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBranches.adapter = adapter
        binding.rvBranches.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback{
            override fun onScrollItemCount(countItem: Int) {
                // The scroll listener's item count is passed on so the ViewModel can fetch the
                // next page.
                viewModel.loadMore(countItem)
            }
        }))
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            // Shows only the loading view until branchResponse arrives, then restarts paging from
            // page 1 with the new query on an empty adapter. Returning false leaves the
            // SearchView's own submit handling in place.
            override fun onQueryTextSubmit(p0: String): Boolean {
                binding.containerLoading.visibility = View.VISIBLE
                binding.searchView.visibility = View.GONE
                binding.rvBranches.visibility = View.GONE
                binding.noDataFound.visibility = View.GONE

                viewModel.pageNumber = 1
                viewModel.searchParam = p0
                adapter.clear()
                viewModel.getBranches()
                binding.searchView.clearFocus()
                return false
            }

            override fun onQueryTextChange(p0: String): Boolean {
                // Clearing the text runs the search again with the empty query.
                if (p0.isEmpty()) onQueryTextSubmit(p0)
                return true
            }
        })

        adapter.setCallback {
            listener?.invoke(it)
            dismiss()
        }
    }

    fun initObservers(){
        // Any error shows the message in an alert and closes this dialog.
        viewModel.errorHandler.observe(this, Observer {
            AlertDialogUtil.showAlertDialog(requireContext(),
                "Error encountered while requesting data, please try again\n\nERROR:\n$it"
            )
            dismiss()
        })
        viewModel.branchResponse.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            binding.searchView.visibility = View.VISIBLE
            if (it.branches.isNotEmpty()){
                binding.rvBranches.visibility = View.VISIBLE
                // The second argument says whether more pages exist. Page 2 of 3 gives true, and
                // page 3 of 3 gives false.
                adapter.setupData(it.branches,it.currentPage < it.totalPage)
            }else binding.noDataFound.visibility = View.VISIBLE
        })
    }

    /**
     * Must be called before the user picks a branch, or the choice is lost.
     */
    fun setCallback(callback:((Branch)->Unit)){
        listener = callback
    }
}
