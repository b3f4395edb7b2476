/*
 * Builds the outlets-without-booking report from the local database. getAllOutletsWithoutBooking
 * reads no-order entries in a date range. For each entry it runs separate lookups on the shared
 * database handle: the branch name, whether the visit has a booking row, and the reason name. It
 * keeps only branches that exist and have no booking. getAllReason supplies the reason choices,
 * led by the "ALL REASON" entry that the report method treats as no reason filter.
 */
package com.renbedor.android.reports.outlets_without_booking

import android.content.Context

import com.renbedor.android.main.RenbedorDatabase

class OutletsWithoutBookingRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    fun getAllOutletsWithoutBooking(dateFrom: String?, dateTo: String?, reason: String?): ArrayList<OutletsWithoutBooking> {
        val data = ArrayList<OutletsWithoutBooking>()
        // Dates are compared as YYYY-MM-DD text, and BETWEEN includes both ends, so passing the
        // same day twice selects only that day. Grouping leaves one row per branch and reason
        // pair, and visit_number comes from one row of that group.
        val query = "" +
                " SELECT branch_code,no_order_code,visit_number FROM no_order_inputs" +
                " WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                " GROUP BY branch_code,no_order_code"
        val cursor = db.rawQuery(query, arrayOf(dateFrom, dateTo))
        if (cursor.moveToFirst()) {
            do {
                val branchCode  = cursor.getString(0)
                val branchName  = getBranchName(branchCode)
                // no_order_code is stored as "<reason code>:<extra>"
                val reasonCode  = cursor.getString(1).substringBefore(":")
                val visitNumber = cursor.getString(2)

                // An empty name means the code has no branches row, so the entry is dropped.
                if (branchName.isNotEmpty()) {
                    if (!hasSales(visitNumber)) {
                        val reasonName      = getReasonName(reasonCode)

                        // A null reason adds nothing, and "ALL REASON" keeps every reason. Any
                        // other name is turned back into its code and compared with this row's
                        // code.
                        if (reason != null) {
                            if (reason == "ALL REASON") {
                                data.add(OutletsWithoutBooking(branchCode, branchName, reasonName))
                            } else {
                                if (getReasonCode(reason) == reasonCode) {
                                    data.add(OutletsWithoutBooking(branchCode, branchName, reasonName))
                                }
                            }
                        }

                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    fun getAllReason(): ArrayList<String> {
        val query = " SELECT name FROM no_order_reasons"
        val cursor = db.rawQuery(query, null)
        val data = ArrayList<String>()
        data.add("ALL REASON")
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    /**
     * Like the two lookups below, this keeps the value from the last matching row and returns an
     * empty string when none matches.
     */
    private fun getReasonCode(reasonName: String): String {
        val query = " SELECT code FROM no_order_reasons WHERE name =? "
        val cursor = db.rawQuery(query, arrayOf(reasonName))
        var code = ""
        if (cursor.moveToFirst()) {
            do {
                code = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return code
    }

    private fun getReasonName(reasonCode: String): String {
        val query = " SELECT name FROM no_order_reasons WHERE code =? "
        val cursor = db.rawQuery(query, arrayOf(reasonCode))
        var code = ""
        if (cursor.moveToFirst()) {
            do {
                code = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return code
    }

    private fun getBranchName(code: String): String {
        val query = " SELECT name FROM branches WHERE code =? "
        val cursor = db.rawQuery(query, arrayOf(code))
        var name = ""
        if (cursor.moveToFirst()) {
            do {
                name = cursor.getString(0)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return name
    }

    /**
     * True when at least one booking row carries this visit number.
     */
    private fun hasSales(visitNumber: String): Boolean {
        val query = " SELECT visit_number FROM booking_account_order_informations WHERE visit_number =? "
        val cursor = db.rawQuery(query, arrayOf(visitNumber))
        val result = cursor.moveToFirst()
        cursor.close()
        return result
    }

}
