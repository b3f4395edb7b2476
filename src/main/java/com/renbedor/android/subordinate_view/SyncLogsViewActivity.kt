/*
 * Shows a list of sync logs for a subordinate team and user, filtered by date and loaded through
 * SyncLogsViewModel. onCreate fills the ViewModel from the intent, then registers observers before
 * the first loadData, so the first result or error reaches the view. Every reload goes through
 * loadData, whether it comes from the search button, the date picker or a team and user change in
 * the toolbar popup. The observers then hide the progress container again.
 */
package com.renbedor.android.subordinate_view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivitySyncLogsBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.subordinate_view.adapters.SyncLogsAdapter
import com.renbedor.android.subordinate_view.view_model.SyncLogsViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.DatePickerDialog

class SyncLogsViewActivity : BaseActivity() {
    private lateinit var viewModel: SyncLogsViewModel
    private lateinit var binding: ActivitySyncLogsBinding
    private val adapter = SyncLogsAdapter()
    /**
     * Kept in a field so onActivityResult can forward results to it. Each tap on the menu item
     * replaces it.
     */
    private var popupMenu: SubordinatePopupMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sync_logs)
        viewModel = ViewModelProvider(this).get(SyncLogsViewModel::class.java)
        // The ViewModel outlives rotation, so the intent's team and user are only taken when it
        // holds no team yet, keeping a choice made from the popup after recreation.
        if (viewModel.teamObject == null) {
            viewModel.teamObject = intent.getSerializableExtra2("team", SubordinateTeamObject::class.java)
            viewModel.userTeam = intent.getSerializableExtra2("user", SubordinateUserObject::class.java)
        }

        setupToolbar("Subordinate View", "Sync Logs", true)
        setupObservers()
        setupViews()
        loadData()
    }

    private fun setupViews() {
        // Only the date search is offered on this screen, so the filter button is hidden.
        binding.containerSearch.filterByButton.visibility = View.GONE
        binding.containerSearch.searchButton.setOnClickListener {
            // The field cannot be typed into, so its text is either today's date from
            // DateTimeUtils or a date chosen in the picker.
            viewModel.date = binding.containerSearch.searchAutoCompleteTextView.text.toString()
            loadData()
        }
        binding.containerSearch.searchAutoCompleteTextView.apply {
            setText(DateTimeUtils.getDate())
            // Focus and cursor are turned off so that a tap opens the date picker instead of the
            // keyboard.
            isFocusable = false
            isCursorVisible = false
            isFocusableInTouchMode = false
            setOnClickListener {
                val datePickerDialog = DatePickerDialog()
                // A picked date updates the shown text and the ViewModel together, then reloads at
                // once without the search button.
                datePickerDialog.setOnDatePickerListener {
                    binding.containerSearch.searchAutoCompleteTextView.setText(it)
                    viewModel.date = it
                    loadData()
                }
                datePickerDialog.show(supportFragmentManager, "")
            }
        }
        binding.rvSyncLogs.layoutManager = LinearLayoutManager(this)
        binding.rvSyncLogs.adapter = adapter
    }

    private fun setupObservers() {
        viewModel.syncLogs.observe(this) {
            binding.progressContainer.visibility = View.GONE
            // The empty list is still submitted so that rows from an earlier query are cleared
            // before the no-data text appears.
            if (it.isEmpty()) {
                adapter.submitList(it)
                binding.textNoDataFound.visibility = View.VISIBLE
            } else {
                adapter.submitList(it)
            }
        }
        viewModel.errorHandler.observe(this) {
            binding.progressContainer.visibility = View.GONE
            binding.textNoDataFound.visibility = View.VISIBLE
            // The error value from the ViewModel is added to the end of the alert message.
            AlertDialogUtil.showAlertDialog(this,
                    "",
                    "Error encounter while retrieving data. Please try again\n\nERROR:\n$it")
        }
    }

    private fun loadData() {
        // Before each request, progress is shown and the no-data text is hidden; only the two
        // observers hide progress again.
        binding.progressContainer.visibility = View.VISIBLE
        binding.textNoDataFound.visibility = View.GONE
        viewModel.getSyncLogs()
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.fdc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.fdc_menu -> {
                // A new popup is built on each tap, starting from the ViewModel's current team and
                // user.
                popupMenu = SubordinatePopupMenu(this, viewModel.teamObject, viewModel.userTeam, "GET SYNC LOGS")
                popupMenu!!.setOnTeamUserChangeListener { teamObject, userObject ->
                    viewModel.teamObject = teamObject
                    viewModel.userTeam = userObject
                    loadData()
                }
                // The popup is anchored to the toolbar item's view.
                popupMenu!!.showAsDropDown(findViewById(R.id.fdc_menu))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only once the popup has been opened at least once; until then they
        // are ignored here.
        if (popupMenu != null) {
            popupMenu!!.setOnActivityResult(requestCode, resultCode, data)
        }
    }
}
