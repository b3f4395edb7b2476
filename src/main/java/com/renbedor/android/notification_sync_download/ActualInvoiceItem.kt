/*
 * Reads one invoice line item from a streaming JsonReader and stores it in actual_invoice_items.
 * It also keeps a monthly total in actual_invoice_per_month, keyed by account, branch, the year
 * and month of the invoice date, product and unit. parseItemsV2 and parseItemsV3 differ only in
 * which JSON keys fill which columns and which quantity column feeds the total. For a deleted
 * item, its quantity is subtracted from the total and its row is removed. Otherwise the total gets
 * the change from any stored quantity, and the row is inserted or replaced.
 * updateOfInsertNewSummary chooses between UPDATE and INSERT by first counting matching summary
 * rows.
 */
package com.renbedor.android.notification_sync_download

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken

class ActualInvoiceItem {

    /**
     * These are the JSON keys read by the parsers. The second group gives parseItemsV3 other
     * sources for price, quantity, unit and system number.
     */
    companion object {
        private const val JSON_QUANTITY = "quantity"
        private const val JSON_UNIT_OF_MEASURE = "unit_of_measure"
        private const val JSON_SYSTEM_INVOICE_NUMBER = "system_invoice_number"
        private const val JSON_PRICE = "price"
        private const val JSON_ID = "id"
        private const val JSON_INVOICE_NUMBER = "invoice_number"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_PRODUCT_NAME = "product_name"
        private const val JSON_DELETED = "deleted"

        private const val JSON_PRICE_W_TAX = "price_with_tax"
        private const val JSON_UOM = "uom"
        private const val JSON_QUANTITY_INVOICED = "quantity_invoiced"
        private const val JSON_QUANTITY_RECEIVED = "quantity_received"
        private const val JSON_SALES_ORDER_NUMBER = "sales_order_number"
    }

    @Throws(Exception::class)
    fun parseItemsV2(reader: JsonReader, accountCode: String, branchCode: String, invoiceDate: String, database: SQLiteDatabase) {
        // Keys here are actual_invoice_items column names, not JSON names.
        val values = ContentValues()
        var deleted = false

        reader.beginObject()
        while (reader.hasNext()) {

            val name = reader.nextName()

            // A key whose value is JSON null is consumed and leaves its column unset.
            if(reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when(name) {
                JSON_ID -> values.put("online_id", reader.nextInt())
                JSON_PRICE -> values.put("price", reader.nextDouble())
                JSON_QUANTITY -> values.put("quantity", reader.nextDouble())
                JSON_UNIT_OF_MEASURE -> values.put("unit_of_measure", reader.nextString())

                JSON_PRODUCT_CODE -> values.put("product_code", reader.nextString())
                JSON_PRODUCT_NAME -> values.put("product_name", reader.nextString())
                JSON_INVOICE_NUMBER -> values.put("invoice_number", reader.nextString())
                JSON_SYSTEM_INVOICE_NUMBER -> values.put("system_invoice_number", reader.nextString())
                // Any nonzero value marks the item as deleted. The flag is only used for branching
                // and is never stored as a column.
                JSON_DELETED -> {
                    val del = reader.nextInt()
                    deleted = del != 0
                }
                else -> reader.skipValue()
            }

        }
        reader.endObject()

        // quantity, product_code, unit_of_measure and online_id must all be present, because both
        // branches below dereference them.
        var qty = values.getAsDouble("quantity")

        // For example, a deleted item with quantity 5 takes 5 off its monthly total, and then its
        // row is removed.
        if(deleted) {
            updateOfInsertNewSummary(accountCode, branchCode, invoiceDate, values.getAsString(
                "product_code"), -qty!!, values.getAsString(
                "unit_of_measure"), database)

            database.delete("actual_invoice_items", "online_id" + "=?", arrayOf(values.getAsString(
                "online_id")))
        }
        else {

            // For example, if the stored quantity is 3 and the incoming one is 5, the total grows
            // by 2 so that it matches the replaced row. A new item adds its full quantity.
            if(productExists(values.getAsString("online_id"), database)) {
                qty = qty!!-getInvoiceItemQuantity(values.getAsString("online_id"), database)
            }

            updateOfInsertNewSummary(accountCode, branchCode, invoiceDate, values.getAsString(
                "product_code"), qty!!, values.getAsString(
                "unit_of_measure"), database)

            // When the row clashes on a unique key, the old row is replaced instead of the insert
            // failing.
            database.insertWithOnConflict(
                "actual_invoice_items",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }
    }

    @Throws(Exception::class)
    fun parseItemsV3(reader: JsonReader, accountCode: String, branchCode: String, invoiceDate: String, database: SQLiteDatabase) {
        val values = ContentValues()
        var deleted = false

        reader.beginObject()
        while (reader.hasNext()) {

            val name = reader.nextName()

            if(reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when(name) {
                JSON_ID -> values.put("online_id", reader.nextInt())
                // In this version price_with_tax is stored as price, quantity_received as
                // quantity, uom as unit_of_measure, sales_order_number as system_invoice_number
                // and quantity_invoiced as quantity_received.
                JSON_PRICE_W_TAX -> values.put("price", reader.nextDouble())
                JSON_QUANTITY_RECEIVED -> values.put("quantity", reader.nextDouble())
                JSON_UOM -> values.put("unit_of_measure", reader.nextString())

                JSON_PRODUCT_CODE -> values.put("product_code", reader.nextString())
                JSON_PRODUCT_NAME -> values.put("product_name", reader.nextString())
                JSON_INVOICE_NUMBER -> values.put("invoice_number", reader.nextString())
                JSON_SALES_ORDER_NUMBER -> values.put("system_invoice_number", reader.nextString())
                JSON_QUANTITY_INVOICED -> values.put("quantity_received", reader.nextDouble())
                JSON_DELETED -> {
                    val del = reader.nextInt()
                    deleted = del != 0
                }
                else -> reader.skipValue()
            }

        }
        reader.endObject()

        // Here the monthly total follows the quantity_received column, which holds the JSON
        // quantity_invoiced value.
        var qty = values.getAsDouble("quantity_received")

        if(deleted) {
            updateOfInsertNewSummary(accountCode, branchCode, invoiceDate, values.getAsString(
                "product_code"), -qty!!, values.getAsString(
                "unit_of_measure"), database)

            database.delete("actual_invoice_items", "online_id" + "=?", arrayOf(values.getAsString(
                "online_id")))
        }
        else {

            if(productExists(values.getAsString("online_id"), database)) {
                // The change is measured against the stored quantity_received, the same column
                // this version totals.
                qty = qty!!-getInvoiceItemInvoicedQuantity(values.getAsString("online_id"), database)
            }

            updateOfInsertNewSummary(accountCode, branchCode, invoiceDate, values.getAsString(
                "product_code"), qty!!, values.getAsString(
                "unit_of_measure"), database)

            database.insertWithOnConflict(
                "actual_invoice_items",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }
    }

    /**
     * Returns true when any row has this online_id, which decides whether the total gets a change
     * or the full quantity.
     */
    private fun productExists(onlineId: String, database: SQLiteDatabase): Boolean {
        val query = "online_id" + "=?"
        val count = DatabaseUtils.queryNumEntries(database, "actual_invoice_items", query, arrayOf(onlineId))

        return count > 0
    }

    private fun summaryExists(clientAccountCode: String, branchCode: String, invoiceDate: String, productCode: String, uom: String, database: SQLiteDatabase): Boolean {
        // strftime('%Y-%m', ?) cuts the invoice date down to year and month, so the date must be
        // in a form that SQLite date functions accept.
        val query = "account_code" + "=? AND " + "branch_code" + "=?" +
                " AND " + "invoice_year_month" + " = strftime('%Y-%m', ?) AND " + "product_code" + "=? AND " + "uom" + "=?"
        val count = DatabaseUtils.queryNumEntries(database, "actual_invoice_per_month",
            query, arrayOf(clientAccountCode, branchCode, invoiceDate, productCode, uom)
        )

        return count > 0
    }

    private fun getInvoiceItemQuantity(onlineId: String, database: SQLiteDatabase): Double {
        // Only one row is read. The result is 0.0 when no row matches, so a missing item counts as
        // zero.
        val cursor: Cursor = database.query("actual_invoice_items",
            arrayOf("quantity"), "online_id" + "=?", arrayOf(onlineId), null, null, null, "1")
        var qty = 0.0

        if(cursor.moveToNext()) {
            qty = cursor.getDouble(0)
        }

        cursor.close()
        return qty
    }

    private fun getInvoiceItemInvoicedQuantity(onlineId: String, database: SQLiteDatabase): Double {
        val cursor: Cursor = database.query("actual_invoice_items",
            arrayOf("quantity_received"), "online_id" + "=?", arrayOf(onlineId), null, null, null, "1")
        var qty = 0.0

        if(cursor.moveToNext()) {
            qty = cursor.getDouble(0)
        }

        cursor.close()
        return qty
    }

    private fun updateSummary(
        accountCode: String,
        branchCode: String,
        invoiceDate: String,
        productCode: String,
        quantity: Double,
        uom: String,
        database: SQLiteDatabase
    ) {

        // The signed quantity is added in SQL, so a negative value from a deletion lowers the
        // total. The value is bound as text, and the addition converts it to a number.
        database.execSQL("UPDATE " + "actual_invoice_per_month" + " SET " + "quantity" + " = " +
                "quantity" + " + ? " +
                " WHERE " + "account_code" + "=? AND " + "branch_code" + "=?" +
                " AND " + "invoice_year_month" + " = strftime('%Y-%m', ?) AND " + "product_code" + "=? AND " + "uom" + "=?",
            arrayOf(quantity.toString(), accountCode, branchCode, invoiceDate, productCode, uom))
    }

    private fun insertNewSummary(
        accountCode: String,
        branchCode: String,
        invoiceDate: String,
        productCode: String,
        quantity: String,
        uom: String,
        database: SQLiteDatabase
    ) {
        // Only the year and month are stored, so all invoices in a month share one row per product
        // and unit.
        val query = "INSERT INTO " + "actual_invoice_per_month" + "(" + "account_code" + "," + "branch_code" + "," + "invoice_year_month" + "," + "product_code" + "," + "uom" + "," +
                "quantity" +
                ") VALUES (?,?,strftime('%Y-%m', ?),?,?,?)"

        database.execSQL(query, arrayOf(accountCode, branchCode, invoiceDate, productCode, uom, quantity))
    }

    private fun updateOfInsertNewSummary(
        accountCode: String,
        branchCode: String,
        invoiceDate: String,
        productCode: String,
        quantity: Double,
        uom: String,
        database: SQLiteDatabase
    ) {

        // When a deletion has no matching summary row, a new row is inserted holding the negative
        // quantity.
        if(summaryExists(accountCode, branchCode, invoiceDate, productCode, uom, database)) {
            updateSummary(accountCode, branchCode, invoiceDate, productCode, quantity, uom, database)
        }
        else {
            insertNewSummary(accountCode, branchCode, invoiceDate, productCode, quantity.toString(), uom, database)
        }
    }

}
