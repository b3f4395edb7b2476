/*
 * Shows a subordinate's shelf records for a chosen date in a list, and lets the user pick the date
 * or switch team and user through a popup menu. onCreate seeds the team and user in
 * ShelfManagementViewModel from the launching intent, attaches the LiveData observers and starts
 * the first load. Every reload (search button, date picker, popup change) goes through loadData,
 * which shows the progress view and asks the view model for data. The shelf or errorHandler
 * observer then hides that view and fills the list or shows an alert. Activity results are handed
 * on to the open popup menu.
 */
package com.renbedor.android.subordinate_view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityShelfManagementSubordinateBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.subordinate_view.adapters.ShelfManagementAdapter
import com.renbedor.android.subordinate_view.view_model.ShelfManagementViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.DatePickerDialog

class ShelfManagementSubordinateActivity : BaseActivity() {

    private lateinit var binding: ActivityShelfManagementSubordinateBinding
    private lateinit var viewModel: ShelfManagementViewModel
    private var popupMenu: SubordinatePopupMenu? = null

    private val adapter = ShelfManagementAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_shelf_management_subordinate
        )
        viewModel = ViewModelProvider(this).get(ShelfManagementViewModel::class.java)
        // Intent extras are read only while the view model has no team, so after a configuration
        // change the team and user chosen from the popup are kept instead of being reset to the
        // intent's values.
        if (viewModel.teamObject == null) {
            viewModel.teamObject = intent.getSerializableExtra2("team", SubordinateTeamObject::class.java)
            viewModel.userTeam = intent.getSerializableExtra2("user", SubordinateUserObject::class.java)
        }

        setupToolbar("Subordinate View", "Shelf Management", true)
        setupObservers()
        setupViews()
        loadData()
    }

    private fun setupViews() {
        binding.containerSearch.filterByButton.visibility = View.GONE
        binding.containerSearch.searchButton.setOnClickListener {
            // The search button copies whatever date text the field shows into the view model
            // before reloading.
            viewModel.date = binding.containerSearch.searchAutoCompleteTextView.text.toString()
            loadData()
        }

        binding.containerSearch.searchAutoCompleteTextView.apply {
            setText(DateTimeUtils.getDate())
            // With focus and cursor turned off the keyboard never opens, so the date can only be
            // changed through the picker dialog.
            isFocusable = false
            isCursorVisible = false
            isFocusableInTouchMode = false
            setOnClickListener {
                var dialog = DatePickerDialog()
                // The picked date string goes into both the field and viewModel.date, so a later
                // search-button press reloads the same date.
                dialog.setOnDatePickerListener {
                    binding.containerSearch.searchAutoCompleteTextView.setText(it)
                    viewModel.date = it
                    loadData()
                }
                dialog.show(supportFragmentManager, "")
            }
        }

        binding.rvShelfManagement.apply {
            layoutManager = LinearLayoutManager(this@ShelfManagementSubordinateActivity)
            adapter = this@ShelfManagementSubordinateActivity.adapter
        }
    }

    private fun setupObservers() {
        viewModel.shelf.observe(this) {
            Log.d("check_it", it.toString())
            // Both outcomes hide the progress view that loadData showed.
            binding.progressContainer.visibility = View.GONE
            when {
                it.isEmpty() -> {
                    // The empty list is still submitted so rows from an earlier date are cleared
                    // before the no-data label appears.
                    adapter.submitList(it)
                    binding.textNoDataFound.visibility = View.VISIBLE
                }
                else -> {
                    adapter.submitList(it)
                }
            }
        }

        viewModel.errorHandler.observe(this) {
            binding.progressContainer.visibility = View.GONE
            // On error the adapter keeps its previous rows; only the no-data label and an alert
            // with the error text are shown.
            binding.textNoDataFound.visibility = View.VISIBLE
            AlertDialogUtil.showAlertDialog(
                this,
                "",
                "Error encounter while retrieving data. Please try again\n\nERROR:\n$it"
            )
        }
    }

    private fun loadData() {
        binding.progressContainer.visibility = View.VISIBLE
        binding.textNoDataFound.visibility = View.GONE
        viewModel.getShelf()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.fdc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.fdc_menu) {

            // A new popup is built on each tap, seeded with the current team and user; its
            // listener stores the new choice in the view model so it outlives rotation, then
            // reloads.
            popupMenu = SubordinatePopupMenu(
                this,
                viewModel.teamObject,
                viewModel.userTeam,
                "GET SHELF MANAGEMENT"
            )
            popupMenu?.setOnTeamUserChangeListener { team, user ->
                viewModel.teamObject = team
                viewModel.userTeam = user
                loadData()
            }
            popupMenu?.showAsDropDown(findViewById(R.id.fdc_menu))
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handed to the most recent popup, if one was opened, so a result started from it reaches
        // it; with no popup this does nothing.
        popupMenu?.setOnActivityResult(requestCode, resultCode, data)
    }
}
