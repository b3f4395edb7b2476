/*
 * Shows a counterpart's schedules as a month grid or as an agenda list, chosen with a two-item
 * spinner. Every load goes through onReload, which shows the progress overlay and asks
 * SchedulesViewModel for calendar or agenda data depending on its viewType. Results come back
 * through LiveData observers, which hide the overlay and rebuild the RecyclerView with a new
 * adapter. The month, day, year and view type all live in the view model, and the header buttons,
 * month picker, spinner and day taps change that state before reloading.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.ScheduleAgendaAdapter
import com.renbedor.android.counterpart.adapter.SchedulesAdapter
import com.renbedor.android.counterpart.model.ResponseSchedule
import com.renbedor.android.counterpart.model.ScheduleAgenda
import com.renbedor.android.counterpart.viewmodel.SchedulesViewModel
import com.renbedor.android.databinding.ActivitySchedulesCounterpartBinding
import com.renbedor.android.schedules.SchedulesMonthAndYearPickerDialog
import com.renbedor.android.schedules.model.SchedulesCalendarModel
import com.renbedor.android.util.AlertDialogUtil

class SchedulesCounterpartActivity : CounterpartBaseActivity(), AdapterView.OnItemSelectedListener {

    private lateinit var binding: ActivitySchedulesCounterpartBinding
    private lateinit var viewModel: SchedulesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedules_counterpart)
        binding.main = this
        viewModel = ViewModelProvider(this)[SchedulesViewModel::class.java]
        disableDate()
        setupToolbar("Schedules", "", true)
        // Observers are registered before setupUi attaches the spinner listener, so they are in
        // place before any load that a selection starts.
        setupObservers()
        setupUi()
    }

    private fun setupUi() {
        val adapter = ArrayAdapter(this, com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item, arrayOf("Month", "Agenda"))
        binding.schedulesSpinner.adapter = adapter
        binding.schedulesSpinner.onItemSelectedListener = this
    }

    private fun setupObservers() {

        viewModel.run {

            // The pair holds the response and the calendar cell list. Every observer here hides
            // the progress overlay that onReload shows, including the error path.
            schedules.observe(this@SchedulesCounterpartActivity) {
                binding.progressContainer.visibility = View.GONE
                setupScheduleCalendar(it.first, it.second)
            }

            scheduleAgenda.observe(this@SchedulesCounterpartActivity) {
                binding.progressContainer.visibility = View.GONE
                setupAgendaCalendar(it)
            }

            errorHandler.observe(this@SchedulesCounterpartActivity) {
                binding.progressContainer.visibility = View.GONE
                AlertDialogUtil.showAlertDialog(this@SchedulesCounterpartActivity, "Error encountered while requesting data, please try again\n\nERROR:\n$it")
            }

        }
    }

    private fun setupScheduleCalendar(response: ResponseSchedule, list: List<SchedulesCalendarModel>) {
        val adapter = SchedulesAdapter(list, response).apply {
            // Tapping a day switches to the agenda view for that date
            setCallback {
                viewModel.run {
                    viewType = CounterpartConstant.SCHEDULE_VIEW_AGENDA
                    month = it.month
                    day = it.day
                    year = it.year
                }
                // Selecting position 1 makes the spinner call onItemSelected, which stores 1 as
                // viewType and calls onReload, so the agenda loads for the tapped date.
                binding.schedulesSpinner.setSelection(1)
            }
        }

        // Keep no recycled views for the calendar's item view types
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(0, 0)
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(1, 0)
        binding.rvSchedules.recycledViewPool.setMaxRecycledViews(2, 0)
        // Seven spans per row lay the flat list of cells out in calendar rows.
        binding.rvSchedules.layoutManager = StaggeredGridLayoutManager(7, LinearLayout.VERTICAL)
        binding.rvSchedules.itemAnimator = DefaultItemAnimator()
        binding.rvSchedules.adapter = adapter

        binding.textMonth.text = viewModel.getDateInWord()
    }

    private fun setupAgendaCalendar(schedules: ArrayList<ScheduleAgenda>) {
        val adapter = ScheduleAgendaAdapter()
        // The grid's layout manager is replaced with a vertical list, and a new adapter is built
        // for every result.
        binding.rvSchedules.layoutManager = LinearLayoutManager(this)
        binding.rvSchedules.adapter = adapter
        adapter.submitList(schedules)
        binding.textMonth.text = viewModel.getDateInWord()
    }


    fun onHeaderClicked(view: View) {
        when (view.id) {

            R.id.text_month -> {
                SchedulesMonthAndYearPickerDialog(this).apply {

                    // Only the month and year change here. The day and view type stay as they
                    // were, so onReload fetches for whichever view is showing.
                    setOnDateSeLectedListener { month, year ->
                        viewModel.run {
                            this.month = month
                            this.year = year
                        }
                        onReload()
                    }

                }.show()

            }

            R.id.text_previous -> {
                // previous and next shift the date inside the view model, and then the current
                // view reloads.
                viewModel.previous()
                onReload()
            }

            R.id.text_next -> {
                viewModel.next()
                onReload()
            }

        }
    }

    override fun onReload() {
        binding.progressContainer.visibility = View.VISIBLE
        // Any viewType other than the calendar constant loads the agenda. user_2 and branch come
        // from the base activity.
        if (viewModel.viewType == CounterpartConstant.SCHEDULE_VIEW_CALENDAR) {
            viewModel.generateCalendar(user_2, branch)
        } else {
            viewModel.getAgenda(user_2, branch)
        }

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner position is stored directly as viewType, so the item order Month, Agenda
        // must match the CounterpartConstant values that onReload compares against.
        viewModel.viewType = position
        onReload()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
