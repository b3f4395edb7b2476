/*
 * Reads products, their units of measure, unit conversions and groups from the app's SQLite
 * database, and writes product servicing records back. getAllProducts pages through products
 * matching a LIKE filter on one column, and for each row calls getProductGroup and getUom, which
 * in turn calls getConversion for each unit, so every product costs several extra queries.
 * getCount applies the same filter, so callers can compare what they have loaded against the full
 * total. saveItems writes one header row, then one item row per unit that has a value or a note,
 * linking them by a generated id.
 */
package com.renbedor.android.product_servicing

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Pair

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

import java.math.BigDecimal

class ProductRepository(val context: Context) {
    private val db = RenbedorDatabase
        .getInstance(context)
        .writableDatabase

    fun getAllProducts(startingIndex: Int, columnName: String = "name", searchValue: String = ""):
            ArrayList<Product> {
        val list = arrayListOf<Product>()
        // Pages hold 20 rows and startingIndex is a row offset, so 0 gives rows 0 to 19 and 20
        // gives rows 20 to 39, sorted by name. The value is wrapped in % so it matches anywhere in
        // the column, and an empty value matches every non-null value.
        val query = "SELECT * FROM products WHERE $columnName LIKE ? " +
                " ORDER BY name LIMIT $startingIndex, 20"
        val cursor = db.rawQuery(query, arrayOf("%$searchValue%"))
        if (cursor.moveToFirst()) {
            do {
                val productName = cursor.getString(cursor.getColumnIndex2("name"))
                val productCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                val barcode = cursor.getString(cursor.getColumnIndex2("barcode"))
                val description = cursor.getString(cursor.getColumnIndex2("description"))
                val brand = cursor.getString(cursor.getColumnIndex2("brand"))
                val principal = cursor.getString(cursor.getColumnIndex2("principal"))
                val productGroup = getProductGroup(cursor.getString(cursor.getColumnIndex2("item_code")))
                val productFamily = cursor.getString(cursor.getColumnIndex2("product_family"))
                val category = cursor.getString(cursor.getColumnIndex2("category"))
                val sc = cursor.getString(cursor.getColumnIndex2("sub_category"))
                val variant = cursor.getString(cursor.getColumnIndex2("variant"))
                val size = cursor.getString(cursor.getColumnIndex2("size"))
                val uom = getUom(cursor.getString(cursor.getColumnIndex2("item_code")))
                list.add(
                    Product(
                        productName,
                        productCode,
                        barcode,
                        description,
                        brand,
                        principal,
                        productGroup,
                        productFamily,
                        category,
                        sc,
                        variant,
                        size,
                        uom
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    fun getCount(columnName: String = "name", searchValue: String = ""): Int {
        // Uses the same WHERE clause as getAllProducts, so the count is the number of rows its
        // pages can reach.
        val query = "SELECT COUNT(*) FROM products WHERE $columnName LIKE ? "
        val cursor = db.rawQuery(query, arrayOf("%$searchValue%"))
        var size = 0
        if (cursor.moveToFirst()) {
            size = cursor.getInt(0)
        }
        cursor.close()
        return size
    }

    fun getUom(productCode: String): ArrayList<ProductUom> {
        val list = arrayListOf<ProductUom>()
        // Units are sorted by tag descending, so the highest tag comes first in the product's
        // list.
        val cursor = db.rawQuery(
            "SELECT * FROM product_uoms WHERE item_code = ? " +
                    " ORDER BY tag DESC", arrayOf(productCode)
        )
        if (cursor.moveToFirst()) {
            do {
                // The unit name is passed as read, while getConversion trims the stored columns,
                // so stored values with surrounding spaces still match.
                val conversion = getConversion(db, productCode, cursor.getString(cursor.getColumnIndex2("unit_of_measure")))
                val uom = cursor.getString(cursor.getColumnIndex2("unit_of_measure"))
                // Prices are read as doubles and converted through their shortest decimal form,
                // so 0.1 stays 0.1.
                val priceWithTax = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax")))
                val priceWithoutTax = BigDecimal.valueOf(cursor.getDouble(cursor.getColumnIndex2("list_price_without_tax")))
                val tag = cursor.getInt(cursor.getColumnIndex2("tag"))
                list.add(
                    ProductUom(
                        productCode,
                        uom,
                        priceWithTax,
                        priceWithoutTax,
                        tag,
                        conversion.first,
                        conversion.second
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getConversion(db: SQLiteDatabase, itemCode: String, unitOfMeasure: String):
            Pair<String, BigDecimal> {
        // With no matching conversion row the unit gets an empty target unit and a zero value;
        // with several rows only the first is used.
        val uomConversion = Pair("", BigDecimal.ZERO)
        val query =
            "SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? " +
                    " AND TRIM(uom_from) = ? "
        val cursor = db.rawQuery(query, arrayOf(itemCode, unitOfMeasure))
        val result = if (cursor.moveToFirst()) {
            Pair(cursor.getString(0), BigDecimal(cursor.getDouble(1)))
        } else {
            uomConversion
        }
        cursor.close()
        return result
    }

    private fun getProductGroup(itemCode: String): String {
        // Returns the name from the first joined row for the item code, or an empty string when
        // none matches.
        val query = "SELECT * FROM product_groups a " +
                " LEFT JOIN pg_products b " +
                " ON a.online_id = b.product_group_id" +
                " WHERE item_code = ? " +
                " LIMIT 1"
        val cursor = db.rawQuery(query, arrayOf(itemCode))
        var name = ""
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex2("name"))
        }
        cursor.close()
        return name
    }

    fun getSearchQuery(columnName: String, text: String?): Array<String> {
        val query =
            "SELECT $columnName FROM products WHERE $columnName LIKE ? " +
                    " GROUP BY $columnName"
        val cursor = db.rawQuery(query, arrayOf("%$text%"))
        // The array is sized to the row count and filled in order, one entry per distinct column
        // value containing the text. A null text becomes the word null inside the pattern.
        val strings = Array(cursor.count) {
            ""
        }
        if (cursor.moveToFirst()) {
            var i = 0
            do {
                strings[i] = cursor.getString(0)
                i++
            } while (cursor.moveToNext())
        }
        cursor.close()
        return strings
    }

    fun saveItems(items: HashMap<String, Product>, visit: Visit): Boolean {
        // This id links the header row to its item rows through information_generated_id.
        val id = generateUniqueId()
        val cv = ContentValues()
        cv.put("date_time", DateTimeUtils.getDateTime())
        cv.put("account_code", visit.accountCode)
        cv.put("account_name", visit.accountName)
        cv.put("branch_code", visit.branchCode)
        cv.put("branch_name", visit.branchName)
        cv.put("auto_generated_id", id)
        val insertId = db.insert("product_servicing_information", null, cv)
        // If the header insert fails, nothing else is written.
        if (insertId.toInt() == -1) {
            return false
        }
        for (item in items) {
            for (uom in item.value.productUoms) {
                // A unit is saved only if its value is greater than -1 or its note is non-empty;
                // e.g. value -1 with an empty note is skipped, while value -1 with a note is
                // saved.
                if (uom.value > -1 || uom.notes.isNotEmpty()) {
                    val cvItems = ContentValues()
                    cvItems.put("information_generated_id", id)
                    cvItems.put("product_code", item.value.productCode)
                    cvItems.put("uom", uom.name)
                    cvItems.put("value", uom.value)
                    cvItems.put("notes", uom.notes)
                    val insertItemsID = db.insert("product_servicing_items", null, cvItems)
                    // Returns false at once; rows inserted before this one stay in place, since
                    // the inserts do not run inside a transaction.
                    if (insertItemsID.toInt() == -1) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun generateUniqueId(): String {
        val sp = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // The id is PS, the stored user id, an underscore and a millisecond timestamp; a missing
        // user id gives 0, so user 7 yields PS7_ followed by the timestamp.
        val userId = sp.getInt("user_id", 0)
        return String.format(
            "PS%s_%s",
            userId.toString(),
            DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat()
        )
    }
}
