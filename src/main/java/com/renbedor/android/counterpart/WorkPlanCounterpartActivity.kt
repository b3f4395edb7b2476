/*
 * Shows a counterpart's work plan either as a month grid or as an agenda list, switched by a
 * two-entry spinner whose selected position is stored as the view model's view type. Every load
 * goes through onReload, which shows the progress overlay and asks the view model for calendar or
 * agenda data for user_2. The three LiveData observers each hide that overlay again and then
 * rebuild the list or show an error dialog. Header taps change the view model's month or year
 * before reloading, and tapping a calendar day jumps to the agenda.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.WorkPlanAdapter
import com.renbedor.android.counterpart.adapter.WorkPlanAgendaAdapter
import com.renbedor.android.counterpart.model.ResponseCounterpartWorkPlan
import com.renbedor.android.counterpart.model.WorkPlanAgenda
import com.renbedor.android.counterpart.viewmodel.WorkplanViewModel
import com.renbedor.android.databinding.ActivityWorkPlanCounterpartBinding
import com.renbedor.android.schedules.SchedulesMonthAndYearPickerDialog
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AlertDialogUtil

class WorkPlanCounterpartActivity : CounterpartBaseActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var viewModel: WorkplanViewModel
    private lateinit var binding: ActivityWorkPlanCounterpartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_work_plan_counterpart)
        // Scoped to this activity, so the view model's month, year and view type outlive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(WorkplanViewModel::class.java)
        binding.main = this

        setupToolbar("Work Plan", "", true)
        setupUi()
        setupObservers()
        disableBranch()
        disableDate()
    }

    private fun setupUi() {
        binding.schedulesSpinner.adapter = ArrayAdapter(this, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, arrayOf("Month", "Agenda"))
        binding.schedulesSpinner.onItemSelectedListener = this
        // The listener is attached before this call, so the selection triggers onItemSelected,
        // which performs the first onReload.
        binding.schedulesSpinner.setSelection(1)
    }

    private fun setupObservers() {
        viewModel.schedules.observe(this) {
            binding.progressContainer.visibility = View.GONE
            // The pair carries the day cells first and the raw work plan response second.
            setupScheduleCalendar(it.first, it.second)
        }

        viewModel.workPlanAgendas.observe(this) {
            binding.progressContainer.visibility = View.GONE
            setupAgendaCalendar(it)
        }

        viewModel.errorHandler.observe(this) {
            binding.progressContainer.visibility = View.GONE
            AlertDialogUtil.showErrorRequest(this, it)
        }
    }

    private fun setupScheduleCalendar(it: List<SchedulesCalendarModel>, response: ResponseCounterpartWorkPlan) {
        val adapter = WorkPlanAdapter(it, response)
        // A tapped day copies its date into the view model, and selecting spinner position 1
        // reaches onItemSelected, which reloads the agenda.
        adapter.setCallback {
            viewModel.viewType = CounterpartConstant.SCHEDULE_VIEW_AGENDA
            viewModel.month = it.month
            viewModel.day = it.day
            viewModel.year = it.year
            binding.schedulesSpinner.setSelection(1)
        }

        with(binding.rvSchedules) {
            // no view recycling for the calendar item types
            recycledViewPool.setMaxRecycledViews(0, 0)
            recycledViewPool.setMaxRecycledViews(1, 0)
            recycledViewPool.setMaxRecycledViews(2, 0)
            // The same RecyclerView hosts both views, so each setup replaces the layout manager
            // and adapter.
            layoutManager = StaggeredGridLayoutManager(7, RecyclerView.VERTICAL)
            itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
        }

        binding.textMonth.text = viewModel.getDateInWord()
    }

    private fun setupAgendaCalendar(it: ArrayList<WorkPlanAgenda>) {
        val adapter = WorkPlanAgendaAdapter()
        binding.rvSchedules.layoutManager = LinearLayoutManager(this)
        binding.rvSchedules.adapter = adapter
        adapter.submitList(it)

        binding.textMonth.text = viewModel.getDateInWord()
    }

    /**
     * Click handler for the header views; clicks on any other view id do nothing.
     */
    fun onHeaderClicked(view: View) {
        when (view.id) {
            R.id.text_month -> {
                val dialog = SchedulesMonthAndYearPickerDialog(this)
                dialog.setOnDateSeLectedListener { month, year ->
                    viewModel.month = month
                    viewModel.year = year
                    onReload()
                }
                dialog.show()
            }
            R.id.text_next -> {
                viewModel.next()
                onReload()
            }
            R.id.text_previous -> {
                viewModel.previous()
                onReload()
            }
        }
    }

    override fun onReload() {
        binding.progressContainer.visibility = View.VISIBLE
        // Any view type other than SCHEDULE_VIEW_CALENDAR loads the agenda.
        if (viewModel.viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            viewModel.loadCalendar(this.user_2)
        } else {
            viewModel.loadAgenda(this.user_2)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner position becomes the view type: 0 for "Month" and 1 for "Agenda".
        viewModel.viewType = position
        onReload()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
