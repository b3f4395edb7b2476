/*
 * Shows a dialog for choosing a month and reports the month's name, its 1-based number and its
 * year to the listener. When includedMonths is 1 to 12, only the last includedMonths months ending
 * at the current month are offered, and the year is inferred from the choice. When includedMonths
 * is 0 or less, all twelve months are offered along with a year picker spanning ten years either
 * side of the current year.
 */
package com.renbedor.android.util

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class MonthPickerDialog(
    private val listener: (String, Int, Int) -> Unit,
    private val includedMonths: Int = 0
) : DialogFragment() {

    private val months = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentYear = calendar.get(Calendar.YEAR)

        val monthPicker = NumberPicker(requireContext())
        if (includedMonths in 1..12) {
            // Calendar months are 0-based. Example: in February (1) with includedMonths 3, rawList
            // is [1, 0, 11], reversed to December, January, February, and the default index is 2.
            val rawList = (0 until includedMonths).map { offset -> (currentMonth - offset + 12) % 12 }
            val dynamicMonthsList = rawList.reversed()
            monthPicker.minValue = 0
            monthPicker.maxValue = includedMonths - 1
            val defaultIndex = dynamicMonthsList.indexOf(currentMonth)
            monthPicker.value = defaultIndex
            monthPicker.displayedValues = dynamicMonthsList.map { months[it] }.toTypedArray()
            monthPicker.contentDescription = "Select month"
        } else {
            monthPicker.minValue = 0
            monthPicker.maxValue = 11
            monthPicker.value = currentMonth
            monthPicker.displayedValues = months
            monthPicker.contentDescription = "Select month"
        }

        // The year picker exists only when includedMonths is 0 or less.
        val yearPicker = if (includedMonths <= 0) {
            NumberPicker(requireContext()).apply {
                val yearsList = (currentYear - 10..currentYear + 10).toList()
                minValue = 0
                maxValue = yearsList.size - 1
                // Index 10 of the 21 years from currentYear - 10 to currentYear + 10 is the
                // current year.
                value = 10
                displayedValues = yearsList.map { it.toString() }.toTypedArray()
                contentDescription = "Select year"
            }
        } else null

        val container = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(monthPicker)
            yearPicker?.let { addView(it) }
        }

        return AlertDialog.Builder(requireContext())
            .setTitle("Select Month${if (includedMonths <= 0) " and Year" else ""}")
            .setView(container)
            .setPositiveButton("OK") { _, _ ->
                val dynamicMonthsList = (0 until includedMonths)
                    .map { (currentMonth - it + 12) % 12 }
                    .reversed()
                // The list is rebuilt the same way as for the picker, so the picker's index maps
                // back to a 0-based Calendar month.
                val selectedMonthIndex = if (includedMonths > 0) {
                    dynamicMonthsList[monthPicker.value]
                } else {
                    monthPicker.value
                }
                val selectedYear = if (includedMonths > 0) {
                    // In the window, a month later than the current one can only come from last
                    // year. For example, choosing December (11) in February gives currentYear - 1.
                    if (selectedMonthIndex > currentMonth) currentYear - 1 else currentYear
                } else {
                    yearPicker!!.displayedValues[yearPicker.value].toInt()
                }
                listener(months[selectedMonthIndex], selectedMonthIndex + 1, selectedYear)
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
            .create()
    }
}
