/*
 * Lets a user edit per-product delivery quantities and statuses for one booking through a scratch
 * table, then saves the result. getItemsToTemp must run first: it empties the scratch table and
 * fills it from earlier saved delivery items, or from the booking's order items if none exist. The
 * screen then reads rows with getDeliveryTemp and getUom and edits them with updateProductTemp.
 * checkAllItemsDeliveryStatus rolls the rows up into one status, saveInfo writes the header and
 * booking status, and saveTempToItems copies the rows into the permanent items table. The scratch
 * table has no per-booking filter, so it holds one booking at a time.
 */
package com.renbedor.android.baof_summary.repository

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.baof_summary.model.DeliveryStatusModel
import com.renbedor.android.baof_summary.model.DeliveryStatusProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

class BaofSummaryDeliveryStatusRepository(context: Context) {

    /**
     * Every method uses this one writable handle, including the reads.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getDeliveryTemp(): MutableList<DeliveryStatusProduct> {
        val deliveryStatusProducts = mutableListOf<DeliveryStatusProduct>()
        // GROUP BY product_code gives one row per product. SQLite fills the ungrouped columns such
        // as system_id and product_name from one row of each group. All unit rows are then fetched
        // separately through getUom.
        val cursor = database.rawQuery("SELECT * FROM baof_summary_delivery_status_items_temp  GROUP BY product_code", null)

        while (cursor.moveToNext()) {
            val id = cursor.getString(cursor.getColumnIndex2("system_id"))
            val productName = cursor.getString(cursor.getColumnIndex2("product_name"))
            val productCode = cursor.getString(cursor.getColumnIndex2("product_code"))
            // This reads the same column as productCode, so both hold the same value.
            val productCode2 = cursor.getString(cursor.getColumnIndex2("product_code"))

            // Runs one extra query for each product row.
            val uomList = getUom(productCode2)
            deliveryStatusProducts.add(DeliveryStatusProduct(id, productCode, productName, uomList))
        }
        cursor.close()
        return deliveryStatusProducts
    }

    fun getUom(productCode :String) :ArrayList<DeliveryStatusModel>{
        val uomList = ArrayList<DeliveryStatusModel>()
        // Filters only by product code. This is correct only while the scratch table holds the
        // rows of a single booking.
        val cursor = database.rawQuery("SELECT * FROM baof_summary_delivery_status_items_temp WHERE product_code = ? ", arrayOf(productCode))

        if (cursor.moveToFirst()) {
            do {
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                // Rows copied from booking order items leave quantity, total_amount and
                // delivery_status unset until updateProductTemp writes them. The numeric getters
                // are read regardless, and delivery_status comes back null.
                val bookQuantity = cursor.getInt(cursor.getColumnIndex2("booked_quantity"))
                val dQuantity = cursor.getInt(cursor.getColumnIndex2("quantity"))
                val price = cursor.getDouble(cursor.getColumnIndex2("price"))
                val totalAmount = cursor.getDouble(cursor.getColumnIndex2("total_amount"))
                val deliveryStatus = cursor.getString(cursor.getColumnIndex2("delivery_status"))

                uomList.add(DeliveryStatusModel(productCode, uom, bookQuantity,dQuantity, price, totalAmount, deliveryStatus))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return uomList
    }

    fun getItemsToTemp(systemId: String) {
        // Clearing first stops rows from a previously opened booking mixing with this one.
        clearTempTable()

        // Saved delivery items take precedence, so reopening a booking shows its earlier edits
        // rather than the original order.
        if (checkItemsIfExist(systemId)) {
            getDeliveryItemToDeliveryTemp(systemId)
        } else {
            getBaofItemToDeliveryTemp(systemId)
        }
    }

    private fun getDeliveryItemToDeliveryTemp(systemID: String) {
        // booking_system_id is copied into the scratch table's system_id column, so system_id
        // there always holds the booking id, whichever source was used.
        val insertSQL = "INSERT INTO baof_summary_delivery_status_items_temp" +
                "(system_id , product_name , product_code , " +
                "uom , booked_quantity , quantity , price , total_amount , delivery_status) " +
                "SELECT booking_system_id, product_name, product_code, uom, booked_quantity, quantity, price, total_amount, delivery_status " +
                "FROM baof_summary_delivery_status_items WHERE booking_system_id = ?"

        try {
            database.beginTransaction()
            database.execSQL(insertSQL, arrayOf(systemID))
            database.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
        } finally {
            database.endTransaction()
        }
    }

    private fun getBaofItemToDeliveryTemp(systemID: String) {
        // Insert query to copy data
        val insertSQL = "INSERT INTO baof_summary_delivery_status_items_temp" +
                "(system_id , product_name , product_code , uom , booked_quantity , price) " +
                "SELECT system_id, product_name, item_code, unit, no_of_order, w_tax " +
                "FROM booking_account_order_items WHERE system_id = ?"
        // If the insert throws, the transaction rolls back and the error is only printed. The
        // scratch table stays empty because it was already cleared.
        try {
            database.beginTransaction() // Start a transaction
            database.execSQL(insertSQL, arrayOf(systemID))
            database.setTransactionSuccessful() // Mark the transaction as successful
        } catch (e: SQLException) {
            e.printStackTrace() // Catch any SQL exceptions
        } finally {
            database.endTransaction() // End the transaction (commit or rollback automatically)
        }
    }


    fun clearTempTable(){
        database.delete("baof_summary_delivery_status_items_temp", null, null)
    }

    /**
     * Updates every scratch row with this product and unit pair. If no row matches, nothing
     * changes and no error is raised, because the affected-row count is ignored.
     */
    fun updateProductTemp(productCode: String,uomType: String, quantity: Int, status: String, totalAmount: Double) {
        val values = ContentValues().apply {
            put("quantity", quantity)
            put("total_amount", totalAmount)
            put("delivery_status", status)
        }

        val whereClause = "product_code = ? AND uom = ?"
        val whereArgs = arrayOf(productCode, uomType)

        database.update("baof_summary_delivery_status_items_temp", values, whereClause, whereArgs)
    }

    fun saveInfo(systemId: String, autoGeneratedId: String, visit: Visit?, status: String){
        if (transactionInfoExist(systemId)){
            val values =  ContentValues().apply {
                put("delivery_status", status)
            }

            val whereClause = "booking_system_id = ?"
            val whereArgs = arrayOf(systemId)
            database.update("baof_summary_delivery_status_informations", values, whereClause, whereArgs)
        }else {
            val values = ContentValues().apply {
                put("system_id", autoGeneratedId)
                put("booking_system_id", systemId)
                // With a null visit, these five columns are written as null.
                put("visit_id", visit?.id)
                put("account_name", visit?.accountName)
                put("account_code", visit?.accountCode)
                put("branch_name", visit?.branchName)
                put("branch_code", visit?.branchCode)
                put("delivery_status", status)
                put("transaction_date", DateTimeUtils.getDateTime())
            }

            database.insert("baof_summary_delivery_status_informations", null, values)
        }

        // Runs in both branches, so the booking's own status row always gets the same status as
        // the delivery header.
        val statUpdate = ContentValues().apply {
            put("status", status)
        }

        val whereClauseUpdate = "system_id = ?"
        val whereArgsUpdate = arrayOf(systemId)
        database.update("booking_account_order_informations", statUpdate, whereClauseUpdate, whereArgsUpdate)
    }


    fun saveTempToItems(systemId: String, autoGeneratedId: String) {
        // Replaces rather than appends: the booking's old items are removed before the scratch
        // rows are copied in.
        if (checkItemsIfExist(systemId)) {
            deleteExistingItemsForUpdate(systemId)
        }

        val insertSQL = "INSERT INTO baof_summary_delivery_status_items " +
                "(system_id , booking_system_id , product_name , " +
                "product_code , uom , booked_quantity , quantity , price , total_amount , delivery_status) " +
                "SELECT ?,system_id, product_name, product_code, uom, booked_quantity, quantity, price, total_amount, delivery_status " +
                "FROM baof_summary_delivery_status_items_temp"

        try {
            database.beginTransaction() // Start a transaction
            database.execSQL(insertSQL, arrayOf(autoGeneratedId))
            database.setTransactionSuccessful() // Mark the transaction as successful
        } catch (e: SQLException) {
            e.printStackTrace() // Catch any SQL exceptions
        } finally {
            database.endTransaction() // End the transaction (commit or rollback automatically)
        }
    }

    private fun deleteExistingItemsForUpdate(systemID: String){
        val whereClause = "booking_system_id = ?"
        database.delete("baof_summary_delivery_status_items", whereClause, arrayOf(systemID))
    }

    /**
     * Returns DELIVERED only if every row says DELIVERED, NOT DELIVERED only if every row says
     * that, and otherwise PARTIAL DELIVERED. For example, DELIVERED plus NOT DELIVERED gives
     * PARTIAL DELIVERED. A row with a null status clears both flags, so it also gives PARTIAL
     * DELIVERED. An empty table leaves both flags true and gives DELIVERED.
     */
    fun checkAllItemsDeliveryStatus(): String {
        val cursor = database.rawQuery("SELECT * FROM baof_summary_delivery_status_items_temp", null)
        var status = "DELIVERED"

        try {
            var allDelivered = true
            var allNotApplied = true


            while (cursor.moveToNext()) {
                val deliveryStatus = cursor.getString(cursor.getColumnIndex2("delivery_status"))

                if (deliveryStatus != "DELIVERED") {
                    allDelivered = false
                }

                if (deliveryStatus != "NOT DELIVERED") {
                    allNotApplied = false
                }
            }

            // allDelivered is checked first, so it wins when both flags are still true, which
            // happens only with no rows.
            status = if (allDelivered) {
                "DELIVERED" // All items are delivered
            } else if (allNotApplied) {
                "NOT DELIVERED" // All items are not delivered
            } else {
                "PARTIAL DELIVERED" // Mixed statuses
            }
        } catch (e: SQLException) {
            e.printStackTrace()
            // An empty string tells the caller the status could not be worked out.
            status = ""
        }
        cursor.close()
        return status
    }

    /**
     * True when at least one header row exists for the booking. saveInfo uses it to choose between
     * update and insert.
     */
    private fun transactionInfoExist(systemId: String) : Boolean{
        val query = "SELECT * FROM baof_summary_delivery_status_informations WHERE booking_system_id = ?"
        val cursor = database.rawQuery(query, arrayOf(systemId))

        val exist = cursor.count > 0
        cursor.close()
        return exist
    }

    /**
     * True when saved delivery items exist for the booking. It decides both where the scratch
     * table is loaded from and whether old items are deleted before saving.
     */
    private fun checkItemsIfExist(systemId: String) :Boolean{
        val query = "SELECT * FROM baof_summary_delivery_status_items WHERE booking_system_id = ?"
        val cursor = database.rawQuery(query, arrayOf(systemId))

        val exist = cursor.count > 0
        cursor.close()
        return exist
    }

    fun checkIfUploaded(bookingSystemID: String) : Boolean{
        // True only when a header row for the booking has upload_status equal to 1.
        val query = "SELECT * FROM baof_summary_delivery_status_informations WHERE booking_system_id = ? AND upload_status = 1"
        val cursor = database.rawQuery(query, arrayOf(bookingSystemID))

        val exist = cursor.count > 0
        cursor.close()
        return exist
    }

}
