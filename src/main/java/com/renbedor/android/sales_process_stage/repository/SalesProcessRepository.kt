/*
 * Reads sales processes from the local SQLite database as a tree of process, stage and task
 * models, and saves an account's answers to one stage. getSalesProcess builds that tree with
 * nested queries: each process row runs a stage query, and each stage runs a task query plus, when
 * an account code is known, lookups of its stored answers. saveSalesProcess writes the tasks of
 * one stage and marks that stage answered. It then inserts or updates the process-level row, whose
 * status is recomputed from the answered stages. All methods share one writable database handle,
 * and each opens and closes its own cursors.
 */
package com.renbedor.android.sales_process_stage.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_process_stage.model.SalesProcessModel
import com.renbedor.android.sales_process_stage.model.SalesProcessStageModel
import com.renbedor.android.sales_process_stage.model.SalesProcessStageTaskModel
import com.renbedor.android.util.AesHelper

class SalesProcessRepository(val context: Context) {

    /**
     * Every query and write below uses this handle, which comes from the app-wide RenbedorDatabase
     * instance.
     */
    private val database = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Read only in saveSalesProcess, to get the stored username, which is decrypted before it is
     * written.
     */
    private val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * With a null visit, returns one model per process-to-account assignment row for every
     * account, and the stages come back without answer data because a null account code is passed
     * down. With a visit, only assignments whose account_code equals the visit's account are read.
     * An empty result set gives an empty list.
     */
    fun getSalesProcess(visit: Visit?): List<SalesProcessModel> {
        val listSalesProcess = ArrayList<SalesProcessModel>()

        val cursor: Cursor = if (visit == null) {
            database.rawQuery("SELECT * FROM sales_process JOIN sales_process_account_assignments ON sales_process.sales_process_code = sales_process_account_assignments.sales_process_code", null)
        } else {
            database.rawQuery("SELECT * FROM sales_process JOIN sales_process_account_assignments ON sales_process.sales_process_code = sales_process_account_assignments.sales_process_code WHERE account_code =?", Array(1) { visit.accountCode })
        }

        while (cursor.moveToNext()) {
            val salesProcessModel = SalesProcessModel()
            val id = cursor.getInt(cursor.getColumnIndex("id"))
            val salesProcessCode = cursor.getString(cursor.getColumnIndex("sales_process_code"))
            val accountCode = cursor.getString(cursor.getColumnIndex("account_code"))
            // Runs one extra query per row; an account code with no match gives an empty name.
            val accountName = getAccountName(accountCode)
            val salesProcessName = cursor.getString(cursor.getColumnIndex("sales_process_name"))
            val salesProcessDesc = cursor.getString(cursor.getColumnIndex("sales_process_description"))
            val sequential = cursor.getInt(cursor.getColumnIndex("sequential"))

            salesProcessModel.id = id
            salesProcessModel.salesProcessCode = salesProcessCode
            salesProcessModel.accountCode = accountCode
            salesProcessModel.accountName = accountName
            salesProcessModel.salesProcessName = salesProcessName
            salesProcessModel.salesProcessDesc = salesProcessDesc
            // The column holds an integer flag, and only the value 1 counts as sequential; any
            // other value gives false.
            salesProcessModel.sequential = sequential == 1
            // Passes the visit's account code rather than the row's, so answer state is loaded
            // only when a visit is given.
            salesProcessModel.salesProcessStageModel = getSalesProcessStage(salesProcessCode, salesProcessModel.sequential, visit?.accountCode)
            listSalesProcess.add(salesProcessModel)
        }

        cursor.close()

        return listSalesProcess
    }

    /**
     * Returns the name from the last matching client_accounts row, or an empty string when no row
     * matches.
     */
    private fun getAccountName(accountCode: String): String {

        var name = ""

        val cursor = database.rawQuery("SELECT name FROM client_accounts WHERE code =?", Array(1) { accountCode })

        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"))
        }

        cursor.close()

        return name
    }

    /**
     * Builds every stage of one process. Each stage copies the process's sequential flag and gets
     * its tasks and its answered status from further queries keyed by the stage code and account.
     */
    private fun getSalesProcessStage(salesProcessCode: String, sequential: Boolean, accountCode: String?): List<SalesProcessStageModel> {

        val listSalesProcessStage = ArrayList<SalesProcessStageModel>()

        val cursor = database.rawQuery("SELECT * FROM sales_process_stages WHERE sales_process_code =?", Array(1) { salesProcessCode })

        while (cursor.moveToNext()) {
            val salesProcessStageModel = SalesProcessStageModel()
            val id = cursor.getInt(cursor.getColumnIndex("id"))
            val salesProcess = cursor.getString(cursor.getColumnIndex("sales_process_code"))
            val salesProcessStage = cursor.getString(cursor.getColumnIndex("sales_process_stage"))
            val salesProcessStageCode = cursor.getString(cursor.getColumnIndex("sales_process_stage_code"))
            val salesProcessStageName = cursor.getString(cursor.getColumnIndex("sales_process_stage_name"))
            val salesProcessStageDesc = cursor.getString(cursor.getColumnIndex("sales_process_stage_description"))

            salesProcessStageModel.id = id
            salesProcessStageModel.salesProcessCode = salesProcess
            salesProcessStageModel.salesProcessStage = salesProcessStage
            salesProcessStageModel.salesProcessStageCode = salesProcessStageCode
            salesProcessStageModel.salesProcessStageName = salesProcessStageName
            salesProcessStageModel.salesProcessStageDesc = salesProcessStageDesc
            salesProcessStageModel.salesProcessStageTaskModel = getSalesProcessStageTask(salesProcessStageCode, accountCode)
            salesProcessStageModel.sequential = sequential
            salesProcessStageModel.status = getSalesProcessStageStatus(salesProcessStageModel.salesProcessStageCode, accountCode)

            listSalesProcessStage.add(salesProcessStageModel)
        }

        cursor.close()

        return listSalesProcessStage
    }

    /**
     * Returns false without querying when no account is known. Otherwise only the first matching
     * answered-stage row is read, and status is true only when that row stores 1.
     */
    private fun getSalesProcessStageStatus(salesProcessStageCode: String, accountCode: String?): Boolean {

        if (accountCode == null) {
            return false
        }

        var status = false

        val cursor = database.rawQuery("SELECT status FROM answered_sales_process_stages WHERE sales_process_stage_code =? AND account_code =?", arrayOf(salesProcessStageCode, accountCode))

        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex("status")) == 1
        }

        cursor.close()

        return status
    }

    /**
     * When accountCode is null, tasks keep their defaults: unchecked, with empty notes, datetime
     * and username. Otherwise each task costs two more queries on the same answers table.
     */
    private fun getSalesProcessStageTask(salesProcessStageCode: String, accountCode: String?): List<SalesProcessStageTaskModel> {
        val listSalesProcess = ArrayList<SalesProcessStageTaskModel>()

        val cursor = database.rawQuery("SELECT * FROM sales_process_stage_tasks WHERE sales_process_stage_code =?", Array(1) { salesProcessStageCode })

        while (cursor.moveToNext()) {
            val salesProcessStageTaskModel = SalesProcessStageTaskModel()
            val id = cursor.getInt(cursor.getColumnIndex("id"))
            val salesProcessCode = cursor.getString(cursor.getColumnIndex("sales_process_code"))
            val salesProcessStageCode = cursor.getString(cursor.getColumnIndex("sales_process_stage_code"))
            val salesProcessStageTaskCode = cursor.getString(cursor.getColumnIndex("sales_process_stage_task_code"))
            val salesProcessStageTaskName = cursor.getString(cursor.getColumnIndex("sales_process_stage_task_name"))
            val salesProcessStageTaskDesc = cursor.getString(cursor.getColumnIndex("sales_process_stage_task_description"))

            salesProcessStageTaskModel.id = id
            salesProcessStageTaskModel.salesProcessCode = salesProcessCode
            salesProcessStageTaskModel.salesProcessStageCode = salesProcessStageCode
            salesProcessStageTaskModel.salesProcessStageTaskCode = salesProcessStageTaskCode
            salesProcessStageTaskModel.salesProcessStageTaskName = salesProcessStageTaskName
            salesProcessStageTaskModel.salesProcessStageTaskDesc = salesProcessStageTaskDesc

            if (accountCode != null) {
                val checkAndNotes = getCheckAndNotes(salesProcessStageTaskModel.salesProcessStageTaskCode, accountCode)
                salesProcessStageTaskModel.isChecked = checkAndNotes.first
                salesProcessStageTaskModel.notes = checkAndNotes.second

                val datetimeAndUsername = getDatetimeAndUsername(salesProcessStageTaskModel.salesProcessStageTaskCode, accountCode)
                salesProcessStageTaskModel.datetime = datetimeAndUsername.first
                salesProcessStageTaskModel.username = datetimeAndUsername.second
            }

            listSalesProcess.add(salesProcessStageTaskModel)
        }

        cursor.close()

        return listSalesProcess
    }

    /**
     * Defaults to unchecked with empty notes when the task has no answer row. If several rows
     * match, the last row the cursor returns is used.
     */
    private fun getCheckAndNotes(salesProcessStageTaskCode: String, accountCode: String): Pair<Boolean, String> {
        var pair: Pair<Boolean, String> = Pair(false, "")

        val cursor = database.rawQuery("SELECT checked, notes FROM answered_sales_process_stage_task WHERE sales_process_stage_task_code =? AND account_code =?", arrayOf(salesProcessStageTaskCode, accountCode))

        while (cursor.moveToNext()) {
            val checked = cursor.getInt(cursor.getColumnIndex("checked")) == 1
            val notes = cursor.getString(cursor.getColumnIndex("notes"))

            pair = Pair(checked, notes)
        }

        cursor.close()

        return pair
    }

    /**
     * Follows the same rule as getCheckAndNotes on the same table: empty strings by default, and
     * the last matching row when there are several.
     */
    private fun getDatetimeAndUsername(salesProcessStageTaskCode: String, accountCode: String): Pair<String, String> {
        var pair: Pair<String, String> = Pair("", "")

        val cursor = database.rawQuery("SELECT datetime, username FROM answered_sales_process_stage_task WHERE sales_process_stage_task_code =? AND account_code =?", arrayOf(salesProcessStageTaskCode, accountCode))

        while (cursor.moveToNext()) {
            val datetime = cursor.getString(cursor.getColumnIndex("datetime"))
            val username = cursor.getString(cursor.getColumnIndex("username"))

            pair = Pair(datetime, username)
        }

        cursor.close()

        return pair
    }

    /**
     * currentPosition must be a valid index into the process's stage list, and that list must be
     * non-null for the stage insert below. Returns false at the first failed insert. Rows written
     * before that failure stay in the database, because the calls are not wrapped in a
     * transaction.
     */
    fun saveSalesProcess(salesProcess: SalesProcessModel, currentPosition: Int, visit: Visit): Boolean {
        // Every call inserts new answer rows for each task. Earlier answers for the same task and
        // account stay in the table, and the read helpers then return whichever matching row their
        // cursor yields last.
        salesProcess.salesProcessStageModel?.get(currentPosition)?.salesProcessStageTaskModel?.forEach {
            val values = ContentValues()
            values.put("account_code", visit.accountCode)
            values.put("sales_process_stage_code", it.salesProcessStageCode)
            values.put("sales_process_stage_task_code", it.salesProcessStageTaskCode)
            values.put("datetime", it.datetime)
            values.put("checked", it.isChecked)
            values.put("notes", it.notes)
            values.put("username", it.username)

            val result = database.insert("answered_sales_process_stage_task", null, values)

            // SQLiteDatabase.insert returns -1 when the row could not be written.
            if (result.toInt() == -1) return false
        }

        val values = ContentValues()
        values.put("visit_id", visit.id)
        values.put("account_code", visit.accountCode)
        values.put("sales_process_code", salesProcess.salesProcessStageModel!![currentPosition].salesProcessCode)
        values.put("sales_process_stage_code", salesProcess.salesProcessStageModel!![currentPosition].salesProcessStageCode)
        // The stage is recorded as answered before the process status is computed, so
        // salesProcessStatus counts it. Swapping these steps would leave the stage just saved out
        // of the count.
        values.put("status", true)

        val result = database.insert("answered_sales_process_stages", null, values)

        if (result.toInt() == -1) return false

        val valueSalesProcess = ContentValues()
        valueSalesProcess.put("sales_process_code", salesProcess.salesProcessCode)
        valueSalesProcess.put("account_code", visit.accountCode)
        valueSalesProcess.put("status", salesProcessStatus(salesProcess.salesProcessCode, visit.accountCode))
        // upload is set to "0" on every save, both when a new row is inserted and when an existing
        // one is updated.
        valueSalesProcess.put("upload", "0")
        valueSalesProcess.put("username", AesHelper.decrypt(preferences.getString("username", "")))

        // Only a failed insert gives -1. An update returns the number of rows changed, so it never
        // triggers the check below.
        val resultSalesProcess = insertOrUpdate(salesProcess.salesProcessCode, visit.accountCode, valueSalesProcess)

        if (resultSalesProcess.toInt() == -1) return false

        return true
    }

    /**
     * Looks for an existing process row for this account and updates it, or inserts a new one when
     * none exists. Returns the update's affected-row count or the insert's row id, and the cursor
     * is closed after either branch runs.
     */
    private fun insertOrUpdate(salesProcessCode: String, accountCode: String, salesProcessCv: ContentValues?): Long {
        val cursor = database.rawQuery("SELECT * FROM answered_sales_process WHERE sales_process_code =? AND account_code =?", arrayOf(salesProcessCode, accountCode))
        return if (cursor.count > 0) {
            database.update("answered_sales_process", salesProcessCv, "sales_process_code =? AND account_code =?", arrayOf(salesProcessCode, accountCode)).toLong()
        } else {
            database.insert("answered_sales_process", null, salesProcessCv)
        }.also {
            cursor.close()
        }
    }

    // Complete when every stage of the sales process has been answered for the account
    private fun salesProcessStatus(salesProcessCode: String, accountCode: String): Boolean {
        val cursorSalesProcessCount = database.rawQuery("SELECT sales_process_code FROM sales_process_stages as count WHERE sales_process_code =?", Array(1) { salesProcessCode })
        // Counts stage rows, so this is the number of stages defined for the process.
        val count = cursorSalesProcessCount.count
        cursorSalesProcessCount.close()

        // DISTINCT is needed because each save inserts another stage row. With 3 stages and stage
        // 1 saved twice there are 4 rows but only 3 distinct codes, which still matches the stage
        // count.
        val cursorAnsweredSalesProcess = database.rawQuery("SELECT DISTINCT sales_process_stage_code FROM answered_sales_process_stages WHERE sales_process_code =? AND account_code =?", arrayOf(salesProcessCode, accountCode))
        val answeredStages = cursorAnsweredSalesProcess.count
        cursorAnsweredSalesProcess.close()

        // Example: 3 stage rows and 3 distinct answered stages for the account give true, while 2
        // distinct answered stages give false.
        return count == answeredStages
    }

}
