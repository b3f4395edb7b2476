package com.renbedor.android.reports_vaof.repository

import android.content.Context
import com.renbedor.android.main.RenbedorDatabase

/**
 * Figures of the VAOF "outlets to open" report for one month.
 */
class OutletToOpenRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * For the month of date (yyyy-MM-dd): first is the number of potential outlets quick-mapped
     * that month that already have a van sales transaction (newly opened accounts), second is the
     * number of those still without one (outlets to open).
     */
    fun getOutletDetails(date: String): Pair<Int, Int> {
        var opened = 0
        var toOpen = 0
        db.rawQuery(
            "SELECT q.branch_code, " +
                    "(SELECT COUNT(*) FROM van_account_transactions t WHERE t.branch_code = q.branch_code AND t.cancelled = 0) " +
                    "FROM quickmap_table q WHERE q.is_potential = 1 " +
                    "AND STRFTIME('%Y-%m', q.date_created) = STRFTIME('%Y-%m', ?) GROUP BY q.branch_code",
            arrayOf(date)
        ).use {
            while (it.moveToNext()) {
                if (it.getInt(1) > 0) opened++ else toOpen++
            }
        }
        return Pair(opened, toOpen)
    }
}
