/*
 * Copies the distinct product codes of one saved transaction into two carried-products tables,
 * marking each product as carried for a branch. This runs only when the save_to_carried_to_upload
 * setting is on. The setting is read once, when the object is built, so a later change needs a new
 * instance. The caller passes the transaction id and one of the three companion constants, which
 * picks the item table to read.
 */
package com.renbedor.android.tablestructures.models

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.tablestructures.GeneralSettingsTable

class CarriedProductsModel(context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val saveToCarriedSettings = GeneralSettingsTable.getSettings(context, "save_to_carried_to_upload", false)

    companion object {
        const val INVENTORY_COUNT = "INVENTORY_COUNT"
        const val BOOKING_ACCOUNT_ORDER_FORM = "BOOKING_ACCOUNT_ORDER_FORM"
        const val RETAIL_PRICE_MONITORING = "RETAIL_PRICE_MONITORING"
    }

    fun saveTransactionItemAsCarriedProducts(systemId: String, branchCode: String?, function: String) {
        if (!saveToCarriedSettings) return

        // Each query groups by its product column, so a product that appears on several lines is
        // copied once per call.
        val sql = when (function) {
            INVENTORY_COUNT -> {
                " SELECT product_item_code FROM inventory_count_items WHERE inventory_count_info_unique_id =? " +
                        " GROUP BY product_item_code"
            }
            BOOKING_ACCOUNT_ORDER_FORM -> {
                " SELECT item_code FROM booking_account_order_items WHERE system_id =? " +
                        " GROUP BY item_code"
            }
            RETAIL_PRICE_MONITORING -> {
                " SELECT product_item_code FROM price_monitoring_own_products WHERE price_monitoring_report_information_id =? " +
                        " GROUP BY product_item_code"
            }
            else -> ""
        }

        // The one bound argument, systemId, is matched against the chosen table's own link column,
        // for example inventory_count_info_unique_id for INVENTORY_COUNT.
        val cursor = db.rawQuery(sql, arrayOf(systemId))
        if (cursor.moveToFirst()) {
            do {
                // Both tables get the same three values, and carried is always 1. insert is called
                // without a conflict rule, so a row that breaks a constraint is not written, and
                // the loop goes on to the next product.
                val cv = ContentValues()
                cv.put("branch_code", branchCode)
                cv.put("product_code", cursor.getString(0))
                cv.put("carried", 1)
                db.insert("products_carried_per_branches", null, cv)

                val cv2 = ContentValues()
                cv2.put("branch_code", branchCode)
                cv2.put("product_code", cursor.getString(0))
                cv2.put("carried", 1)
                db.insert("products_carried_per_transaction", null, cv2)

            } while (cursor.moveToNext())
        }
        cursor.close()
    }
}
