/*
 * Sends a scanned barcode to a remote attendance checker and, when the server reports no error,
 * stores the returned verification details in the local attendance_tracker table. getBarcodeResult
 * builds the request from the "renbedor" shared preferences and calls getInsertResponse on
 * success. The data property reads back the row that the query returns last. All reads and writes
 * go through the RenbedorDatabase instance for this context.
 */
package com.renbedor.android.attendance_tracker.repository

import android.content.ContentValues
import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.trade_inventory_management.ResponseUtils
import com.renbedor.android.util.AesHelper
import org.json.JSONObject

class AttendanceRepository(val context: Context) {

    fun getBarcodeResult(barcodeResult: String?, type: Int): Pair<Boolean, String> {
        val sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        val params = HashMap<String?, String?>()
        params[PARAMS_COMPANY_ID] = sp.getString("company_id", "")!!
        params[PARAMS_USERNAME] = AesHelper.decrypt(sp.getString("username", null))
        params[PARAMS_CODE] = barcodeResult!!
        params[PARAMS_TYPE] = type.toString()
        try {
            val parent = ResponseUtils.post("https://api.attendance-service.example/api/UploadUserAttendanceBarcodes/checker2", params)
            // The server puts its payload as a JSON string inside the "response" field, so that
            // string is parsed a second time here.
            val response = JSONObject(parent.getString("response"))
            // Only a success response is written to the local table. An error response just
            // returns its message.
            if (!response.getBoolean("has_error")) {
                val verifiedBy = response.getString("verified_by")
                val timestamp = response.getString("timestamp")
                val processType = response.getString("process_type")
                getInsertResponse(verifiedBy, timestamp, processType)
                Pair(response.getBoolean("has_error"), response.getString("message"))
            }
            return Pair(
                    response.getBoolean("has_error"), response.getString("message")
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(true, e.toString())
        }
    }

    /**
     * Adds one row for each successful scan, with columns verified_by, time_stamp and action. The
     * result of the insert is not checked.
     */
    private fun getInsertResponse(verifiedBy: String, timestamp: String, processType: String) {
        val inputData = ContentValues()

        val dbHelper = RenbedorDatabase.getInstance(context)
        val db = dbHelper.writableDatabase

        inputData.put("verified_by", verifiedBy)
        inputData.put("time_stamp", timestamp)
        inputData.put("action", processType)

        db.insert("attendance_tracker", null, inputData)
    }

    /**
     * Returns (verified_by, time_stamp) from the row that moveToLast lands on. The query has no
     * ORDER BY, so that row is whichever one SQLite returns last. An empty table gives ("","").
     */
    val data: Pair<String, String>
        get() {
            var pair =  Pair("","")
            val db = RenbedorDatabase.getInstance(context).readableDatabase
            val selectQuery = "SELECT * FROM attendance_tracker"
            val c = db.rawQuery(selectQuery, null)
            if (c.moveToLast()) {
                pair =  Pair(
                        c.getString(c.getColumnIndex2("verified_by")),
                        c.getString(c.getColumnIndex2("time_stamp")))
            }
            c.close()
            return pair
        }

    companion object {
        private const val PARAMS_COMPANY_ID = "company_id"
        private const val PARAMS_USERNAME = "username"
        private const val PARAMS_CODE = "code"
        private const val PARAMS_TYPE = "type"
    }
}
