package com.renbedor.android.plan.plan_schedule

import android.content.Context
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlanScheduleDbModel(context: Context, val listener: Callback?) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    private var job: Job? = null

    fun getProductiveCalls(whereDate: String) {
        // Cancelling stops a job that has not started yet. A query that is already running
        // still finishes, but a cancelled job does not report.
        if (job?.isActive == true) job!!.cancel()

        // The query runs on an IO thread, and onLoadComplete is called on the main thread.
        job = CoroutineScope(Dispatchers.IO).launch {
            // The union yields one row per branch and sale day, taken from orders and van
            // transactions. Joining on it keeps only scheduled visits that had a sale on that day.
            val strSql = "SELECT branches.online_id,branches.name,branches.code," +
                    "scheduled_branches.time FROM branches INNER JOIN scheduled_branches ON branches.code=scheduled_branches.branch_code" +
                    " JOIN (SELECT * FROM ( SELECT branch_code, STRFTIME('%Y-%m-%d',timestamp) as petsa " +
                    " FROM booking_account_order_informations UNION SELECT branch_code, STRFTIME('%Y-%m-%d',transaction_date)" +
                    " FROM van_account_transactions) " +
                    " GROUP BY branch_code, petsa) as 'sales_data' ON sales_data.branch_code=scheduled_branches.branch_code" +
                    " AND sales_data.petsa =scheduled_branches.scheduled_date${getDateCondition(whereDate)}" +
                    " GROUP BY  scheduled_branches.branch_code" +
                    " ORDER BY scheduled_branches.time"

            Log.v("PAO", strSql)

            val list = ArrayList<PlanScheduleRecyclerViewDataModel>()
            val cursor = db.rawQuery(strSql, null)

            if (cursor.moveToFirst()) {
                do {
                    list.add(
                        PlanScheduleRecyclerViewDataModel(
                            cursor.getInt(0).toString(),
                            cursor.getString(1),
                            cursor.getString(2),
                            "",
                            whereDate,
                            cursor.getString(3)
                        )
                    )
                } while (cursor.moveToNext())
            }

            cursor.close()

            withContext(Dispatchers.Main) {
                listener?.onLoadComplete(list)
                job = null
            }

        }
    }

    fun getActualCalls(whereDate: String) {
        if (job?.isActive == true) job!!.cancel()

        job = CoroutineScope(Dispatchers.IO).launch {
            // A visit counts when a location login exists on the scheduled date. Grouping by
            // branch keeps one row per branch even across many dates.
            val strSql = "SELECT branches.online_id,branches.name,branches.code," +
                    "scheduled_branches.time FROM branches INNER JOIN scheduled_branches ON branches.code=scheduled_branches.branch_code" +
                    " JOIN visit_location_logs ON visit_location_logs.branch_code=scheduled_branches.branch_code" +
                    " AND visit_location_logs.date_logged_in=scheduled_branches.scheduled_date" +
                    "${getDateCondition(whereDate)}" +
                    " GROUP BY  scheduled_branches.branch_code" +
                    " ORDER BY scheduled_branches.time"

            Log.v("PAO", strSql)

            val list = ArrayList<PlanScheduleRecyclerViewDataModel>()
            val cursor = db.rawQuery(strSql, null)

            if (cursor.moveToFirst()) {
                do {
                    list.add(
                        PlanScheduleRecyclerViewDataModel(
                            cursor.getInt(0).toString(),
                            cursor.getString(1),
                            cursor.getString(2),
                            "",
                            whereDate,
                            cursor.getString(3)
                        )
                    )
                } while (cursor.moveToNext())
            }

            cursor.close()

            withContext(Dispatchers.Main) {
                listener?.onLoadComplete(list)
                job = null
            }

        }
    }

    /**
     * Labels not listed here add no condition, so every scheduled date counts. In SQLite, 'now' is
     * UTC, except for "Tomorrow", which shifts it to local time, while "Today" uses DateTimeUtils.
     * "This month" compares the year and month. "This week" maps a date to the Sunday that starts
     * its week, so a Wednesday maps to the Sunday three days before.
     */
    private fun getDateCondition(whereDate: String): String {
        return when (whereDate) {
            "Tomorrow" -> " AND scheduled_branches.scheduled_date=DATE('now', 'localtime', '+1 day')"
            "This month" -> " AND strftime('%Y-%m',scheduled_branches.scheduled_date) =strftime('%Y-%m', 'now')"
            "Today" -> " AND scheduled_branches.scheduled_date='" + DateTimeUtils.getDate() + "'"
            "This week" -> " AND DATE(scheduled_branches.scheduled_date,'weekday 0', '-7 days') = DATE('now', 'weekday 0', '-7 days')"
            else -> ""
        }
    }

    interface Callback {
        fun onLoadComplete(data: ArrayList<PlanScheduleRecyclerViewDataModel>)
    }
}
