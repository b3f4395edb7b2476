/*
 * Reads the current selection of date and time picker widgets as strings.
 */
package com.renbedor.android.kotlin_extention

import android.widget.DatePicker
import android.widget.TimePicker

fun DatePicker.getDate() : String{
    return DateTimeHelper.formatDate(year, month, dayOfMonth)
}

fun TimePicker.getTime() : String{
    // Neither part is zero-padded, so hour 9 and minute 5 give "9:5".
    return "$hour:$minute"
}
