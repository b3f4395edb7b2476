/*
 * Builds search suggestions from van_account_transactions: the chosen filter label picks one
 * column, and the method returns that column's distinct values that contain the typed text.
 * Cancelled rows are left out. When a visit is given, results are limited to that visit's branch.
 */
package com.renbedor.android.`var`.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

class VanAccountReceivableRepo(val context: Context) {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * The text goes into a bound LIKE argument, but the column name is built into the SQL from the
     * filter label.
     */
    fun getSearchQuery(visit: Visit?, currentFilter: String, text: String?): Array<String?> {
        val field = when (currentFilter) {
            "Customer Name" -> "customer_name"
            "Date" -> "transaction_date"
            "P.O. Number" -> "po_number"
            "Branch Code" -> "branch_code"
            "Branch Name" -> "branch_name"
            "Account Code" -> "account_code"
            "Account Name" -> "account_name"
            else -> ""
        }
        var query = "SELECT $field FROM van_account_transactions WHERE $field LIKE ? " +
                " AND cancelled == 0 "
        val selectionArgs = ArrayList<String>()
        // Wrapping the text in % matches it anywhere in the value, so "12" matches both "A120" and
        // "12".
        selectionArgs.add("%$text%")
        if (visit != null) {
            query += " AND branch_code =? "
            selectionArgs.add(visit.branchCode)
        }
        // Grouping by the column returns each distinct value once, so duplicate names or dates
        // give one suggestion.
        query += " GROUP BY $field"

        val cur = db.rawQuery(query, selectionArgs.toTypedArray())
        // The array is sized by the cursor's row count, and the loop fills it in row order.
        val suggestions = arrayOfNulls<String>(cur.count)
        if (cur.moveToFirst()) {
            var index = 0
            do {
                suggestions[index++] = cur.getString(0)
            } while (cur.moveToNext())
        }
        cur.close()
        return suggestions
    }
}
