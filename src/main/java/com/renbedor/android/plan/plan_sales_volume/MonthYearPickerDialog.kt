/*
 * Shows a dialog with a month picker and a year picker, starting at the given date or now. On Ok
 * it passes the choice to the listener set by setCallback, with a null view, a 1-based month and
 * the day fixed at 1. setCallback must run before Ok is pressed, or the choice is dropped.
 */
package com.renbedor.android.plan.plan_sales_volume

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.renbedor.android.databinding.DialogMonthYearPickerBinding
import java.util.Calendar
import java.util.Date

class MonthYearPickerDialog(val date: Date? = Date()) : DialogFragment() {
    private lateinit var binding: DialogMonthYearPickerBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogMonthYearPickerBinding.inflate(requireActivity().layoutInflater)
        val cal = java.util.Calendar.getInstance()
        // A null date leaves cal at the current time.
        if (date != null) {
            cal.time = date
        }

        //set current year
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)

        //To set month
        binding.pickerMonth.minValue = 0
        binding.pickerMonth.maxValue = 11
        binding.pickerMonth.value = cal.get(java.util.Calendar.MONTH)
        binding.pickerMonth.displayedValues = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "June",
            "July",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )
        //To set spinner year
        binding.pickerYear.minValue = year - 30
        binding.pickerYear.maxValue = year
        binding.pickerYear.value = cal.get(java.util.Calendar.YEAR)

        return AlertDialog.Builder(requireContext())
            .setTitle("Please Select Month And Year")
            .setView(binding.root)
            .setPositiveButton("Ok") { _, _ ->
                listener?.onDateSet(null, binding.pickerYear.value, binding.pickerMonth.value + 1, 1)
            }
            .setNegativeButton("Cancel") { _, _ ->
                dialog?.cancel()
            }.create()
    }

    private var listener: DatePickerDialog.OnDateSetListener? = null

    fun setCallback(listener: DatePickerDialog.OnDateSetListener?) {
        this@MonthYearPickerDialog.listener = listener
    }
}
