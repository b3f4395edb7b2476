package com.renbedor.android.sfa2_stock_returns.repository

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_stock_returns.model.StockReturnFinalizeData
import com.renbedor.android.sfa2_stock_returns.model.StockReturnProduct
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.UomUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.round

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both constructor arguments are read once at construction, so the database handle and context
 * below stay fixed for the lifetime of this singleton and are shared by every caller.
 */
@Singleton
class Sfa2StockReturnsFinalizesRepository @Inject constructor(
    private val application: Application,
    db: RenbedorDatabase
) {



    /**
     * Every query, insert and delete in this class goes through this one handle, so the helpers
     * called by saveFinalizedTransaction all run inside the transaction it begins.
     */
    private val database: SQLiteDatabase = db.writableDatabase
    private val context = application.applicationContext


    // Helper function for rounding
    private fun roundToTwoDecimals(value: Double): Double {
        // Scales by 100, rounds to the nearest whole number and scales back; kotlin.math.round
        // breaks ties toward the even neighbour, so 0.125 becomes 12.5, rounds to 12 and returns
        // 0.12.
        return round(value * 100) / 100
    }



    /**
     * Runs on the IO dispatcher and returns true only when the header, every line row and every
     * status row are written and the temp table delete has been attempted; otherwise it returns
     * false and nothing from this call is kept.
     */
    suspend fun saveFinalizedTransaction(
        documentNumber: String,
        products: List<StockReturnProduct>,
        visit: Visit?,
        autoGenerateId: String,
        finalizeData: StockReturnFinalizeData
    ): Boolean = withContext(Dispatchers.IO) {

        try {
            // Opening the transaction first lets any failure below undo the header insert as well,
            // so a half-saved return never stays in the tables.
            database.beginTransaction()


            // The returned row id becomes the parent key of every line row, so the header must be
            // inserted before saveFinalizedProducts runs.
            val transactionId = saveFinalizedMainTransactionComplete(documentNumber, visit, autoGenerateId, finalizeData)

            // The transaction is ended once in the finally block
            if (transactionId == -1L) {
                Log.e("StockReturnsFinalize", "Failed to save main transaction")
                // Returning without setTransactionSuccessful makes endTransaction in the finally
                // block roll back, and the same holds for the two early returns below.
                return@withContext false
            }

            // SAVE PRODUCTS FROM TEMP TABLE
            if (!saveFinalizedProducts( transactionId, autoGenerateId)) {
                Log.e("StockReturnsFinalize", "Failed to save products")

                return@withContext false
            }

            // SAVE PRODUCT STATUS

            if (!saveProductStatus(products, autoGenerateId)) {
                // Status rows come from the caller's products list, not from the temp table, so
                // their count and quantities follow that list even if it differs from the temp
                // rows.
                Log.e("StockReturnsFinalize", "Failed to save product status")
                return@withContext false
            }


            // The temp rows are deleted inside the same transaction, so a rollback leaves them in
            // place; this call catches its own errors, so a failed delete is only logged and the
            // commit still goes ahead.
            clearTempTableAfterFinalize()

            // Only this call makes endTransaction commit; every path that skips it discards all
            // inserts made since beginTransaction.
            database.setTransactionSuccessful()
            return@withContext true

        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error saving transaction: ${e.message}", e)
            // A thrown exception from any step also skips setTransactionSuccessful, so it ends in
            // a rollback and a false result.
            return@withContext false
        } finally {
            // Runs on every path, including the early returns, so the transaction is always closed
            // exactly once.
            database.endTransaction()
        }
    }

    /**
     * Builds the header row from the visit, shared preferences and finalizeData, and returns the
     * new row id, or -1 when SQLite's insert fails.
     */
    private fun saveFinalizedMainTransactionComplete(
        documentNumber: String,
        visit: Visit?,
        autoGenerateId: String,
        finalizeData: StockReturnFinalizeData
    ): Long {
        // The same "renbedor" preferences file supplies the warehouse, user and company values
        // below.
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        val values = ContentValues().apply {
            // Visit info
            put("visit_id", visit?.id)
            // With a null visit, visit_id is stored as NULL and the four account and branch
            // columns as empty strings.
            put("account_code", visit?.accountCode ?: "")
            put("account_name", visit?.accountName ?: "")
            put("branch_code", visit?.branchCode ?: "")
            put("branch_name", visit?.branchName ?: "")

            // Stock Return Reference Data
            put("transaction_date", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
            // Both identifiers are stored on the header so later reads can find it by either the
            // document number or the device id.
            put("product_out_doc_num", documentNumber)
            put("device_auto_generated_id", autoGenerateId)

            // Warehouse Data
            put("warehouse_code", prefs.getString("warehouse_code", ""))
            // Missing warehouse preferences fall back to empty strings rather than failing the
            // insert.
            put("warehouse_name", prefs.getString("warehouse_name", ""))

            // Customer Data - USE finalizeData.customerName and finalizeData.customerContact
            put("audience_name", finalizeData.customerName)
            put("audience_email", finalizeData.customerContact)

            // A missing user_id preference stores 0.
            put("user_id", prefs.getInt("user_id", 0))
            // The stored username is passed through AesHelper.decrypt before it is saved.
            put("user_name", AesHelper.decrypt(prefs.getString("username", "")))

            put("company_id", prefs.getString("company_id", ""))

            // Stock Return Specific Data (from finalizeData)
            put("has_change_product", if (finalizeData.hasVan) 1 else 0)
            put("product_status", finalizeData.productStatus)
            put("return_condition", finalizeData.returnCondition)

            // Trade Product Data
            put("trade_product_count", finalizeData.tradeCount)
            put("trade_product_total_value", finalizeData.tradeAmount)

            // Van Product Data
            put("van_product_count", if (finalizeData.hasVan) finalizeData.vanCount else 0)
            // Van columns are zeroed whenever hasVan is false, so hasVan false with vanCount 5 and
            // vanAmount 80.0 still stores 0 and 0.0; has_change_product mirrors the same flag as 1
            // or 0.
            put("van_product_total_value", if (finalizeData.hasVan) finalizeData.vanAmount else 0.0)

            // Other fields
            put("from_van_account_transaction", 0)
            put("van_account_transaction_id", "")
            put("van_account_transaction_auto_generated_invoice", "")
            put("var_collection_deducted", 0)
            // The header always starts with uploaded at 0 and the van-account fields at zero or
            // empty text.
            put("uploaded", 0)
        }


        // SQLiteDatabase.insert returns -1 on failure instead of throwing, which is why the caller
        // checks for -1L.
        return database.insert("return_from_trade_transactions", null, values)
    }

    /**
     * Copies each temp-table row into return_from_trade_trade_products under the given header id
     * and returns false on the first failed insert or on any exception.
     */
    private fun saveFinalizedProducts(transactionId: Long, autoGenerateId: String): Boolean {
        try {
            val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            val companyId = prefs.getString("company_id", "")

            // Get products from temp table
            val cursor = database.rawQuery("SELECT * FROM sfa2_stock_return_temp", null)

            // Rows are read in whatever order the temp table returns them; an empty temp table
            // skips the loop and returns true, leaving a header with no lines.
            while (cursor.moveToNext()) {
                // Use column names for better clarity
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                // trade_quantity is stored under this name and is also written as the bad product
                // count below.
                val catchWeight = cursor.getDouble(cursor.getColumnIndex2("trade_quantity"))

                // Skip products with negative quantity
                if (catchWeight < 0) continue

                val values = ContentValues().apply {
                    // Parent transaction ID (from return_from_trade_transactions)
                    put("return_from_trade_transaction_id", transactionId)

                    put("product_item_code", itemCode)
                    // Each line triggers its own products lookup; an unknown or blank item code
                    // stores an empty name.
                    put("product_name", getProductName(itemCode))
                    put("uom", cursor.getString(cursor.getColumnIndex2("uom")))

                    put("trade_quantity", catchWeight)

                    put("return_reason", cursor.getString(cursor.getColumnIndex2("return_reason")))

                    // PRICES - only prices, NO amount calculations
                    val priceWithTax = cursor.getString(cursor.getColumnIndex2("price_w_tax"))?.toDoubleOrNull() ?: 0.0

                    // Both price columns are read as text and parsed, so null or non-numeric text
                    // such as "abc" stores 0.0 instead of failing the row.
                    put("price_with_tax", priceWithTax)

                    val priceWoTax = cursor.getString(cursor.getColumnIndex2("price_without_tax"))?.toDoubleOrNull() ?: 0.0

                    put("price_without_tax", priceWoTax)

                    put("company_id", companyId)


                    // Every line gets good_product_count -1 and the full quantity as
                    // bad_product_count, so a quantity of 4.0 stores 4.0 bad.
                    put("good_product_count", -1)
                    put("bad_product_count", catchWeight)

                    // This id is the key getFinalizedProducts filters on to read the lines back.
                    put("return_from_trade_auto_generated_id", autoGenerateId)
                }

                val id = database.insert("return_from_trade_trade_products", null, values)
                if (id == -1L) {
                    Log.e("StockReturnsFinalize", "Failed to save product from temp table")
                    // The cursor is closed before returning false so the caller can roll back with
                    // no open query on the table.
                    cursor.close()
                    return false
                }
            }
            cursor.close()
            return true
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error saving products: ${e.message}", e)
            // Exceptions are turned into false, which the caller treats like a failed insert.
            return false
        }
    }

    // Adds the temp table's returned products to warehouse inventory
    private fun adjustInventory(products: List<StockReturnProduct>, finalizeData: StockReturnFinalizeData): Boolean {
        return try {
            val cursor = database.rawQuery("SELECT * FROM sfa2_stock_return_temp", null)

            while (cursor.moveToNext()) {
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                val catchWeight = cursor.getDouble(cursor.getColumnIndex2("trade_quantity"))

                // Add good products to inventory (Trade side)
                if (catchWeight > 0) {
                    val hashMap = UomUtils.getSmallestConversion(itemCode, catchWeight, uom, database)
                    val smallestUom = hashMap[UomUtils.HASH_SMALLEST_UOM] as String
                    val smallestQty = hashMap[UomUtils.HASH_QUANTITY] as Double

                    val added = addGoodProductToInventory(smallestUom, itemCode, smallestQty)
                    if (!added) {
                        Log.e("StockReturnsFinalize", "Failed to add product to inventory: $itemCode")
                        cursor.close()
                        return false
                    }
                }
            }
            cursor.close()
            true
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error adjusting inventory: ${e.message}", e)
            false
        }
    }

    private fun saveReturnReasons(finalizeData: StockReturnFinalizeData, autoGeneratedId: String, visit: Visit? = null): Boolean {
        try {
            // For Stock Returns, we'll save a general return reason
            // But we need to check if finalizeData.returnReasonObject exists
            if (finalizeData.returnReasonObject == null) return true

            val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            val companyId = prefs.getString("company_id", "")
            val values = ContentValues().apply {
                put("return_reason_id", 0) // No specific reason ID for Stock Returns
                put("return_reason_type", "SFA2_DEFAULT") // Type for SFA2
                put("return_reason_name", "SFA2 Stock Return") // Default reason name
                put("return_reason_condition", "DEFAULT")
                put("return_reason_amount_computed", finalizeData.tradeAmount)
                put("return_reason_product_computed_amount", finalizeData.tradeAmount)
                put("branch_code", visit?.branchCode ?: "")
                put("branch_name", visit?.branchName ?: "")
                put("account_code", visit?.accountCode ?: "")
                put("account_name", visit?.accountName ?: "")
                put("company_id", companyId)
                put("return_reason_auto_generated_id", autoGeneratedId)
                put("uploaded", 0)
            }
            val returnReasonId = database.insert("return_reason_applied", null, values)
            if (returnReasonId > 0) {
                return true
            }
            Log.e("StockReturnsFinalize", "Failed to insert return reason")
            return false
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error saving return reasons: ${e.message}", e)
            return false
        }
    }

    // Save product status
    private fun saveProductStatus(products: List<StockReturnProduct>, autoGeneratedId: String): Boolean {
        try {
            products.forEach { product ->

                val reasonId = getReturnReasonId(product.returnReason)

                val values = ContentValues().apply {
                    put("return_from_trade_auto_generated_id", autoGeneratedId)
                    put("item_code", product.productCode)
                    put("uom", product.uom)
                    put("status", 0)
                    // An empty reason is stored as "No reason specified", while its id lookup
                    // below returns "0".
                    put("reason", product.returnReason.takeIf { it.isNotEmpty() } ?: "No reason specified")
                    put("quantity", product.quantity)
                    // The id is stored as the text returned by getReturnReasonId, not as a number.
                    put("return_reason_id", reasonId)
                }

                val id = database.insert("product_status_reason", null, values)
                if (id < 0) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error saving product status: ${e.message}", e)
            return false
        }
    }


    /**
     * Maps a reason name to the online_id of the first active, non-deleted return_reason row whose
     * reasons column matches it exactly; an empty name, no match, a NULL online_id or an exception
     * all give "0".
     */
    private fun getReturnReasonId(reasonName: String): String {

        // If reason is empty, use default
        if (reasonName.isEmpty()) {
            Log.d("StockReturnsFinalize", "Empty reason name, returning default reason ID")
            return "0"
        }

        return try {
            // The name is bound as a query argument, so quotes or other SQL characters in it are
            // matched literally.
            val cursor = database.rawQuery(
                """
            SELECT online_id 
            FROM return_reason 
            WHERE reasons = ? 
            AND active = 1 
            AND deleted = 0
            LIMIT 1
            """.trimIndent(),
                arrayOf(reasonName)
            )

            // cursor.use closes the cursor on both branches and when getString throws.
            cursor.use {
                if (it.moveToFirst()) {
                    // Found the reason in database, return its reason_id (online_id)
                    val onlineId = it.getString(0) ?: "0"
                    Log.d("StockReturnsFinalize", "Found reason_id: $onlineId for reason: $reasonName")

                    onlineId
                } else {
                    // Reason not found in database
                    // Return default "0"
                    Log.w("StockReturnsFinalize", "No reason_id found for reason: $reasonName, using default '0'")
                    "0"
                }
            }
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error getting return reason ID for '$reasonName': ${e.message}", e)
            "0"
        }
    }


    /**
     * Returns the name of the first products row with this item code, or an empty string for a
     * blank code, no match, a NULL name or any exception.
     */
    private fun getProductName(itemCode: String?): String {
        if (itemCode.isNullOrBlank()) {
            return ""
        }

        return try {
            val cursor = database.rawQuery(
                "SELECT name FROM products WHERE item_code = ?",
                arrayOf(itemCode)
            )

            var productName = ""
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the column is absent, which the catch below
                // turns into an empty name.
                productName = cursor.getString(cursor.getColumnIndexOrThrow("name")) ?: ""
            }
            cursor.close()

            productName
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error getting product name: ${e.message}", e)
            ""
        }
    }

    // Get finalized products
    fun getFinalizedProducts(autoGeneratedId: String): List<StockReturnProduct> {
        return try {
            val cursor = database.rawQuery(
                """
            SELECT 
                product_item_code,
                product_name,
                uom,
                trade_quantity,
                return_reason,
                price_with_tax
            FROM return_from_trade_trade_products
            WHERE return_from_trade_auto_generated_id = ?
            ORDER BY product_item_code
            """.trimIndent(),
                arrayOf(autoGeneratedId)
            )

            val products = mutableListOf<StockReturnProduct>()

            while (cursor.moveToNext()) {

                // The amount is not stored on the line rows, so it is derived here from quantity
                // and price with tax.
                val quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("trade_quantity"))

                val priceWithTax = cursor.getDouble(cursor.getColumnIndexOrThrow("price_with_tax"))


                val amount = quantity * priceWithTax
                // For quantity 3.0 and price 1.125 the raw amount 3.375 becomes 337.5, rounds to
                // the even 338 and is returned as 3.38.
                val roundedAmount = roundToTwoDecimals(amount)


                val productCode = cursor.getString(cursor.getColumnIndexOrThrow("product_item_code"))
                val productName = cursor.getString(cursor.getColumnIndexOrThrow("product_name"))
                val uom = cursor.getString(cursor.getColumnIndexOrThrow("uom"))
                // These strings are passed straight to the model, so NULL columns reach
                // StockReturnProduct as null values.
                val returnReason = cursor.getString(cursor.getColumnIndexOrThrow("return_reason"))

                val product = StockReturnProduct(
                    productCode = productCode,
                    productName = productName,
                    uom = uom,
                    price = priceWithTax,
                    quantity = quantity,
                    returnReason = returnReason,
                    totalAmount = roundedAmount
                )
                products.add(product)
            }
            cursor.close()
            products
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error getting finalized products: ${e.message}", e)
            // Callers cannot tell a failed read from an id that has no lines, since both return an
            // empty list.
            emptyList()
        }
    }


    // Add good product to inventory (Trade side)
    private fun addGoodProductToInventory(uom: String, itemCode: String, quantity: Double): Boolean {
        try {
            // Check in Trade warehouse
            val cursor = database.rawQuery(
                "SELECT * FROM warehouse_products WHERE unit_of_measure = ? AND product_item_code = ?",
                arrayOf(uom, itemCode)
            )

            if (cursor.moveToFirst()) {
                // Update existing
                val currentQty = cursor.getDouble(cursor.getColumnIndex2("product_quantity"))
                val newQty = currentQty + quantity

                val values = ContentValues().apply {
                    put("product_quantity", newQty)
                }

                val updated = database.update(
                    "warehouse_products",
                    values,
                    "unit_of_measure = ? AND product_item_code = ?",
                    arrayOf(uom, itemCode)
                )
                cursor.close()

                if (updated > 0) {
                    Log.d("StockReturnsFinalize", "Updated warehouse inventory for $itemCode ($uom): +$quantity = $newQty")
                    return true
                } else {
                    Log.e("StockReturnsFinalize", "Failed to update warehouse inventory for $itemCode")

                    return false
                }
            } else {
                // Insert new
                cursor.close()

                val values = ContentValues().apply {
                    putNull("online_id")
                    put("unit_of_measure", uom)
                    put("product_quantity", quantity)
                    put("product_item_code", itemCode)
                }



                val id = database.insert("warehouse_products", null, values)
                if (id > 0) {
                    Log.d("StockReturnsFinalize", "Added new warehouse inventory for $itemCode ($uom): $quantity")
                    return true
                } else {
                    Log.e("StockReturnsFinalize", "Failed to insert new warehouse inventory for $itemCode")

                    return false
                }

            }
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error adding good product to inventory: ${e.message}", e)
        }
        return false
    }

    /**
     * Deletes every row of the temp table; when called from saveFinalizedTransaction it is part of
     * that transaction, and called elsewhere it runs on its own.
     */
    fun clearTempTableAfterFinalize() {
        try {
            // Passing null as the where clause makes SQLiteDatabase.delete remove all rows.
            database.delete("sfa2_stock_return_temp", null, null)
            Log.d("StockReturnsFinalize", "Temp table cleared after finalization")
        } catch (e: Exception) {
            Log.e("StockReturnsFinalize", "Error clearing temp table: ${e.message}", e)
        }
    }
}
