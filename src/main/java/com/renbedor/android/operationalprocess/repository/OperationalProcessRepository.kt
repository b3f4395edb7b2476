/*
 * Reads and writes the daily operational-process checklist in the local SQLite database. Each step
 * completion is logged per process, step, branch and date. The queries compare those logs with the
 * configured steps to report whether any step or earlier process is still unfinished. Every query
 * takes DateTimeUtils.getDate() as today, so logs from earlier days no longer count.
 * checkOpSkipProcess picks the process ids for a visit and hands them to checkSkipProcess, while
 * getProcessPosition supplies the position that previousProcessNotDone walks back from.
 */
package com.renbedor.android.operationalprocess.repository

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.Visit
import com.renbedor.android.operationalprocess.model.OperationalProcessesModel
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.DateTimeUtils

class OperationalProcessRepository(val context: Context) {
    var prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * userId and companyId are read once at construction. A missing user id becomes the string
     * "-1"; a missing company id stays null and is written into log rows that way.
     */
    val userId = prefs.getInt("user_id", -1).toString()
    val companyId: String? = prefs.getString("company_id", null)
    /**
     * Shared handle for every query except insertOperationalProcessLogs, which fetches its own
     * writable database.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Marks a step accomplished for today, matching on process id, step id, branch code and date.
     * Without a visit, the branch code and the other account fields fall back to "0" or 0, so all
     * visit-less completions of a step share one row per day.
     */
    fun insertOperationalProcessLogs(operationalProcessId: String, operationalProcessStepId: String, visit: Visit?) {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        val accountCode = if (visit == null) "0" else visit.branchCode

        val cursor = db.rawQuery("SELECT * FROM operational_process_logs WHERE operational_process_id = ? " +
                " AND operational_process_step_id = ? " +
                " AND branch_code = ? " +
                " AND date_done = ? ",
                arrayOf(operationalProcessId, operationalProcessStepId,accountCode, DateTimeUtils.getDate()))
        // An existing row for today is only refreshed: accomplished becomes 1 and time_done
        // becomes now, and the row's ids stay as they were.
        if(cursor.moveToFirst()){
            //Update data
            val updateValues = ContentValues()
            updateValues.put("accomplished",1)
            updateValues.put("time_done", DateTimeUtils.getTime())

            db.update("operational_process_logs",updateValues , "operational_process_id=? AND operational_process_step_id=? AND branch_code=? AND DATE(date_done) =?",
                arrayOf(operationalProcessId, operationalProcessStepId, if(visit != null) visit.branchCode else "0", DateTimeUtils.getDate()))
            cursor.close()
        }else {
            cursor.close()
            // The first completion today creates a full row, with is_uploaded starting at 0 and
            // audience_id and session_number fixed at 0.
            val values = ContentValues()
            values.put("operational_process_id", operationalProcessId)
            values.put("operational_process_step_id", operationalProcessStepId)
            values.put("account_id", if (visit != null) visit.accountId else 0)
            values.put("branch_id", if (visit != null) visit.branchId else 0)
            values.put("account_code", if (visit == null) "0" else visit.accountCode)
            values.put("branch_code", if (visit == null) "0" else visit.branchCode)
            values.put("audience_id", 0)
            values.put("visit_number", if (visit == null) "0" else visit.id)
            values.put("session_number", 0)
            values.put("user_id", userId)
            values.put("company_id", companyId)
            values.put("date_done", DateTimeUtils.getDate())
            values.put("time_done", DateTimeUtils.getTime())
            values.put("accomplished", 1)
            values.put("is_uploaded", 0)

            db.insert("operational_process_logs", null, values)
        }
    }


    /**
     * Returns true when any step of the processes that apply to this visit is not yet accomplished
     * today for its branch and account. The general setting operational_process_choice, defaulting
     * to 0, decides how processes are matched to the visit.
     */
    fun checkOpSkipProcess(visit: Visit): Boolean{
        val listId : MutableList<String> = mutableListOf()
        val opChoice = GeneralSettingsTable.getSettings(context, "operational_process_choice", 0)
        // Process type: 3 for engagements, 2 for visits
        val type = if(visit.isEngagement) 3 else 2
        when(opChoice){
            // Choice 1 takes the processes linked to the visit's account classification, where the
            // stored classification code may equal either the visit's classification id or its
            // code.
            1 ->{
                val selectionArgs = arrayOf(type.toString(),visit.accountClassificationId.toString(), visit.accountClassificationCode.toString() )
                // Ids are ordered numerically through the cast, so "10" comes after "9" and not
                // after "1".
                val cursor = database.rawQuery("SELECT operational_processes.online_id, operational_processes.name, operational_processes.type " +
                        "FROM operational_processes " +
                        "JOIN operational_process_for_account_classifications " +
                        "ON operational_process_for_account_classifications.op_id  = operational_processes.online_id " +
                        "WHERE type =? AND (account_classification_code =? OR account_classification_code =? ) " +
                        "ORDER BY CAST( operational_processes.online_id AS INTEGER) ASC",selectionArgs)
                while(cursor.moveToNext()){
                    val onlineId = cursor.getString(cursor.getColumnIndex2("online_id"))
                    listId.add(onlineId)
                }
                cursor.close()
               return checkSkipProcess(listId, visit)
            }
            // Choice 2 takes the processes assigned to the visit's classification group. A null or
            // empty group code is queried as "", which only matches rows stored with an empty
            // code.
            2 ->{
                val classificationGroupCode =
                    if(visit.accountClassificationGroupCode.isNullOrEmpty())
                        arrayOf(type.toString(), "")
                    else
                        arrayOf(type.toString(), visit.accountClassificationGroupCode.toString())

                val cursor = database.rawQuery("SELECT operational_processes.online_id, operational_processes.name, operational_processes.type "+
                        "FROM operational_processes "+
                        "JOIN operational_process_assigned_account_classification_groups " +
                        "ON operational_process_assigned_account_classification_groups.operational_process_id  = operational_processes.online_id "+
                        "WHERE type =? AND account_classification_group_code =? " +
                        "ORDER BY CAST( operational_processes.online_id AS INTEGER) ASC",classificationGroupCode)
                while(cursor.moveToNext()){
                    val onlineId = cursor.getString(cursor.getColumnIndex2("online_id"))
                    listId.add(onlineId)
                }
                cursor.close()
                return checkSkipProcess(listId, visit)
            }
            else ->{
                // Any other choice, including the default 0, takes every process of the type with
                // no classification filter.
                val selectionArgs = arrayOf(type.toString())
                val cursor = database.rawQuery("SELECT operational_processes.online_id, operational_processes.name, operational_processes.type " +
                        "FROM operational_processes " +
                        "WHERE type =? " +
                        "ORDER BY CAST( online_id AS INTEGER) ASC",selectionArgs)
                while(cursor.moveToNext()){
                    val onlineId = cursor.getString(cursor.getColumnIndex2("online_id"))
                    listId.add(onlineId)
                }
                cursor.close()
                return checkSkipProcess(listId, visit)
            }
        }
    }

    /**
     * Builds a quoted IN list from the ids, e.g. ["4","7"] becomes ('4','7'), then reads today's
     * accomplished flag for each matching step, with 0 when no log exists. Returns true at the
     * first step whose flag is not 1, and false when all flags are 1 or no step matches.
     */
    fun checkSkipProcess(listId: List<String>, visit: Visit?): Boolean{
        var stepList = listId.joinToString(",","(", ")"){ "'$it'" }
        // The correlated subquery compares each log's step id with the step row's online_id; this
        // visit-less form accepts a log from any branch.
        var skipQuery = "SELECT description, COALESCE((SELECT accomplished  FROM operational_process_logs  WHERE date_done = ? AND operational_process_step_id = online_id), 0) as accomplished " +
                "FROM operational_process_steps " +
                "WHERE operational_process_id IN $stepList "
        var selectionArgs = arrayOf(DateTimeUtils.getDate())
        if(visit != null){
            skipQuery = "SELECT description, COALESCE((SELECT accomplished  FROM operational_process_logs  WHERE date_done = ? AND operational_process_step_id = online_id AND branch_code = ? AND account_code = ?), 0) as accomplished " +
                    "FROM operational_process_steps " +
                    "WHERE operational_process_id IN $stepList "
            // The codes go through string templates, so a null code is passed as the text "null".
            selectionArgs = arrayOf(DateTimeUtils.getDate(), "${visit.branchCode}", "${visit.accountCode}")
        }
        val cursor = database.rawQuery(skipQuery, selectionArgs)
        while (cursor.moveToNext()){
            val acc = cursor.getInt(cursor.getColumnIndex2("accomplished"))
            if(acc != 1){
                cursor.close()
                return true
            }
        }
        cursor.close()
        return false
    }

    // Looks for a saved order logged today that mentions both the function type and the branch code
    fun checkIfHasTransaction(branchCode: String, functionType: RenbedorFunctionType): Boolean{
      // Only today's rows whose action text contains "Saved order" are fetched. The type and
      // branch are then checked by plain substring match on that text, so both must appear in it,
      // and a branch code contained in a longer code also matches.
      val query = "SELECT action " +
              " FROM user_action_logs " +
              " WHERE DATE(action_date) = ? " +
              " AND action LIKE '%Saved order%'"
        val cursor = database.rawQuery(query, arrayOf(DateTimeUtils.getDate()))
        while (cursor.moveToNext()){
            val hasTransType = cursor.getString(cursor.getColumnIndex2("action")).contains(functionType.toString())
            if(cursor.getString(cursor.getColumnIndex2("action")).contains(branchCode) && hasTransType){
                cursor.close()
                return true
            }
        }
        cursor.close()
        return false
    }

    /**
     * Reports whether the process with this online id is locked: only an is_locked value of 1
     * counts, and a missing row gives false.
     */
    fun operationalProcessLock(id: String): Boolean{
        val query = "SELECT is_locked FROM operational_processes WHERE online_id = ?"
        val cursor = database.rawQuery(query, arrayOf(id))
        var isLocked = false
        if(cursor.moveToFirst()){
            isLocked = cursor.getInt(cursor.getColumnIndex2("is_locked")) == 1
        }
        cursor.close()
        return isLocked
    }

    /**
     * Returns the index of the first model whose id matches, or -1 when none does.
     */
    fun getProcessPosition(list:List<OperationalProcessesModel>, id: String): Int{
        for (opm in list){
            if(opm.id == id){
                return list.indexOf(opm)
            }
        }
        return -1
    }
    /**
     * Walks the processes before currentPos from nearest to first and returns true at the first
     * one not complete today. For example, currentPos 2 checks index 1 then index 0, while
     * currentPos 0, or -1 from getProcessPosition, checks nothing and returns false.
     */
    fun previousProcessNotDone(list:List<OperationalProcessesModel>, currentPos: Int, visit: Visit?) : Boolean{
        for(i in currentPos-1 downTo 0 ){
            val id = list[i].id
            if(!totalStepAndTotalStepDone(id, visit)){
                return true
            }
        }
        return false
    }

    /**
     * A process is complete when the number of distinct steps logged accomplished today equals its
     * step count, e.g. 3 steps with 3 logged is true and with 2 is false. A process with no steps and no logs
     * counts as complete.
     */
    private fun totalStepAndTotalStepDone(id: String, visit: Visit?): Boolean {
        var totalStep = 0
        var totalStepDone = 0
        //Get total process steps
        val query = "SELECT COUNT(*) total_process_step FROM operational_process_steps WHERE operational_process_id = ?"
        val cursor = database.rawQuery(query, arrayOf(id))
        // COUNT(*) always yields a row, so totalStep stays 0 only for a process without steps.
        if(cursor.moveToFirst()){
            totalStep = cursor.getInt(cursor.getColumnIndex2("total_process_step"))
        }
        cursor.close()

        //Get total step done
        var queryTotalStepDone = "SELECT COUNT(DISTINCT operational_process_step_id) total_step_done FROM operational_process_logs WHERE operational_process_id = ? AND date_done = ? " +
                "AND accomplished = '1' "
        // Counting DISTINCT step ids keeps repeated logs of one step from counting twice. With a
        // visit, the count is also limited to that visit's account and branch codes.
        var totalStepDoneArgs = arrayOf(id, DateTimeUtils.getDate())
        if(visit != null){
            queryTotalStepDone += "AND account_code = ? AND branch_code = ?"
            totalStepDoneArgs = arrayOf(id, DateTimeUtils.getDate(), "${visit.accountCode}", "${visit.branchCode}")
        }
        val totalStepDoneCursor = database.rawQuery(queryTotalStepDone, totalStepDoneArgs)
        if(totalStepDoneCursor.moveToFirst()){
            totalStepDone = totalStepDoneCursor.getInt(totalStepDoneCursor.getColumnIndex2("total_step_done"))
        }
        totalStepDoneCursor.close()

        // An exact match is required, so a logged count above the step count also gives false.
        return totalStep == totalStepDone

    }

}
