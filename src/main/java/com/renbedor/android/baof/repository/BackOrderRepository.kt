/*
 * Checks whether the most recent logged-out visit to a branch left any back-ordered items, and
 * records each such item code in back_order_temp. hasBackOrder first clears that table. It then
 * takes the last visit number from visit_location_logs and resolves that visit's latest booking
 * system_id. Finally it joins the booking's items with actual invoice lines and compares ordered
 * against received quantities, reporting progress through OnProgressUpdate once per joined row.
 * Every helper runs on the single writable handle taken from RenbedorDatabase at construction.
 */
package com.renbedor.android.baof.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

class BackOrderRepository(val context: Context, val onProgressUpdate: OnProgressUpdate) {

    val database = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Called with the 1-based count of rows handled so far and the total row count of the back
     * order query.
     */
    interface OnProgressUpdate {
        fun onProgressUpdate(current: Int, total: Int)
    }

    fun hasBackOrder(visit: Visit?): Boolean {
        // Clearing first means the temp table only ever holds items found by the current call.
        deleteBackOrderTemp()

        // When no logged-out visit or no matching booking exists, the helpers pass on an empty
        // string rather than null.
        val systemId = getBaofSystemId(visit, getLastVisitNumber(visit))

        val query =
            "SELECT system_id, item_code,no_of_order, quantity_received FROM booking_account_order_items " +
                "JOIN actual_invoice_items ON system_invoice_number = system_id AND product_code = item_code " +
                "WHERE system_id =? " +
                "GROUP BY item_code, unit"

        val cursor = database.rawQuery(query, arrayOf(systemId))

        var hasBackOrder = false
        val count = cursor.count
        var progress = 0

        while (cursor.moveToNext()) {
            val productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val quantityToOrder = cursor.getInt(cursor.getColumnIndex2("no_of_order"))
            val quantityReceived = cursor.getInt(cursor.getColumnIndex2("quantity_received"))

            // A received quantity of zero or less counts as no back order, so items not yet
            // invoiced are skipped; for example ordered 10 and received 4 gives 6, while ordered
            // 10 and received 0 gives 0.
            val backOrderQuantity = if (quantityReceived > 0) quantityToOrder - quantityReceived else 0

            if (backOrderQuantity > 0) {
                // The grouping is by item and unit, so one item code can appear on several rows;
                // the existence check stops it being inserted twice.
                if (!checkIfExist(productCode)) {
                    saveBackOrderTemp(database, productCode)
                }

                hasBackOrder = true
            }
            // Progress advances for every row, back-ordered or not, so the last callback reports
            // count of count.
            progress++
            onProgressUpdate.onProgressUpdate(progress, count)
        }

        cursor.close()

        return hasBackOrder
    }

    private fun saveBackOrderTemp(database: SQLiteDatabase, productCode: String) {
        val cv = ContentValues()
        cv.put("product_code", productCode)
        database.insertWithOnConflict("back_order_temp", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private fun checkIfExist(productCode: String): Boolean {
        val query = "SELECT product_code FROM back_order_temp WHERE product_code = ?"
        val cursor = database.rawQuery(query, arrayOf(productCode))

        val exist = cursor.count > 0
        cursor.close()
        return exist
    }

    private fun deleteBackOrderTemp() {
        database.delete("back_order_temp", null, null)
    }

    private fun getBaofSystemId(visit: Visit?, lastVisitNumber: String?): String {
        // Several bookings can share a visit number, and the highest transaction_sequence is taken
        // as the latest.
        val query = "SELECT system_id FROM booking_account_order_informations WHERE branch_code =? AND " +
            "client_account_code =? AND " +
            "visit_number =? " +
            "ORDER BY transaction_sequence DESC LIMIT 1"
        val cursor = database.rawQuery(
            query, arrayOf(visit?.branchCode, visit?.accountCode, lastVisitNumber)
        )

        val systemId = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex2("system_id"))
        } else ""

        cursor.close()
        return systemId
    }

    private fun getLastVisitNumber(visit: Visit?): String {
        // Only visits with a non-empty date_logged_out qualify, and the highest online_id is taken
        // as the last one.
        val query = "SELECT visit_number FROM visit_location_logs WHERE branch_code =? AND " +
            "client_account_code =? AND date_logged_out != '' ORDER BY online_id DESC LIMIT 1"
        val cursor = database.rawQuery(query, arrayOf(visit?.branchCode, visit?.accountCode))

        val visitNumber = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex2("visit_number"))
        } else ""

        cursor.close()
        return visitNumber
    }
}
