/*
 * Lists the branches of one cycle initiative, or shows empty text when there are none. onCreate
 * stores the initiative from the launching intent in the view model and titles the toolbar from
 * it. Each onResume then requests that initiative's branches by code and rebinds the list whenever
 * mInitiativeBranches emits.
 */
package com.renbedor.android.cycle_initiatives.ui

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbedor.android.cycle_initiatives.adapter.CycleInitiativesListBranchesAdapter
import com.renbedor.android.cycle_initiatives.viewmodel.CycleInitiativesSharedViewModel
import com.renbedor.android.databinding.ActivityCycleInitiativesBranchesListBinding
import com.renbedor.android.util.BaseActivity

class CycleInitiativesBranchesList : BaseActivity() {

    private lateinit var viewModel: CycleInitiativesSharedViewModel
    private lateinit var binding: ActivityCycleInitiativesBranchesListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCycleInitiativesBranchesListBinding.inflate(layoutInflater)
        // Scoped to this activity, so the instance outlives configuration changes while the
        // activity lives.
        viewModel = ViewModelProviders.of(this).get(CycleInitiativesSharedViewModel::class.java)
        binding.lifecycleOwner = this
        val intent = intent.extras
        // Null when the intent has no extras or no entry under this key; every later read uses ?.,
        // so the title, type and branch request then receive null.
        viewModel.mListOfInitiatives = intent?.getParcelable(CycleInitiativesConstant.CYCLE_INITIATIVES_INFO)
        setContentView(binding.root)
        setupToolbar(viewModel.mListOfInitiatives?.initiativeName, viewModel.mListOfInitiatives?.initiativeType, true)
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, so coming back to this screen reloads the branches.
        viewModel.listOfBranches(viewModel.mListOfInitiatives?.initiativeCode)
        // Clearing earlier observers first stops repeated resumes from stacking observers that
        // would each rebuild the list.
        viewModel.mInitiativeBranches.removeObservers(this)
        viewModel.mInitiativeBranches.observe(this){
            // A null value is skipped, leaving both views as they were.
            it?.let {
                if (it.isNotEmpty()) {
                    binding.branchesEmptyList.visibility = View.GONE
                    binding.branchesListView.visibility = View.VISIBLE
                    // A new adapter and layout manager are attached on each emission, so nothing
                    // from an earlier emission's adapter carries over.
                    val branchesAdapter =
                        CycleInitiativesListBranchesAdapter(
                            this,
                        )
                    binding.branchesListView.layoutManager =
                        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.branchesListView.adapter = branchesAdapter
                    branchesAdapter.submitList(it)
                    branchesAdapter.notifyDataSetChanged()
                } else {
                    // An empty result hides the list view and shows the empty text again.
                    binding.branchesListView.visibility = View.GONE
                    binding.branchesEmptyList.visibility = View.VISIBLE
                }
            }
        }

    }
}
