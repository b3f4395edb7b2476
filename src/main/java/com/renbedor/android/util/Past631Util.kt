/*
 * Builds SQLite WHERE fragments that limit a date column to a window of months counted from today.
 * A flag picks whether the window ends with last month or reaches into the current month.
 * startPreviousMonth reads that flag from the 631_start_previous_month row of general_settings,
 * and callers pass it to the string builders. The column name and month count are spliced into the
 * SQL text as given.
 */
package com.renbedor.android.util

import android.content.Context
import android.database.Cursor
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class Past631Util {
    /**
     * The column is compared as text with 'YYYY-MM' values. If today is in month M and month is 3,
     * true gives M-4 through M-1, and false gives M-3 through M.
     */
    fun getPastMonth(dateColumn: String, month: Int, startPreviousMonth: Boolean): String {
        return if (startPreviousMonth){
            "$dateColumn >= strftime('%Y-%m',date(date('now','start of month', '-1 day'), 'start of month', '-${month} month'))" +
                    " AND $dateColumn <= strftime('%Y-%m',date('now','start of month', '-1 day'))" +
                    " "
        } else {
            " $dateColumn >= strftime('%Y-%m',date('now','start of month','-${month} month')) AND $dateColumn <= strftime('%Y-%m',date('now')) "
        }
    }

    /**
     * Matches a single 'YYYY-MM' value: last month when the flag is set, otherwise the current
     * month.
     */
    fun getPreviousMonth(dateColumn: String, startPreviousMonth: Boolean): String{
        return if (startPreviousMonth){
            " $dateColumn = strftime('%Y-%m',date('now','start of month', '-1 day')) "  // 631 logic
        } else {
            " $dateColumn = strftime('%Y-%m',date('now')) "
        }
    }

    /**
     * The column is normalised to 'YYYY-MM-DD' first. True spans from the first day of the month
     * `month` months before last month up to last month's final day. False is a rolling window
     * from today minus `month` months, with no upper bound.
     */
    fun getSalesPastMonth(dateColumn: String, month: Int, startPreviousMonth: Boolean): String {
        return if (startPreviousMonth) {
            "strftime('%Y-%m-%d', $dateColumn) >= date(date('now','start of month', '-1 day'), 'start of month', '-$month month') " +
                    " AND strftime('%Y-%m-%d', $dateColumn) <= date('now','start of month', '-1 day')" // 631 logic
        } else {
            "$dateColumn >= date('now', '-$month month') "
        }
    }

    fun getSalesPreviousMonth(dateColumn: String, startPreviousMonth: Boolean): String{
        return if (startPreviousMonth){
            " strftime('%Y-%m', $dateColumn) = strftime('%Y-%m',date('now','start of month', '-1 day')) "
        } else {
            " strftime('%Y-%m', $dateColumn) = strftime('%Y-%m',date('now')) "
        }
    }

    /**
     * Defaults to false when the settings row is missing. A stored 1 gives true, and any other
     * value gives false.
     */
    fun startPreviousMonth(context: Context):Boolean{
        var value = false
        val databaseHelperClass = RenbedorDatabase.getInstance(context).readableDatabase
        val cursor: Cursor = databaseHelperClass.rawQuery("SELECT value FROM general_settings WHERE settings = ?", arrayOf("631_start_previous_month"));
        if(cursor.moveToFirst()){
            value =  cursor.getInt(cursor.getColumnIndex2("value")) == 1
        }
        cursor.close()
        return value
    }
}
