/*
 * Wraps the platform date picker in a DialogFragment whose options are set through setters before
 * the dialog is created, because onCreateDialog reads them only once. initDateRangeCondition turns
 * the stored limits into the picker's minDate and maxDate. A change listener moves the picker back
 * to today whenever the disabled day is chosen. When the user confirms, onDateSet checks the
 * disabled day again and only then passes a yyyy-MM-dd string to the picked listener; cancelling
 * calls the cancelled listener instead.
 */
package com.renbedor.android.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.renbedor.android.util.DateTimeUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerDialog : DialogFragment(), android.app.DatePickerDialog.OnDateSetListener {

    /**
     * Fixed when the fragment object is created, not when the dialog opens, so a fragment kept for
     * a while uses that earlier instant as its lower bound.
     */
    val TODAY = System.currentTimeMillis() - 1000
    /**
     * Only its calendar day matters: both checks compare year, month and day of month and ignore
     * the time of day.
     */
    private var disabledDate: Date? = null
    private var listenerOnDatePicked : ((String)->Unit)? = null
    private var listenerOnCancelled : (()->Unit)? = null
    private var hasPastDate = false
    private var calendarViewVisible = false
    /**
     * -1 marks an unset limit for both maxDate and minDate; initDateRangeCondition applies only
     * values above -1.
     */
    private var maxDate = -1L
    private var minDate = -1L
    /**
     * Set while the change listener moves the picker back to today, so that change runs the reset
     * only once for each user change.
     */
    private var isDatePickerUpdating = false

    /**
     * Use for Disable DatePicker for existing such date
     * @param date Date
     */
    fun setDisabledDate(date: Date) {
        disabledDate = date
    }

    /**
     * Listen the Date Picker Callback
     * @param _onDatePickedListener Date Picker Handler
     */
    fun setOnDatePickerListener(_onDatePickedListener: (String)->Unit) {
        listenerOnDatePicked = _onDatePickedListener
    }

    /**
     * Listen the Date Picker Dismiss or Cancel action
     * @param _onDatePickCancelledListener Cancel callback handler
     */
    fun setOnCancelledListener(_onDatePickCancelledListener: ()->Unit) {
        listenerOnCancelled = _onDatePickCancelledListener
    }

    /**
     * Use for Date Picker Condition
     * @param noPastDate No Past Date
     */
    fun setNoPastDate(noPastDate: Boolean) {
        hasPastDate = noPastDate
    }


    /**
     * Use for Set Max Date
     * @param date Max Date in milliseconds
     */
    fun setMaxDate(date: Long) {
        maxDate = date
    }

    /**
     * Use for Set Min Date
     * @param date Min Date in milliseconds
     */
    fun setMinDate(date: Long) {
        minDate = date
    }

    /**
     * Use for Set Max Date
     * @param date Max Date as a date string
     */
    fun setMaxDate(date: String) {
        // The string is converted by DateTimeUtils.getDateAsLong, and the result is stored as is;
        // it is applied only if it is above -1.
        maxDate = DateTimeUtils.getDateAsLong(date)
    }

    /**
     * Use for Set Min Date
     * @param date Min Date as a date string
     */
    fun setMinDate(date: String) {
        minDate = DateTimeUtils.getDateAsLong(date)
    }

    /**
     * Use for Set Calendar View
     * @param show Show or Hide CalenderView
     */
    fun showCalendarView(show: Boolean) {
        calendarViewVisible = show
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // The picker opens on the current day, and this fragment receives the confirmed date
        // through onDateSet.
        val datePickerDialog =  android.app.DatePickerDialog(requireActivity(), this, year, month, day)
        // Limits are applied only here, so setters called after the dialog is created do not reach
        // it.
        initDateRangeCondition(datePickerDialog)
        // init sets the same starting date again and attaches the change listener that watches for
        // the disabled day.
        datePickerDialog.datePicker.init(year,month,day) { view, year, monthOfYear, dayOfMonth ->
            if (disabledDate != null) {
                val selectedDateCalendar = Calendar.getInstance()
                selectedDateCalendar[year, monthOfYear] = dayOfMonth
                val disabledDateCalendar = Calendar.getInstance()
                disabledDateCalendar.time = disabledDate!!
                if (selectedDateCalendar[Calendar.YEAR] == disabledDateCalendar[Calendar.YEAR] && selectedDateCalendar[Calendar.MONTH] == disabledDateCalendar[Calendar.MONTH] && selectedDateCalendar[Calendar.DAY_OF_MONTH] == disabledDateCalendar[Calendar.DAY_OF_MONTH]) {
                    if (!isDatePickerUpdating) {
                        isDatePickerUpdating = true
                        Toast.makeText(
                            requireContext(),
                            "The selected date is disabled.",
                            Toast.LENGTH_SHORT
                        ).show()
                        val c = Calendar.getInstance()
                        view.updateDate(
                            c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
                        )
                        isDatePickerUpdating = false
                    }
                }
            }
        }
        return datePickerDialog
    }

    private fun initDateRangeCondition(datePickerDialog: android.app.DatePickerDialog) {
        // DatePicker Config
        if (hasPastDate) {
            datePickerDialog.datePicker.minDate = TODAY
        }
        // Applied after the no-past-date limit, so an explicit minimum replaces TODAY when both
        // are set.
        if (minDate > -1) {
            datePickerDialog.datePicker.minDate = minDate
        }
        if (maxDate > -1) {
            datePickerDialog.datePicker.maxDate = maxDate
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Month is zero-based in the callback, hence the +1. Values are not padded, so month index
        // 2 and day 5 build -3-5, and the parse and format below turn that into 03 and 05.
        val date = "$year-${month+1}-$dayOfMonth"
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        var strDate: Date? = null
        try {
            strDate = sdf.parse(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // The confirmed date is checked again because the change listener only moves the picker. A
        // matching day shows the toast and returns without calling the picked listener.
        if (disabledDate != null && strDate != null) {
            val selectedDateCalendar = Calendar.getInstance()
            selectedDateCalendar.time = strDate
            val disabledDateCalendar = Calendar.getInstance()
            disabledDateCalendar.time = disabledDate!!
            if (selectedDateCalendar[Calendar.YEAR] == disabledDateCalendar[Calendar.YEAR] && selectedDateCalendar[Calendar.MONTH] == disabledDateCalendar[Calendar.MONTH] && selectedDateCalendar[Calendar.DAY_OF_MONTH] == disabledDateCalendar[Calendar.DAY_OF_MONTH]) {
                Toast.makeText(requireContext(), "The selected date is disabled.", Toast.LENGTH_SHORT).show()
                return
            }
        }
        listenerOnDatePicked?.invoke(sdf.format(strDate))
    }

    /**
     * Runs when the dialog is cancelled rather than merely dismissed, and calls
     * listenerOnCancelled after the fragment's own handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listenerOnCancelled?.invoke()
    }
}
