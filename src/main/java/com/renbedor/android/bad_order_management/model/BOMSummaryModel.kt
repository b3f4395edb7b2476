/*
 * Reads bad-order records and their product lines from the database for paged, searchable lists.
 * getAllProducts and getCount apply the same filter, so a caller can page 20 rows at a time
 * against a matching total. getSearchQuery supplies distinct column values for suggestions.
 * getAllSummaryOfProducts and getSummaryOfProductCount page the products of one record, keyed by
 * system_id. Each method opens a cursor on the one shared handle, reads it, and closes it before
 * returning.
 */
package com.renbedor.android.bad_order_management.model

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.renbedor.android.bad_order_management.data.BOMSummary
import com.renbedor.android.bad_order_management.data.BOMSummaryOfProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

import java.util.ArrayList

class BOMSummaryModel(val context: Context) {

    /**
     * Taken once, when the model is built, from the RenbedorDatabase instance for this context.
     * Every method here only reads through it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns up to 20 records whose columnName contains searchValue, starting at offset
     * startingIndex. With the defaults, the empty search matches every non-NULL account_name.
     */
    fun getAllProducts(startingIndex: Int, columnName: String = "account_name", searchValue: String = ""): ArrayList<BOMSummary> {
        val models: ArrayList<BOMSummary> = ArrayList()
        // columnName is placed into the SQL text; only the search value is bound. "return_type" is
        // a products column, so that branch selects records through their products, and a record
        // appears once however many of its products match.
        val query: String = when (columnName) {
            "return_type" -> {
                "SELECT * FROM bad_order_management_informations WHERE system_id IN ( SELECT system_id FROM bad_order_management_products WHERE $columnName LIKE ? ) " +
                        " LIMIT $startingIndex, 20"
            }
            else -> {
                "SELECT * FROM bad_order_management_informations WHERE $columnName LIKE ? " +
                        " LIMIT $startingIndex, 20"
            }
        }

        // The value is wrapped in % on both sides, so a search for "mart" matches "Supermart" and
        // "Mart A". SQLite LIKE ignores ASCII letter case by default.
        val cursor = db.rawQuery(
            query, arrayOf("%$searchValue%")
        )
        // LIMIT startingIndex, 20 means offset, then row count. For example, startingIndex 40
        // yields the 41st to 60th matches. An offset past the end leaves the cursor empty, and the
        // list comes back empty.
        if (cursor.moveToFirst()) {
            do {
                val systemId = cursor.getString(cursor.getColumnIndex2("system_id"))
                val accountName = cursor.getString(cursor.getColumnIndex2("account_name"))
                val accountCode = cursor.getString(cursor.getColumnIndex2("account_code"))
                val branchName = cursor.getString(cursor.getColumnIndex2("branch_name"))
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val sporNumber = cursor.getString(cursor.getColumnIndex2("spor_number"))
                val documentNumber = cursor.getString(cursor.getColumnIndex2("document_number"))
                val transactionDate = cursor.getString(cursor.getColumnIndex2("transaction_date"))
                val grandTotalWithTax = cursor.getString(cursor.getColumnIndex2("grand_total_with_tax"))
                val grandTotalWithoutTax = cursor.getString(cursor.getColumnIndex2("grand_total_without_tax"))
                val imageCount = cursor.getString(cursor.getColumnIndex2("image_count"))
                val companyName = cursor.getString(cursor.getColumnIndex2("company_name"))
                val tinNo = cursor.getString(cursor.getColumnIndex2("tin_no"))

                models.add(
                    BOMSummary(
                        systemId,
                        accountName,
                        accountCode,
                        branchName,
                        branchCode,
                        sporNumber,
                        documentNumber,
                        transactionDate,
                        grandTotalWithTax,
                        grandTotalWithoutTax,
                        imageCount,
                        companyName,
                        tinNo
                    )
                )
            } while (cursor.moveToNext())
        }

        cursor.close()
        return models
    }

    /**
     * Counts records under the same filter as getAllProducts, without LIMIT, giving the total a
     * pager needs. For return_type, a record counts once even when several of its products match.
     */
    fun getCount(columnName: String = "account_name", searchValue: String = ""): Int {

        var query = when (columnName) {
            "return_type" -> {
                "SELECT COUNT(*) FROM bad_order_management_informations WHERE system_id IN ( SELECT system_id FROM bad_order_management_products WHERE $columnName LIKE ? )"
            }
            else -> {
                "SELECT COUNT(*) FROM bad_order_management_informations WHERE $columnName LIKE ? "
            }
        }

        val cursor = db.rawQuery(

            query, arrayOf("%$searchValue%")
        )
        var count = 0
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }

    /**
     * Returns the distinct values of columnName that contain text, for use as suggestions. GROUP
     * BY collapses duplicates, so each value appears once.
     */
    fun getSearchQuery(columnName: String, text: String?): Array<String> {
        // For return_type, the products table is joined to reach the column. system_id is also
        // selected, but only column 0 is read below, so the result is still the list of distinct
        // return types.
        val query = when (columnName) {
            "return_type" -> {
                Log.v("query", "TestQuery: $columnName ")
                "SELECT $columnName , bad_order_management_informations.system_id FROM bad_order_management_informations JOIN bad_order_management_products ON bad_order_management_informations.system_id = bad_order_management_products.system_id WHERE $columnName LIKE ?  GROUP BY $columnName"
            }
            else ->
                "SELECT $columnName FROM bad_order_management_informations WHERE $columnName LIKE ?  GROUP BY $columnName"
        }

        val cursor = db.rawQuery(query, arrayOf("%$text%"))
        // Sized to the row count and filled in cursor order, one slot per row, before the cast at
        // the end.
        val generatedIdArray: Array<String?> = arrayOfNulls(cursor.count)
        if (cursor.moveToFirst()) {
            var rowNo = 0
            do {
                generatedIdArray[rowNo] = cursor.getString(0)
                rowNo++
            } while (cursor.moveToNext())
        }
        cursor.close()
        return generatedIdArray as Array<String>
    }


    /**
     * Returns up to 20 product lines of the record with this system_id, starting at offset
     * startingIndex. The id is bound as a parameter, not placed in the SQL text.
     */
    fun getAllSummaryOfProducts(startingIndex: Int, autoGeneratedId: String): ArrayList<BOMSummaryOfProduct> {

        val models: ArrayList<BOMSummaryOfProduct> = ArrayList()

        val query: String =
            "SELECT * FROM bad_order_management_products WHERE system_id = ? " +
                    " LIMIT $startingIndex, 20"
        val cursor = db.rawQuery(query, arrayOf(autoGeneratedId))
        if (cursor.moveToFirst()) {
            do {
                val productName = cursor.getString(cursor.getColumnIndex2("product_name"))
                val uom = cursor.getString(cursor.getColumnIndex2("uom"))
                val itemCode = cursor.getString(cursor.getColumnIndex2("product_code"))
                val quantity = cursor.getString(cursor.getColumnIndex2("quantity"))
                val price = cursor.getString(cursor.getColumnIndex2("price_with_tax"))
                val expiryDate = cursor.getString(cursor.getColumnIndex2("expiry_date"))
                // Return type, lot number and invoice number fall back to an empty string when the
                // column is NULL.
                val returnType = (cursor.getString(cursor.getColumnIndex2("return_type"))
                    ?: "")
                val lotNo = (cursor.getString(cursor.getColumnIndex2("lot_no")) ?: "")
                val invoiceNumber = (cursor.getString(cursor.getColumnIndex2("invoice_number")) ?: "")


                // Product name, unit, code and expiry date are asserted non-null, so a NULL in any
                // of them throws here. Quantity and price may stay null.
                models.add(
                    BOMSummaryOfProduct(
                        productName!!,
                        uom!!,
                        itemCode!!,
                        quantity,
                        price,
                        expiryDate!!,
                        returnType,
                        lotNo,
                        invoiceNumber
                    )
                )
            } while (cursor.moveToNext())
        }

        cursor.close()
        return models
    }

    /**
     * Total product lines for one record, under the same filter as getAllSummaryOfProducts, so
     * that list can be paged to its end. Returns 0 when the record has no product lines.
     */
    fun getSummaryOfProductCount(autoGeneratedId: String): Int {

        val query = "SELECT COUNT(*) FROM bad_order_management_products WHERE system_id = ? "
        val cursor = db.rawQuery(
            query, arrayOf(autoGeneratedId)
        )
        var count = 0
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }
}
