/*
 * Answers read-only questions against the local SQLite database for the log-in-to-visit flow. Each
 * method opens a raw-query cursor, reads at most what it needs and closes it before returning. The
 * sync check compares timestamp strings across user_action_logs and sync_logs, while the other
 * checks only test whether any matching row exists. All queries run on the database passed to the
 * constructor.
 */
package com.renbedor.android.log_in_to_visit_notif

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogInToVisitRepository(val database: SQLiteDatabase) {

    /**
     * Returns true only when sync_logs has no rows at all, whatever their status or type.
     */
    fun syncLogsEmpty() : Boolean {
        // Check if sync_logs table is empty
        val syncLogs: Cursor = database.rawQuery("SELECT * FROM sync_logs", null)
        val isEmpty = syncLogs.count == 0
        syncLogs.close()
        return isEmpty
    }
    fun checkIfTheUserSync(pendingRequestAction : String, strSentSuccessfullyAction :String): Boolean {
        // Retrieve the latest logs for each action type
        val actionQuery = "SELECT * FROM user_action_logs WHERE action = ? ORDER BY action_date DESC LIMIT 1"

        val requestedCursor: Cursor = database.rawQuery(actionQuery, arrayOf(pendingRequestAction))
        // Used when the action was never logged, so the parse below still gets a string in the
        // expected pattern.
        var lastLogRequestedDate = "0000-00-00 00:00:00" // Default value if no logs found
        if (requestedCursor.moveToFirst()) {
            val columnIndex = requestedCursor.getColumnIndexOrThrow("action_date")
            lastLogRequestedDate = requestedCursor.getString(columnIndex)
        }
        requestedCursor.close()

        val createdCursor: Cursor = database.rawQuery(actionQuery, arrayOf(strSentSuccessfullyAction))
        var lastLogCreatedDate = "0000-00-00 00:00:00" // Default value if no logs found
        if (createdCursor.moveToFirst()) {
            val columnIndex = createdCursor.getColumnIndexOrThrow("action_date")
            lastLogCreatedDate = createdCursor.getString(columnIndex)
        }
        createdCursor.close()

        // Ordering by the text column works because the yyyy-MM-dd HH:mm:ss form sorts the same
        // way as time, and status '1' with sync_type '1' limits the choice to those sync rows;
        // with no such row latestSuccessSync stays empty.
        val syncQuery = "SELECT sync_ended FROM sync_logs WHERE status = '1' AND sync_type = '1' ORDER BY sync_ended DESC LIMIT 1"
        val syncCursor: Cursor = database.rawQuery(syncQuery, null)
        var latestSuccessSync = ""
        if (syncCursor.moveToFirst()) {
            val columnIndex = syncCursor.getColumnIndexOrThrow("sync_ended")
            latestSuccessSync = syncCursor.getString(columnIndex)
        }
        syncCursor.close()

        // Parse dates
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val parseDateRequested: Date? = dateFormat.parse(lastLogRequestedDate)
        val parseDateCreated: Date? = dateFormat.parse(lastLogCreatedDate)
        // With no successful sync the string is empty, so there is nothing to compare.
        if (latestSuccessSync.isEmpty()) return false
        val parseDateSuccessSync: Date? = dateFormat.parse(latestSuccessSync)

        // Takes the later of the two action dates: requested 10:00 and sent 10:05 give 10:05, so a
        // sync that ended at 10:03 yields false and one at 10:06 yields true, since after() is
        // strict and equal times also give false.
        val comparisonDate = if (parseDateCreated!!.after(parseDateRequested)) parseDateCreated else parseDateRequested

        // Compare dates
        return parseDateSuccessSync!!.after(comparisonDate)
    }

    /**
     * True when at least one coverage input for the visit, joined to coverage_types by name, has
     * value 1.
     */
    fun getCoverageTypeValue(visitId : String): Boolean {
        val cursorCheckCoverageType = database.rawQuery("SELECT * FROM coverage_type_inputs JOIN coverage_types ON coverage = name WHERE visit_id = ? AND value = 1", arrayOf(visitId))
        val coverageTypeEnabled = cursorCheckCoverageType.moveToFirst()
        cursorCheckCoverageType.close()
        return coverageTypeEnabled
    }

    /**
     * True when any str_requests row still has status '0'.
     */
    fun checkIfHasPending() : Boolean{
        val cursorCheckRCS = database.rawQuery("SELECT * FROM str_requests WHERE status = '0'", null)
        val haRCS = cursorCheckRCS.moveToFirst()
        cursorCheckRCS.close()
        return haRCS
    }
}
