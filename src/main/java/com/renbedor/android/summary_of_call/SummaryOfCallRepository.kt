/*
 * Builds the summary of call for a visit from the local SQLite database. It covers the type 2
 * operational processes, each process's ordered steps, each step's log status for the visit, and
 * the jump functions a step links to. For each jump it reads the start, end and remarks from the
 * user action log. getSummary drives the chain getOperationalProcessSteps → getStepStatus and
 * getJumpFunctions → getJumpStatus → getJumpFunctionRemarks, all on the one database handle opened
 * at construction. Each method closes its cursor before returning.
 */
package com.renbedor.android.summary_of_call

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.kotlin_extention.getStringOrEmpty
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.Visit
import com.renbedor.android.summary_of_call.model.OperationProcessStepJump
import com.renbedor.android.summary_of_call.model.OperationalProcess
import com.renbedor.android.summary_of_call.model.OperationalProcessStep
import com.renbedor.android.tablestructures.GeneralSettingsTable

class SummaryOfCallRepository(val context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    fun getSummary(visit: Visit) : ArrayList<OperationalProcess> {
        val visitId = visit.id
        val result = ArrayList<OperationalProcess>()
        var selectionArgs : Array<String>?
        var query : String =
            "SELECT operational_processes.online_id,operational_processes.name,operational_processes.type " +
            "FROM operational_processes " +
            "WHERE type = 2 "
        // Setting value 1 keeps only processes linked to the visit's account classification. A
        // null code is bound as an empty string so the placeholder still gets an argument.
        if(GeneralSettingsTable.getSettings(context,"operational_process_choice",0)==1){
            query += " AND online_id IN (SELECT op_id FROM operational_process_for_account_classifications WHERE account_classification_code = ? )"
            selectionArgs = arrayOf(visit.accountClassificationCode ?: "")
        } else {
            selectionArgs = null
        }

        // Value 2 filters by account classification group instead. Both branches read the same
        // setting, so at most one filter is added. Any other value, including the default 0,
        // leaves no placeholder and null arguments.
        if(GeneralSettingsTable.getSettings(context,"operational_process_choice",0)==2){
            query+= " AND online_id IN (SELECT operational_process_id FROM operational_process_assigned_account_classification_groups WHERE account_classification_group_code = ? )"
            selectionArgs = arrayOf(visit.accountClassificationGroupCode ?: "")
        }

        // The cast orders ids numerically, so "10" sorts after "9" rather than before "2".
        query += " ORDER BY CAST( online_id AS INTEGER) ASC"

        val cursorOp = db.rawQuery(query,selectionArgs)
        if(cursorOp.moveToFirst()){
            do {
                val opId = cursorOp.getInt(cursorOp.getColumnIndex2("online_id"))
                val opName = cursorOp.getString(cursorOp.getColumnIndex2("name"))
                // This reads the same column as opId, so the stored id and the id used to load
                // steps are equal.
                val onlineId = cursorOp.getInt(cursorOp.getColumnIndex2("online_id"))
                // Throws if the visit has no id, but only once at least one process row is found.
                val steps = getOperationalProcessSteps(onlineId, visitId!!)
                result.add(OperationalProcess(opId,opName,steps))
            } while (cursorOp.moveToNext())
        }
        cursorOp.close()

        return result
    }

    private fun getOperationalProcessSteps(opOnlineId: Int, visitId: String): ArrayList<OperationalProcessStep> {
        val result = ArrayList<OperationalProcessStep>()

        val query = "SELECT * FROM operational_process_steps WHERE operational_process_id= ? " +
                " ORDER BY step_number ASC"
        val cursor = db.rawQuery(query, arrayOf("$opOnlineId"))
        if(cursor.moveToFirst()){
            do {
                val opId = cursor.getInt(cursor.getColumnIndex2("operational_process_id"))
                val psId = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val sectionLink = cursor.getStringOrEmpty("section_link")
                val multipleSectionLink = cursor.getStringOrEmpty("multiple_section_link")
                // The log lookup uses this step row's process id and online id together with the
                // visit.
                val status = getStepStatus(opId, psId, visitId)
                val name = cursor.getString(cursor.getColumnIndex2("name"))
                val desc = cursor.getString(cursor.getColumnIndex2("description"))
                val stepNum = cursor.getString(cursor.getColumnIndex2("step_number"))
                val stepAcc = status.first
                val stepDate = status.second
                val stepRemarks = status.third
                val jumpStatus = getJumpFunctions(sectionLink, multipleSectionLink, visitId)
                result.add(OperationalProcessStep(
                    psId,
                    opId,
                    name,
                    desc,
                    stepNum,
                    stepAcc,
                    stepDate,
                    stepRemarks,
                    jumpStatus))
            } while (cursor.moveToNext())
        }
        cursor.close()

        return result
    }

    /**
     * Only the first matching log row is used. With no row the step is not accomplished and the
     * date and remarks are empty. Otherwise accomplished means the column equals 1, and the date
     * is date_done and time_done joined by one space.
     */
    private fun getStepStatus(opId: Int, psId: Int, visitId: String): Triple<Boolean, String, String> {
        var status = false
        var date = ""
        var remarks = ""
        val query = "SELECT * FROM operational_process_logs WHERE operational_process_id = ? " +
                " AND operational_process_step_id = ? " +
                " AND visit_number = ? "
        val cursor = db.rawQuery(query, arrayOf("$opId", "$psId", visitId))
        if(cursor.moveToFirst()){
            status = cursor.getInt(cursor.getColumnIndex2("accomplished"))==1
            remarks = cursor.getStringOrEmpty("remarks")
            date = cursor.getStringOrEmpty("date_done") + " " + cursor.getStringOrEmpty("time_done")
        }
        cursor.close()
        return Triple(status, date, remarks)
    }

    /**
     * The multiple links come first, then the single link is appended after "::". For example,
     * "3::7" with "5" gives codes 3, 7 and 5. A single link alone yields no jumps. A piece that is
     * not an integer throws NumberFormatException, and codes with no function type are skipped.
     */
    private fun getJumpFunctions(sectionLink: String, multipleSectionLink: String, visitId: String): ArrayList<OperationProcessStepJump> {
        val result = ArrayList<OperationProcessStepJump>()
        if(multipleSectionLink.isNotEmpty()){
            val sLink = multipleSectionLink + (if(sectionLink.isNotEmpty()) "::$sectionLink" else "")
            sLink.split("::").forEach {
                val fType = RenbedorFunctionType.getFunctionTypeBySectionLink(it.toInt())
                fType?.let {
                    result.add(getJumpStatus(OperationProcessStepJump(it), visitId))
                }
            }
        }
        return result
    }

    /**
     * Reads every action row for the visit in the order the query returns them, since there is no
     * ORDER BY. The first row containing "Jump to <function>" sets the start date and status.
     * Later rows add remarks, and the first row that closes this function or contains any "Jump
     * to" sets the end date and stops the scan. The ending row's remarks are added first. If no
     * start row exists, the jump comes back unchanged.
     */
    private fun getJumpStatus(jump: OperationProcessStepJump, visitId: String): OperationProcessStepJump {
        val query = "SELECT * FROM user_action_logs WHERE visit_id = ? "
        val cursor = db.rawQuery(query, arrayOf(visitId))
        if(cursor.moveToFirst()){
            var hasStarted = false
            do {
                val action = cursor.getStringOrEmpty("action")
                if(!hasStarted && action.contains("Jump to ${jump.function}")){
                    jump.jumpStarted = cursor.getStringOrEmpty("action_date")
                    hasStarted = true
                    jump.jumpStatus = true
                } else if(hasStarted) {
                    val remarks = getJumpFunctionRemarks(jump.function, action)
                    if(remarks.isNotEmpty()){
                        // The comma goes only between remarks: "A" then "B" gives "A, B".
                        jump.jumpDescription += if(jump.jumpDescription.isNotEmpty()) ", " else ""
                        jump.jumpDescription += remarks
                    }

                    if(action.contains("Closed jump function ${jump.function}") ||
                        action.contains("Jump to")){
                        jump.jumpEnded = cursor.getStringOrEmpty("action_date")
                        break
                    }
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        return jump
    }

    /**
     * Extracts a short remark from one action message for the given function. Unmatched messages
     * and other functions give "". Any exception, such as a missing separator, is printed and also
     * gives "".
     */
    private fun getJumpFunctionRemarks(function: RenbedorFunctionType, actionMessage: String): String {
        var result = ""
        try {
            when (function) {
                RenbedorFunctionType.NOTES -> {
                    if(actionMessage.contains("Created task") || actionMessage.contains("Created note")){
                        // Takes the text between the first and second colon, trimmed. "Created
                        // note: call back" gives "call back".
                        result = actionMessage.split(":")[1].trim()
                    }
                }
                RenbedorFunctionType.CONTENTS -> {
                    if(actionMessage.contains("Saved")) {
                        // Takes the text between the first and second hyphen, untrimmed, so the
                        // surrounding spaces are kept.
                        result = actionMessage.split("-")[1]
                    }
                }
                RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM,
                RenbedorFunctionType.VAN_ORDER,
                RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM,
                RenbedorFunctionType.BOOKING_ORDER,
                RenbedorFunctionType.VAN_ACCOUNT_RECEIVABLE,
                RenbedorFunctionType.ACCOUNTS_RECEIVABLES -> {
                    result = getTransactionAmount(actionMessage)
                }
                RenbedorFunctionType.FIELD_EXECUTION -> {
                    // 10 is the length of "Saved form". "Saved form Audit with score 80" gives
                    // start 10 and end 16, so the result is " Audit" with its leading space.
                    // Without "with score" the end is -2, substring throws, and the result is "".
                    val start = actionMessage.indexOf("Saved form")+10
                    val end = actionMessage.indexOf("with score")-1
                    result = actionMessage.substring(start, end)
                }
                else -> {
                }
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Only "Saved" or "Apply payment" messages are searched, and the first number-like match is
     * returned. "Saved order 1,250.50" gives "1,250.50"; no match gives "".
     */
    private fun getTransactionAmount(message: String): String {
        if(message.contains("Saved") || message.contains("Apply payment")){
            // Regex to identify numbers with up to two decimal places and commas as thousand separators
            val regex = "\\d{1,3}(?:,\\d{3})*(?:\\.\\d{2})?".toRegex()

            // Find the first match
            val matchResult = regex.find(message)
            return matchResult?.value ?: ""
        }
        return ""
    }
}
