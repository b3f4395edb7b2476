/*
 * Shows a date-filtered list of field execution forms for a subordinate team and user picked in
 * the subordinate view. The team, user and date live in FieldExecutionViewModel, so they survive
 * recreation. Every reload goes through loadData, which shows the progress view before asking the
 * view model for forms. The forms and errorHandler observers hide it again when a result or an
 * error arrives. Changing the date or the team and user writes to the view model first and then
 * reloads.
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
import com.renbedor.android.databinding.ActivityFieldExecutionSubordinateBinding
import com.renbedor.android.kotlin_extention.getSerializableExtra2
import com.renbedor.android.subordinate_view.adapters.FieldExecutionFormAdapter
import com.renbedor.android.subordinate_view.view_model.FieldExecutionViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.widgets.DatePickerDialog

class FieldExecutionSubordinateActivity : BaseActivity() {
    private lateinit var binding: ActivityFieldExecutionSubordinateBinding
    private lateinit var viewModel: FieldExecutionViewModel

    private var popupMenu: SubordinatePopupMenu? = null
    private val adapter = FieldExecutionFormAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_field_execution_subordinate)
        viewModel = ViewModelProvider(this).get(FieldExecutionViewModel::class.java)
        // The view model outlives the activity, so the intent extras are read only on first
        // creation; otherwise a team or user chosen later from the popup would be replaced by the
        // launch values after a rotation.
        if (viewModel.teamObject == null) {
            viewModel.teamObject = intent.getSerializableExtra2("team", SubordinateTeamObject::class.java)
            viewModel.userTeam = intent.getSerializableExtra2("user", SubordinateUserObject::class.java)
        }

        setupToolbar("Subordinate View", "Field Execution", true)
        setupObservers()
        setupViews()
        loadData()
    }

    /**
     * Wires the date search field, the list and the row click that opens a form's summary.
     */
    private fun setupViews() {
        with(binding){
            containerSearch.filterByButton.visibility = View.GONE
            containerSearch.searchButton.setOnClickListener {
                // The search button reloads with whatever date text is currently shown.
                viewModel.date =  containerSearch.searchAutoCompleteTextView.text.toString()
                loadData()
            }

            containerSearch.searchAutoCompleteTextView.apply {
                setText(DateTimeUtils.getDate())
                // The field takes no typing or focus, so its text can only come from the initial
                // date or from the date picker.
                isFocusable = false
                setCursorVisible(false)
                isFocusableInTouchMode = false
                setOnClickListener {
                    DatePickerDialog().apply {
                        setOnDatePickerListener {
                            containerSearch.searchAutoCompleteTextView.setText(it)
                            viewModel.date = it
                            loadData()
                        }
                    }.show(supportFragmentManager, "")
                }
            }

            rvSyncLogs.apply {
                layoutManager = LinearLayoutManager(this@FieldExecutionSubordinateActivity)
                adapter = this@FieldExecutionSubordinateActivity.adapter
            }

            // A tapped row opens its summary screen, which gets that row's form id, visit id and
            // form name as extras.
            adapter.setCallback {
                startActivity(
                    Intent(
                        this@FieldExecutionSubordinateActivity,
                        FieldExecutionSummarySubordinate::class.java
                    ).apply {
                        putExtra("form_id", it.formId)
                        putExtra("visit_id", it.visitId)
                        putExtra("form_name", it.formName)
                    }
                )
            }
        }
    }

    private fun setupObservers(){
        with(viewModel) {
            forms.observe(this@FieldExecutionSubordinateActivity){
                binding.progressContainer.visibility = View.GONE
                // An empty result also shows the no-data text. The adapter is given every result,
                // including an empty one.
                if(it.isEmpty()) binding.textNoDataFound.visibility = View.VISIBLE
                adapter.submitList(it)
            }

            // An error also shows the no-data text and an alert with the error appended after the
            // fixed message.
            errorHandler.observe(this@FieldExecutionSubordinateActivity){
                binding.progressContainer.visibility = View.GONE
                binding.textNoDataFound.visibility = View.VISIBLE
                AlertDialogUtil.showAlertDialog(this@FieldExecutionSubordinateActivity, "", "Error encounter while retrieving data. Please try again\n\nERROR:\n$it")
            }
        }
    }

    /**
     * Callers update the view model's date, team or user before calling this. The no-data text is
     * hidden here and shown again only by an empty result or an error.
     */
    private fun loadData(){
        binding.progressContainer.visibility = View.VISIBLE
        binding.textNoDataFound.visibility = View.GONE
        viewModel.getForms_2()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.fdc_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.fdc_menu){
            // A new popup is built on each tap from the current team and user; it replaces any
            // earlier one held in popupMenu.
            popupMenu = SubordinatePopupMenu(this, viewModel.teamObject, viewModel.userTeam, "GET FIELD EXECUTION")
            // A chosen team and user are stored back in the view model and the list is reloaded
            // for them.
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
        // Results are forwarded only to the latest popup; if none has been opened yet, nothing is
        // forwarded.
        popupMenu?.let {
            it.setOnActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }
}
