/*
 * Stores each stock-audit picklist request and its response as a new row, stamped with the current
 * date-time, in the app's shared database.
 */
package com.renbedor.android.stock_audit.models

import android.content.ContentValues
import android.content.Context
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils

class AuditPicklistResponseDb(val context: Context) {
    fun insertLogs(request: String, response: String) {
        val db = RenbedorDatabase.getInstance(context).writableDatabase

        val contentValues = ContentValues()
        contentValues.put("request", request)
        contentValues.put("response", response)
        contentValues.put("datetime", DateTimeUtils.getDateTime())

        // Each call adds a new row, so repeated request and response pairs are kept as separate
        // rows.
        db.insert("stock_audit_picklist_response", null, contentValues)
    }
}
