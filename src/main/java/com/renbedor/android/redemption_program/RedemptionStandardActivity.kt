/*
 * Shows a form's standards in a searchable list, lets the user answer them, and saves the answers
 * after a confirmation dialog. onCreate puts the form and visit from the intent into a
 * StandardViewModel, then sets up the adapter, the observers and the search box, and finally asks
 * the view model for a transaction id. A chain of LiveData drives the rest. The transaction id
 * triggers loading the standards, and the loaded list fills the adapter. Item updates recompute
 * the totals, and a success flag shows a closing dialog and writes a user log. The view model's
 * showDialog flag, set by the menu handler and cleared by the dialog buttons, makes the save menu
 * ignore taps while one of its dialogs is open.
 */
package com.renbedor.android.redemption_program

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityRedemptionStandardBinding
import com.renbedor.android.main.Visit
import com.renbedor.android.redemption_program.adapter.StandardAdapter
import com.renbedor.android.redemption_program.model.Forms
import com.renbedor.android.redemption_program.view_model.RedemptionViewModelFactory
import com.renbedor.android.redemption_program.view_model.StandardViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.UserLogsUtils

class RedemptionStandardActivity : BaseActivity() {
    private lateinit var binding: ActivityRedemptionStandardBinding
    private lateinit var viewModel: StandardViewModel
    private lateinit var adapter: StandardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedemptionStandardBinding.inflate(layoutInflater)
        val factory = RedemptionViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory).get(StandardViewModel::class.java)
        // The form extra is required, and the !! throws if it is missing. The visit may be null,
        // so the toolbar title and the logged visit id can be null.
        viewModel.form = intent.getParcelableExtra<Forms>("form")!!
        viewModel.visit = intent.getParcelableExtra<Visit>("visit_info")
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setupToolbar(viewModel.visit?.branchName, viewModel.form.name, true)
        // The adapter is built before the observers because the standardsList and updatedItemIndex
        // observers call into it.
        initAdapter()
        initObserver()
        initSearchView()
        // This starts the load chain: the transactionId observer passes each emitted id to
        // loadStandard.
        viewModel.loadTransactionId()
    }

    private fun initSearchView() {
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query is filtered as an empty string. Returning true marks the change as
                // handled, while submit returns false and keeps the default behaviour.
                adapter.filter(newText ?: "")
                return true
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // This consumes the tap so a second dialog is not stacked on one that is already open.
            if (viewModel.showDialog) {
                return true
            }
            // A confirmation is offered only when both conditions hold. Confirming passes the
            // adapter's current list, including any answers made in the list, to
            // saveRedemptionStandard.
            if (viewModel.readyToSave && viewModel.hasAnswered()) {
                viewModel.showDialog = true
                AlertDialogUtil.showRoundedAlertDialog(
                    this, this.getString(R.string.app_name), this.getString(R.string.redemption_you_want_to_save), this.getString(
                        R.string.expense_confirm
                    ), { dialog, which ->
                        viewModel.saveRedemptionStandard(adapter.getAdapterList())
                        viewModel.showDialog = false
                    },
                    getString(R.string.cancel), { dialog, which ->
                        viewModel.showDialog = false
                    }
                )
                return super.onOptionsItemSelected(item)
            }
            // When nothing is answered, only an informational dialog is shown. When there are
            // answers but readyToSave is false, no dialog appears.
            if (!viewModel.hasAnswered()) {
                viewModel.showDialog = true
                AlertDialogUtil.showRoundedAlertDialog(this, this.getString(R.string.app_name), this.getString(R.string.you_did_not_answer_the_standard), "", null, this.getString(
                    R.string.dialog_close), { dialog, i ->
                    viewModel.showDialog = false
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initAdapter() {
        adapter = StandardAdapter(viewModel)
        binding.standardRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.standardRecyclerView.adapter = adapter
    }

    fun initObserver() {
        viewModel.showLoading.observe(this, {
            binding.loading.loadingContainer.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.transactionId.observe(this, {
            viewModel.loadStandard(it)
        })

        viewModel.standardsList.observe(this, {
            if (it.isNotEmpty()) {
                adapter.setData(it)
                // This runs once, for an existing transaction (non-empty id) whose loaded list has
                // no answers yet. It computes the totals from the loaded list, and setting editing
                // skips this on later emissions. It assumes transactionId already holds a value.
                if (!viewModel.editing && viewModel.transactionId.value!!.isNotEmpty() && !viewModel.hasAnswered()) {
                    viewModel.updateScoreValue(it)
                    viewModel.editing = true
                }
            }
            // Loading is hidden even when the list comes back empty.
            viewModel.showLoading.value = false
        })

        viewModel.updatedItemIndex.observe(this, {
            // Only the changed row is redrawn, but the totals are recomputed from the whole
            // adapter list.
            adapter.notifyItemChanged(it)
            viewModel.updateScoreValue(adapter.getAdapterList())
        })

        viewModel.success.observe(this, {
            if (it) {
                AlertDialogUtil.showRoundedAlertDialog(
                    this@RedemptionStandardActivity,
                    this@RedemptionStandardActivity.getString(R.string.app_name), this@RedemptionStandardActivity.getString(
                        R.string.redemption_save_success), "", null, this@RedemptionStandardActivity.getString(R.string.dialog_close), { _, _ ->
                        viewModel.showDialog = false
                        // The screen closes only after the user dismisses the success dialog.
                        finish()
                    }
                )
                val actionName: String
                // An empty transaction id means a new record, so the save log text is used;
                // otherwise the edit log text is used. Both include the form name, total score and
                // total value.
                if (viewModel.transactionId.value!!.isEmpty()) {
                    actionName = this@RedemptionStandardActivity.getString(R.string.redemption_save_logs, viewModel.form.name, viewModel.totalScore.value, viewModel.totalValue.value)
                } else {
                    actionName = this@RedemptionStandardActivity.getString(R.string.redemption_edit_save_logs, viewModel.form.name, viewModel.totalScore.value, viewModel.totalValue.value)
                }
                UserLogsUtils.logAction(this, actionName, viewModel.visit?.id)
            }
            // Loading is hidden whether the success value is true or false.
            viewModel.showLoading.value = false
        })
    }
}
