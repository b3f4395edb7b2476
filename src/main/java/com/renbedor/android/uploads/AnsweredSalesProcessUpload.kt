/*
 * Uploads finished sales processes (status 1, upload 0) one per request, each sent with its stages
 * and their tasks nested as JSON. The constructor reads the credentials, opens a cursor over the
 * matching rows and builds the first request. onDownloadOrUploadComplete flags the process named
 * in the server reply as uploaded, moves the cursor forward, then builds and starts the next
 * request until no rows remain. Rows are only flagged with upload = 1 and are never deleted.
 * Progress broadcasts are sent from setUploadData, once per request built.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload

import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

class AnsweredSalesProcessUpload(val context: Context) : SyncUpload() {
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val preference: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private var username: String? = ""
    private var password: String? = ""
    private var companyId = ""
    /**
     * Assigned in init; its position is the process being sent, and every exit path of
     * onDownloadOrUploadComplete closes it.
     */
    private var cursor: Cursor
    /**
     * dataCount is the row count at query time; currentCount rises by one for each request built.
     */
    private var dataCount = 0
    private var currentCount = 0

    /**
     * The form field names for the process and its stages, and the key the task arrays are nested
     * under.
     */
    companion object {
        const val ANSWERED_SALES_PROCESS = "answered_sales_process"
        const val ANSWERED_SALES_PROCESS_STAGES = "answered_sales_process_stages"
        const val ANSWERED_SALES_PROCESS_STAGE_TASK = "answered_sales_process_stage_task"
    }

    init {
        username = AesHelper.decrypt(preference.getString("username", ""))
        password = AesHelper.decrypt(preference.getString("password", null))
        companyId = preference.getString("company_id", "")!!
        cursor = database.rawQuery(
            "SELECT * FROM answered_sales_process WHERE status =? AND upload =?",
            arrayOf("1", "0")
        )
        // An empty result builds no request, and hasDataToUpload then reports false.
        if (cursor.moveToFirst()) {
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Needs the cursor on a valid row. Each value is read as a string, including status.
     */
    private fun setUploadData() {
        val data = JSONObject()
        data.put("sales_process_code", cursor.getString(cursor.getColumnIndex2("sales_process_code")))
        data.put("account_code", cursor.getString(cursor.getColumnIndex2("account_code")))
        data.put("status", cursor.getString(cursor.getColumnIndex2("status")))
        data.put("username", cursor.getString(cursor.getColumnIndex2("username")))

        // The broadcast uses the count before it is raised, so the first request reports 0 of
        // dataCount.
        sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)

        // Clears the previous request's fields before the new ones are added.
        resetData()
        addUploadData("username", username)
        addUploadData("password", password)
        addUploadData("company_id", companyId)
        addUploadData(ANSWERED_SALES_PROCESS, data.toString())

        val accountCode = data.getString("account_code")
        val salesProcessCode = data.getString("sales_process_code")
        // The stages array is sent as one string field, and it is "[]" when the process has no
        // stages.
        addUploadData(ANSWERED_SALES_PROCESS_STAGES,
            answeredSalesProcessStage(accountCode, salesProcessCode).toString())
    }

    /**
     * Gathers the stages that match both the account and process codes. Each stage object carries
     * its task array as a nested JSONArray, not as a string.
     */
    private fun answeredSalesProcessStage(accountCode: String, salesProcessCode: String): JSONArray {
        val array = JSONArray()
        val  cur = database.rawQuery("SELECT * FROM answered_sales_process_stages WHERE account_code =? AND sales_process_code =?" ,
            arrayOf(accountCode, salesProcessCode))
        // The new cursor starts before the first row, so moveToNext visits each row once and skips
        // the loop when there are none.
        while (cur.moveToNext()) {
            val obj = JSONObject()
            obj.put("visit_id", cur.getString(cur.getColumnIndex2("visit_id")))
            obj.put("account_code", cur.getString(cur.getColumnIndex2("account_code")))
            obj.put("sales_process_code", cur.getString(cur.getColumnIndex2("sales_process_code")))
            obj.put("sales_process_stage_code", cur.getString(cur.getColumnIndex2("sales_process_stage_code")))
            obj.put("status", cur.getString(cur.getColumnIndex2("status")))
            val stageCode = obj.getString("sales_process_stage_code")
            obj.put(ANSWERED_SALES_PROCESS_STAGE_TASK, answeredSalesProcessStageTask(accountCode, stageCode))
            array.put(obj)
        }
        cur.close()
        return array
    }

    /**
     * Tasks are matched by account code and stage code only, not by process code.
     */
    private fun answeredSalesProcessStageTask(accountCode: String, stageCode: String): JSONArray {
        val array = JSONArray()
        val cur = database.rawQuery("SELECT * FROM answered_sales_process_stage_task WHERE account_code =? AND sales_process_stage_code =?",
            arrayOf(accountCode, stageCode))
        while (cur.moveToNext()) {
            val obj = JSONObject()
            obj.put("account_code", cur.getString(cur.getColumnIndex("account_code")))
            obj.put("sales_process_stage_code", cur.getString(cur.getColumnIndex("sales_process_stage_code")))
            obj.put("sales_process_stage_task_code", cur.getString(cur.getColumnIndex("sales_process_stage_task_code")))
            obj.put("datetime", cur.getString(cur.getColumnIndex("datetime")))
            obj.put("checked", cur.getString(cur.getColumnIndex("checked")))
            obj.put("notes", cur.getString(cur.getColumnIndex("notes")))
            obj.put("username", cur.getString(cur.getColumnIndex("username")))
            array.put(obj)
        }
        cur.close()
        return array
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/UploadAnsweredSalesProcess/upload"
    }

    override fun getName(): String {
        return SyncDataType.ANSWERED_SALES_PROCESS_UPLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // With no reply this returns true only when the query found no rows.
        if (inputStream == null) {
            cursor.close()
            return !hasDataToUpload()
        }

        val response = makeReadableStringData(inputStream)

        try {
            val jsonObject = JSONObject(response)
            // A server-side error stops the chain, and the reply and both counters are recorded.
            if (jsonObject.getBoolean("has_error")) {
                setMessage(response)
                setMessage("Uploaded count: $currentCount")
                setMessage("Total size to upload: $dataCount")
                cursor.close()
                return false
            } else {
                // The codes come from the server reply, so whichever row the server names is
                // flagged, not necessarily the cursor's row.
                val accountCode = jsonObject.getString("account_code")
                val salesProcessCode = jsonObject.getString("sales_process_code")

                updateSalesProcessAsUploaded(accountCode, salesProcessCode)
            }

            // If rows remain, the next request is built and sent, and its result is returned as
            // this call's result.
            cursor.moveToNext()
            if (!cursor.isAfterLast) {
                setUploadData()
                return startDownloadOrUpload(getUrl())
            }
        } catch (e: Exception) {
            setMessage(e.message)
            setMessage(response)
            setMessage("Uploaded count: $currentCount")
            setMessage("Total size to upload: $dataCount")
            cursor.close()
            return false
        }
        // On a complete run currentCount equals dataCount, because each row built exactly one
        // request.
        setMessage("Uploaded count: $currentCount")
        setMessage("Total size to upload: $dataCount")
        cursor.close()
        return true
    }

    /**
     * Based on the row count fixed when the query ran, so it stays true after the rows are
     * uploaded.
     */
    override fun hasDataToUpload(): Boolean {
        return cursor.count > 0
    }

    /**
     * Setting upload to 1 keeps the constructor's upload = 0 query from selecting the process
     * again; every row with both codes is updated.
     */
    private fun updateSalesProcessAsUploaded(accountCode: String, salesProcessCode: String) {
        val values = ContentValues()
        values.put("upload", 1)
        database.update(
            "answered_sales_process", values, "account_code =? AND sales_process_code =?",
            arrayOf(accountCode, salesProcessCode)
        )
    }

}
