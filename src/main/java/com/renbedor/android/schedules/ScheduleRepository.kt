/*
 * Stores schedule requests in a SQLite database passed in by the caller, and checks whether
 * matching request rows already exist. saveScheduleRequest writes one request row per account,
 * using getBranchId for each branch id. It then writes one row per call type and links all of
 * these rows with one generated id, which it returns.
 */
package com.renbedor.android.schedules

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.accounts.Account
import com.renbedor.android.schedules.model.CallTypesModel
import com.renbedor.android.util.DateTimeUtils

class ScheduleRepository(val db: SQLiteDatabase) {
    /**
     * True when at least one reschedule request row matches both branch code and date; the cursor
     * is closed inside also, after moveToFirst has given its answer.
     */
    fun hasPendingReschedule(branchCode: String, scheduleDate: String): Boolean {
        val c = db.rawQuery("SELECT * FROM rescheduled_branches_requests WHERE branch_code = ?  AND scheduled_date = ? ", arrayOf(branchCode, scheduleDate))
        return c.moveToFirst().also { c.close() }
    }

    fun hasPendingDelete(branchCode: String, scheduleDate: String): Boolean {
        val c = db.rawQuery("SELECT * FROM delete_scheduled_branch_requests WHERE branch_code = ?  AND scheduled_date = ? ", arrayOf(branchCode, scheduleDate))
        return c.moveToFirst().also { c.close() }
    }

    /**
     * Looks in branches first and falls back to quick_map_potential_accounts, returning -1 when
     * neither has a row for the pair.
     */
    fun getBranchId(branchCode: String, accountCode: String): Int {
        val cursor = db.rawQuery(
            "SELECT online_id FROM branches " + " WHERE code = ? " + " AND client_account_code = ? " + " LIMIT 1",
            arrayOf(branchCode, accountCode)
        )

        if (cursor.moveToFirst()) {
            val id = cursor.getInt(0)
            cursor.close()
            return id
        }
        cursor.close()

        val fallback = db.rawQuery(
            "SELECT unique_field FROM quick_map_potential_accounts " + " WHERE branch_code = ? " + " AND account_code = ?",
            arrayOf(branchCode, accountCode)
        )

        if (fallback.moveToFirst()) {
            val id = fallback.getInt(0)
            fallback.close()
            return id
        }

        fallback.close()
        return -1
    }

    fun saveScheduleRequest(
        accounts: List<Account>,
        scheduleDate: String,
        scheduleTime: String,
        untilDate: String,
        isSOGenerating: Boolean,
        notes: String,
        callTypes: List<CallTypesModel>,
        repeatType: Int,
        salesTarget: String
    ): String? {
        val values = ContentValues()
        // This one id goes into every request row and call type row written by this call.
        val unique = "request" + DateTimeUtils.getDateTimeNoSpaceFormat()
        accounts.forEachIndexed { index, account ->
            values.put("unique_id", unique)
            // Null codes become empty strings here and in branch_code, so the lookup then usually
            // yields -1.
            values.put("branch_id", getBranchId(account.branchCode ?: "", account.accountCode ?: ""))
            values.put("branch_code", account.branchCode ?: "")
            values.put("branch_name", account.branchName)
            values.put("request_status", "Pending Request")
            values.put("is_so_generating", isSOGenerating)
            values.put("repeat_type", repeatType)
            values.put("scheduled_date", scheduleDate)
            values.put("scheduled_time", scheduleTime)
            // Every account after the first gets the same shifted time, because it is computed
            // from scheduleTime and not from the previous row's time.
            if (index != 0) values.put("scheduled_time", DateTimeUtils.addThirtyMinutes(scheduleTime))
            values.put("until_date", untilDate)
            values.put("notes", notes)
            values.put("sales_target", salesTarget)
            values.put("created", DateTimeUtils.getDateTime())
            values.put("is_uploaded", 0)
            val result = db.insert("scheduled_branches_requests", null, values)
            // The first failed insert ends the call with null, so no call type rows are written.
            if (result == -1L) return null
        }
        for (callType in callTypes) {
            // values still holds the account columns from the loop above; clearing keeps them out
            // of call type rows.
            values.clear()
            values.put("unique_id", unique)
            values.put("unique_call_type", callType.uniqueCallType)
            values.put("call_type_name", callType.callTypeName)

            val result = db.insert("assigned_call_types_requests", null, values)
            if (result == -1L) return null
        }

        return unique
    }
}
