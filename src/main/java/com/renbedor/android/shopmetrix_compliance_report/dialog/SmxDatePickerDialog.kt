/*
 * Builds a dialog that picks either one date or one week of a chosen month, and hands the result
 * to a caller-set callback as a mode plus a start and end string. The mode spinner switches which
 * picker is visible. The month spinner sets how many weeks the week number picker allows. Pressing
 * OK reads whichever picker matches the mode and invokes the callback, so callback should be set
 * before the dialog is shown.
 */
package com.renbedor.android.shopmetrix_compliance_report.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import com.renbedor.android.R
import com.renbedor.android.databinding.DialogSmxDatePickerBinding
import com.renbedor.android.kotlin_extention.DateTimeHelper
import com.renbedor.android.kotlin_extention.getDate
import java.util.Calendar

/**
 * Remains an AlertDialog.Builder, so callers create or show the dialog themselves. The class
 * itself listens only to the month spinner; the mode spinner has its own listener.
 */
class SmxDatePickerDialog constructor(context: Context): AlertDialog.Builder(context), AdapterView.OnItemSelectedListener {

    private val binding: DialogSmxDatePickerBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_smx_date_picker,
            null, false)

    var datePickerMode = 0

    /**
     * Receives mode, start and end; if never set, OK just closes the dialog.
     */
    private var listener: ((Int, String, String) -> Unit)? = null

    init {
        setView(binding.root)

        // Mode 0 picks a single date, mode 1 picks a week of a month
        binding.spinnerDateMode.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                datePickerMode = position
                // Visibility follows the spinner position, so the picker shown always matches
                // datePickerMode.
                binding.calendar.visibility = if(position == 0) View.VISIBLE else View.GONE
                binding.containerWeeklyPicker.visibility = if(position == 1) View.VISIBLE else View.GONE
                binding.textLabel.text = if(position == 0) "Select  Date" else "Select Week of Month"
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }


        // The upper limit is set later by onItemSelected when a month is selected.
        binding.npWeekNumber.minValue = 1

        // Create an ArrayAdapter using the string array and a default spinner layout
        val adapter = ArrayAdapter.createFromResource(context, R.array.vaof_summary_month_filters,
            android.R.layout.simple_spinner_item)
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        binding.spinnerMonth.setAdapter(adapter)
        binding.spinnerMonth.onItemSelectedListener = this

        val calendar = Calendar.getInstance()
        // Selects the spinner position equal to the current month index, with 0 for January, so
        // the list order is expected to follow calendar months.
        binding.spinnerMonth.setSelection(calendar.get(Calendar.MONTH))

        setPositiveButton("OK") { dialogInterface, which ->

            if(datePickerMode == 0){
                // A single date is sent as a range whose start and end are the same.
                listener?.invoke(datePickerMode, binding.calendar.getDate(), binding.calendar.getDate())
            }else{

                val calendarWeek = Calendar.getInstance()
                // Year and the other fields come from today; only month and week are replaced from
                // the pickers.
                calendarWeek.set(Calendar.MONTH, binding.spinnerMonth.selectedItemPosition)
                calendarWeek.set(Calendar.WEEK_OF_MONTH, binding.npWeekNumber.value)
                // The pair's first value is passed on as the start and its second as the end.
                val dateRange = DateTimeHelper.getFirstLastDayOfWeek(calendarWeek)

                listener?.invoke(datePickerMode, dateRange.first, dateRange.second)
            }

        }

        setNegativeButton("CANCEL", null)

    }

    fun callback(ls: (Int, String, String) -> Unit) {
        listener = ls
    }

    // Limits the week picker to the number of weeks in the selected month
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val calendar = Calendar.getInstance()
        // Day 1 is set before the month so a short month cannot roll over, e.g. on the 31st,
        // moving to April would otherwise land on May 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, position)
        // This depends on the locale's first day of week: a 31-day month starting on Saturday
        // gives 6 weeks when weeks start on Sunday.
        val maxWeeks = calendar.getActualMaximum(Calendar.WEEK_OF_MONTH)
        binding.npWeekNumber.maxValue = maxWeeks
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
