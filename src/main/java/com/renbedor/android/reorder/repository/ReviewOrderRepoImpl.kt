/*
 * Answers two order-review lookups from SQLite: which of the booking and van order form functions
 * are assigned, and how much stock the warehouse holds for a product. Each method runs one query
 * and closes its cursor through use.
 */
package com.renbedor.android.reorder.repository

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorFunctionType

import javax.inject.Inject

class ReviewOrderRepoImpl @Inject constructor(
    private val database: SQLiteDatabase
) : ReviewOrderRepo {


    override fun getOrderForms(): List<String> {
        val orderForms = mutableListOf<String>()
        val bookingOrderFormType = RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM
        val vaofFormType = RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM
        // Both enum names are written into the SQL as quoted literals. The result holds one name
        // per matching assignment row, so a name assigned more than once appears more than once.
        val sql = """
        SELECT function_name
        FROM renbedor_function_assignments
        WHERE function_name IN (
            '$bookingOrderFormType',
            '$vaofFormType'
        )
    """.trimIndent()
        database.rawQuery(sql, null) .use { cursor ->
            val orderFormColumn = cursor.getColumnIndexOrThrow("function_name")
            while (cursor.moveToNext()) {
              val orderForm = cursor.getString(orderFormColumn)
                orderForms.add(orderForm)
            }
        }
        return orderForms
    }

    override fun getWarehouseInventory(productCode: String): Double {
        val SQL = """
SELECT product_quantity
FROM warehouse_products
WHERE product_item_code = ?
    """.trimIndent()

        // Only the first matching row is read, and 0.0 is returned when the product has no
        // warehouse row.
        return database.rawQuery(SQL, arrayOf(productCode)).use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow("product_quantity")
                cursor.getDouble(columnIndex)
            } else 0.0
        }
    }
}
