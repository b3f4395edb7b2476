/*
 * Computes today's visit figures for the dashboard from the scheduled_branches and
 * visit_location_logs tables, using the date string that DateTimeUtils.getDate() returns.
 * getVisitsSalesStatus walks today's schedule rows, checks each for a visit, and then checks
 * visited ones for an uncancelled sale, either a booking or a van sale depending on sourceVan.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils

class ScheduleCallRepository(context: Context) {
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Counts today's schedule rows whose branch still exists in branches, so rows for branches
     * that are not there are left out.
     */
    fun getScheduleCount(): Int{
        var count = 0
        val query =
            "SELECT COUNT(*) " +
                    " FROM scheduled_branches WHERE scheduled_date = ? " +
                    " AND branch_code IN (SELECT code FROM branches)"
        val cursor = db.rawQuery(query,arrayOf(DateTimeUtils.getDate()))
        if(cursor.moveToFirst()){
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }
    /**
     * Each row is one distinct branch and login-date pair among today's scheduled visits, so the
     * cursor row count is the number of distinct branches visited.
     */
    fun getScheduleVisitedCount(): Int{
        val query =
            "SELECT branch_id FROM visit_location_logs "+
                    "WHERE date_logged_in = ? " +
                    " AND is_scheduled = 1 GROUP BY branch_code,date_logged_in"
        val cursor = db.rawQuery(query, arrayOf(DateTimeUtils.getDate()))
        val count = if(cursor.count > 0) cursor.count else 0
        cursor.close()
        return count
    }
    fun getUnscheduledVisitedCount(): Int{
        val query =
            "SELECT branch_id FROM visit_location_logs "+
                    "WHERE date_logged_in = ? " +
                    " AND is_scheduled = 0 GROUP BY branch_code,date_logged_in"
        val cursor = db.rawQuery(query, arrayOf(DateTimeUtils.getDate()))
        val count = if(cursor.count > 0) cursor.count else 0
        cursor.close()
        return count
    }
    /**
     * Returns a pair of successful and failed visits: visited schedule rows with a sale that day
     * count as successful, visited rows without one count as failed, and unvisited rows are not
     * counted. With 3 scheduled, 2 visited and 1 sale, the result is 1 and 1.
     */
    fun getVisitsSalesStatus(sourceVan: Boolean): Pair<Int,Int>{
        val query =
            "SELECT * " +
                    " FROM scheduled_branches WHERE DATE(scheduled_date) = ? "
        val cursor = db.rawQuery(query, arrayOf(DateTimeUtils.getDate()))
        var successVisit = 0
        var failedVisit = 0
        if(cursor.moveToFirst()){
            do{
                val scheduleDate = cursor.getString(cursor.getColumnIndex2("scheduled_date"))
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val isVisited = checkIfAlreadyVisited(branchCode, scheduleDate)

                if(isVisited) {
                    val salesCount = if(sourceVan) checkIfHasVanSales(scheduleDate, branchCode) else checkIfHasBookingSales(scheduleDate, branchCode)
                    if(salesCount) successVisit++ else failedVisit++
                }
            }while (cursor.moveToNext())
        }
        cursor.close()
        return Pair(successVisit,failedVisit)
    }
    private fun checkIfHasBookingSales(scheduleDate: String, branchCode: String): Boolean{
        var hasTransaction = false
        val query =
            "SELECT * FROM booking_account_order_informations " +
                    "WHERE DATE( timestamp) = ? " +
                    "AND branch_code = ? " +
                    " AND cancel_status = 0"
        val cursor = db.rawQuery(query,arrayOf(scheduleDate,branchCode))
        if(cursor.moveToFirst()){
            hasTransaction = true
        }
        cursor.close()
        return hasTransaction
    }
    private fun checkIfHasVanSales(scheduleDate: String,branchCode: String): Boolean{
        var hasTransaction = false
        val query =
            "SELECT * FROM van_account_transactions " +
                    "WHERE DATE( transaction_date) = ? " +
                    "AND branch_code = ? " +
                    " AND cancelled = 0"
        val cursor = db.rawQuery(query,arrayOf(scheduleDate,branchCode))
        if(cursor.moveToFirst()){
            hasTransaction = true
        }
        cursor.close()
        return hasTransaction
    }
    /**
     * The schedule row's raw scheduled_date is bound twice, so a log matches only when DATE of its
     * scheduled_date equals that value and its date_logged_in equals it as stored.
     */
    private fun checkIfAlreadyVisited(branchCode: String, scheduleDate: String): Boolean{
        var isVisited = false
        val query =
            "SELECT * FROM visit_location_logs " +
                    "WHERE DATE( scheduled_date) = ? " +
                    "AND branch_code = ? " +
                    " AND date_logged_in = ?"
        val cursor = db.rawQuery(query,arrayOf(scheduleDate,branchCode,scheduleDate))
        if(cursor.moveToFirst()){
            isVisited = true
        }
        cursor.close()
        return isVisited
    }
}
