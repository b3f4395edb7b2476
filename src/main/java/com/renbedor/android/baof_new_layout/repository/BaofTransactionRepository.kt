/*
 * Reads summary values for an order: the with-tax and without-tax totals summed across the scratch
 * order table, and a warehouse name looked up by code. Each call runs its own query on one shared
 * writable handle.
 */
package com.renbedor.android.baof_new_layout.repository

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

class BaofTransactionRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * The aggregate query yields one row even on an empty table. The pair holds the with-tax total
     * first.
     */
    fun getGrandTotal(): Pair<Double, Double> {

        val query = """
        SELECT 
            SUM(total_w_tax),
            SUM(total_w_out_tax)
        FROM booking_account_order_items_temp
    """.trimIndent()

        val cursor = db.rawQuery(query, null)

        var grandTotalWithTax = 0.0
        var grandTotalWithoutTax = 0.0

        if (cursor.moveToFirst()) {
            grandTotalWithTax = cursor.getDouble(0)
            grandTotalWithoutTax = cursor.getDouble(1)
        }

        cursor.close()

        return Pair(grandTotalWithTax, grandTotalWithoutTax)
    }

    /**
     * Returns the name of the first warehouse row with this code, or an empty string when none
     * match.
     */
    fun getWarehouseName(warehouseCode: String): String {
        var cursor = db.rawQuery("SELECT * FROM warehouses WHERE code = ? ", arrayOf(warehouseCode))

        var warehouseName = ""
        if (cursor.moveToFirst()) {
            warehouseName = cursor.getString(cursor.getColumnIndex2("name"))
        }

        cursor.close()

        return warehouseName
    }

}
