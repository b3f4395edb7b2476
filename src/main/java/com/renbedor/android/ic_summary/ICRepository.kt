package com.renbedor.android.ic_summary

import android.content.ContentValues
import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

class ICRepository(val context: Context) {
    private val database = RenbedorDatabase.getInstance(context).writableDatabase

    fun transferProductToTemp(uniqueId: String, visit: Visit): Boolean {
        // The temp table is emptied first so it holds only rows from this call.
        clearTempTable()
        // GROUP BY keeps one row per item code, uom and date. Newer dates sort first.
        val cursor = database.rawQuery("SELECT * FROM inventory_count_items WHERE inventory_count_info_unique_id =? GROUP BY product_item_code, uom, selected_date ORDER BY selected_date DESC", arrayOf(uniqueId))
        while (cursor.moveToNext()) {
            val cv = ContentValues().apply {
                put("inventory_location", cursor.getString(cursor.getColumnIndex2("inventory_location")))
                put("product_name", cursor.getString(cursor.getColumnIndex2("product_name")))
                put("product_item_code", cursor.getString(cursor.getColumnIndex2("product_item_code")))
                put("uom", cursor.getString(cursor.getColumnIndex2("uom")))
                put("price_with_tax", cursor.getString(cursor.getColumnIndex2("price_with_tax")))
                put("price_without_tax", cursor.getString(cursor.getColumnIndex2("price_without_tax")))
                // The count fields are not copied. Each row starts at -1, and selected_date is set
                // to today.
                put("beginning_inventory", -1)
                put("transfer_in", -1)
                put("transfer_out", -1)
                put("suggested_order", -1)
                put("stock_availability", cursor.getString(cursor.getColumnIndex2("stock_availability")))
                put("stock_weight", 0)
                put("product_status", 0)
                put("selected_date", DateTimeUtils.getDate())
                put("is_adjustment", 0)
            }
            // This holds the item code. productExist matches it against product_item_code.
            val productName = cv.getAsString("product_item_code")
            val uom = cv.getAsString("uom")
            val date = DateTimeUtils.getDate()
            // Items already counted today for the same account and branch are left out.
            if (!productExist(visit, productName, uom, date)) {
                database.insert("inventory_count_items_temp", null, cv)
            }
        }
        cursor.close()
        // Returns true whenever the loop finishes, even if no rows were inserted.
        return true
    }

    private fun productExist(visit: Visit, itemCode: String, uom: String, date: String): Boolean {
        val query = "SELECT unique_id FROM inventory_count_informations " +
                "WHERE account_code = ? " +
                "AND branch_code = ? " +
                "AND strftime('%Y-%m-%d', date_created) = ?"
        val sql = "SELECT * FROM inventory_count_items " +
                "WHERE inventory_count_info_unique_id IN($query) " +
                "AND product_item_code = ? " +
                "AND uom = ?"
        // Argument order follows the placeholders: the three subquery values come before the item
        // code and uom.
        val cursor = database.rawQuery(sql, arrayOf("${visit.accountCode}", "${visit.branchCode}", date, itemCode, uom))
        val isExist = cursor.count > 0
        cursor.close()
        return isExist
    }

    fun clearTempTable() {
        database.delete("inventory_count_items_temp", null, null)
    }
}
