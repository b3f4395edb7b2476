/*
 * Reads work-plan data from the local SQLite database for a calendar-style screen: per-day counts
 * of approved plans in a month, the plans on one day, whether the user leads anyone, the member
 * names to choose from, and how many requests on a date have no matching plan yet. Each method
 * runs one raw query, copies the rows into a list or a number, and closes its cursor before
 * returning. Day and month arguments are compared with integer-cast strftime parts, so "3" and
 * "03" both match, while year is compared as text.
 */
package com.renbedor.android.work_plan

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.loopStringGetJsonObject
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.work_plan.model.WorkPlan
import com.renbedor.android.work_plan.model.WorkPlanAgenda

import org.json.JSONArray

class WorkPlanRepository(context: Context) {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns one entry per distinct date with the number of approved rows on it, in ascending
     * date order; an empty list means no approved plan that month.
     */
    fun getWorkPlans(month: String, year: String): ArrayList<WorkPlan> {
        val workPlans = ArrayList<WorkPlan>()
        val cursor = db.rawQuery(
                "SELECT date, COUNT(*) " +
                        " FROM work_plans" +
                        " WHERE CAST(strftime('%m', date) as INTEGER) = ? " +
                        " AND strftime('%Y', date) = ? " +
                        " AND approved = 1 " +
                        " GROUP BY date ORDER BY date ASC ", arrayOf(month, year))
        if (cursor.moveToFirst()) {
            do {
                val date = cursor.getString(0)
                val count = cursor.getInt(1)
                workPlans.add(WorkPlan(date, count))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return workPlans
    }

    /**
     * Unlike getWorkPlans, this does not filter on approved, so unapproved rows on the day are
     * listed too.
     */
    fun getWorkPlanAgenda(day: String, month: String, year: String): ArrayList<WorkPlanAgenda> {
        val workPlans = ArrayList<WorkPlanAgenda>()
        val cursor = db.rawQuery(
                "SELECT * " +
                        " FROM work_plans" +
                        " WHERE CAST(strftime('%d', date) as INTEGER) = ? " +
                        " AND CAST(strftime('%m', date) as INTEGER) = ? " +
                        " AND strftime('%Y', date) = ? ", arrayOf(day, month, year))
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val date = cursor.getString(cursor.getColumnIndex2("date"))
                val area = cursor.getString(cursor.getColumnIndex2("area"))
                val objective = cursor.getString(cursor.getColumnIndex2("objective"))
                workPlans.add(WorkPlanAgenda(id, date, area, objective))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return workPlans
    }

    /**
     * The user counts as leader when assigned_user_member holds at least one row; its contents are
     * not read.
     */
    fun checkIfLeader(): Boolean {
        var isLeader = false
        val cursor = db.rawQuery(
                "SELECT * " +
                        "FROM assigned_user_member", null)
        val count = cursor.count
        isLeader = count > 0
        cursor.close()
        return isLeader
    }

    /**
     * The fixed first entry stands for the user's own plan, so member usernames start at index 1.
     */
    fun getMembers(): ArrayList<String> {
        val members = ArrayList<String>()
        members.add("My Work Plan")
        val cursor = db.rawQuery(
                "SELECT * " +
                        "FROM assigned_teams", null
        )
        if (cursor.moveToFirst()) {
            do {
                val jsonMembers = cursor.getString(cursor.getColumnIndex2("members"))
                // A row whose members text is not a valid JSON array is skipped after logging;
                // names already added from that row stay, and duplicates across teams are kept.
                try {
                    JSONArray(jsonMembers).loopStringGetJsonObject { i, jsonObject ->
                        members.add(jsonObject.getString("username"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return members
    }

    /**
     * Counts requests on the given date that have no work_plans row with the same date, area and
     * objective.
     */
    fun getPendingCount(year: Int,month: Int, day: Int): Int {
        var count = 0
        val query =
                " SELECT COUNT(id) FROM work_plan_request " +
                        "WHERE NOT EXISTS " +
                        "( SELECT online_id FROM work_plans WHERE work_plan_request.date = work_plans.date " +
                        "AND work_plan_request.area = work_plans.area " +
                        "AND work_plan_request.objective = work_plans.objective) " +
                        "AND work_plan_request.date = ? "
        // month is taken as zero-based and shifted by one, and both parts are padded to two
        // digits: month 8 and day 3 become "09" and "03", because this match is against the stored
        // date text rather than cast numbers.
        val cursor = db.rawQuery(query, arrayOf("$year-${(month + 1).getMonth()}-${day.getDay()}"))
        cursor.moveToFirst()
        count = cursor.getInt(0)
        cursor.close()
        return count
    }

    /**
     * Adds a leading zero below 10; values from 10 upward are returned unchanged.
     */
    private fun Int.getMonth(): String {
        return if (this < 10) "0$this" else "$this"
    }

    private fun Int.getDay(): String {
        return if (this < 10) "0$this" else "$this"
    }
}
