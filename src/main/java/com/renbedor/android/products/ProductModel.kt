/*
 * Reads product catalogue data from a local SQLite database and turns it into Product and
 * ProductUom objects for paging, searching, counting and table-header setup. ProductModel keeps
 * one writable database handle and every query goes through it; each method opens a cursor, copies
 * rows out and closes the cursor before returning. Building a Product triggers nested lookups:
 * getProductGroup for the group name and getUom for the units, and getUom calls getConversion once
 * per unit row, so a page of 20 products issues many extra queries. getColumns picks the table
 * headers to show and falls back to ProductConstant.LEFT_HEADER when no stored configuration
 * exists.
 */
package com.renbedor.android.products

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import java.math.BigDecimal
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

class ProductModel(val context: Context) {
    /**
     * The handle comes from RenbedorDatabase's shared instance and is held for this object's whole
     * lifetime; no method here closes it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns at most 20 products starting at offset startingIndex, filtered by a substring match
     * on columnName; for example startingIndex 40 gives LIMIT 40, 20, the 41st to 60th matches.
     * columnName is pasted into the SQL text and must be a real products column, while only
     * searchValue is bound; an empty searchValue gives the pattern "%%", which matches every
     * non-null value in that column.
     */
    fun getAllProducts(startingIndex: Int, columnName: String = "name", searchValue: String = ""): ArrayList<Product> {
        val products = ArrayList<Product>()
        // With no ORDER BY, which rows fall on which page depends on SQLite's scan order.
        val cursor = db.rawQuery("SELECT * FROM products WHERE $columnName LIKE ? " +
                " LIMIT $startingIndex, 20", arrayOf("%$searchValue%"))
        if (cursor.moveToFirst()) {
            do {
                val name = cursor.getString(cursor.getColumnIndex2("name"))
                val d_PCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                val barcode = cursor.getString(cursor.getColumnIndex2("barcode"))
                val desc = cursor.getString(cursor.getColumnIndex2("description"))
                val brand = cursor.getString(cursor.getColumnIndex2("brand"))
                val principal = cursor.getString(cursor.getColumnIndex2("principal"))
                val pCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                // One extra query per row to fetch the group name, or "" when the product belongs
                // to no group.
                val pLabel = getProductGroup(pCode)
                val pName = cursor.getString(cursor.getColumnIndex2("product_family"))
                val category = cursor.getString(cursor.getColumnIndex2("category"))
                val subCategory = cursor.getString(cursor.getColumnIndex2("sub_category"))
                val variant = cursor.getString(cursor.getColumnIndex2("variant"))
                val imagePath = cursor.getString(cursor.getColumnIndex2("image_path"))
                val size = cursor.getString(cursor.getColumnIndex2("size"))
                val symptoms = cursor.getString(cursor.getColumnIndex2("symptoms"))
                val pricelist = cursor.getString(cursor.getColumnIndex2("pricelist"))
                val productTrivia = cursor.getString(cursor.getColumnIndex2("product_trivia"))
                val prodCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                // One more query per row, plus one per unit inside getUom, to attach the product's
                // units.
                val uom = getUom(prodCode)

                // Arguments are positional and must follow Product's constructor order; item_code
                // is read three times to fill the code, the group lookup and the unit lookup.
                products.add(Product(name, d_PCode, barcode, desc, brand, principal,
                        pLabel, pName, category, subCategory, variant, imagePath,
                        size, symptoms, pricelist, productTrivia, uom))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return products
    }

    /**
     * Counts rows under the same filter and defaults as getAllProducts, so the two agree when a
     * caller works out pages; for example 45 matches gives pages at offsets 0, 20 and 40. The same
     * rule applies: columnName goes straight into the SQL.
     */
    fun getCount(columnName: String = "name", searchValue: String = ""):Int{
        var count = 0

        val cursor = db.rawQuery("SELECT COUNT(*) FROM products WHERE $columnName LIKE ? ", arrayOf("%$searchValue%"))
        if (cursor.moveToFirst()){
            count = cursor.getInt(0)
        }
        cursor.close()
        return count
    }

    /**
     * Lists every unit row for the product, highest tag first. Prices are read as doubles and
     * wrapped with BigDecimal(Double), which keeps the double's exact binary value rather than its
     * short decimal form.
     */
    fun getUom(productCode: String): ArrayList<ProductUom> {
        val uoms = ArrayList<ProductUom>()
        val cursor = db.rawQuery("SELECT * FROM product_uoms WHERE item_code = ? " +
                " ORDER BY tag DESC", arrayOf(productCode))

        if (cursor.moveToFirst()) {
            do {
                // The conversion is looked up per unit, using this unit as the source unit.
                val conversion = getConversion(db, productCode, cursor.getString(cursor.getColumnIndex2("unit_of_measure")))
                uoms.add(ProductUom(productCode, cursor.getString(cursor.getColumnIndex2("unit_of_measure")),
                        BigDecimal(cursor.getDouble(cursor.getColumnIndex2("list_price_with_tax"))),
                        BigDecimal(cursor.getDouble(cursor.getColumnIndex2("list_price_without_tax"))),
                        BigDecimal(cursor.getDouble(cursor.getColumnIndex2("suggested_retail_price"))),
                        cursor.getInt(cursor.getColumnIndex2("tag")),
                        conversion.first,
                        conversion.second))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return uoms
    }

    /**
     * Finds the target unit and factor for converting from unitOfMeasure. The stored product_code
     * and uom_from are trimmed before comparing but the arguments are not, so arguments with
     * padding never match. With several matching rows only the first is used; with none the result
     * is ("", 0).
     */
    fun getConversion(db: SQLiteDatabase, itemCode: String, unitOfMeasure: String): Pair<String, BigDecimal> {
        var pair = Pair("", BigDecimal.ZERO)
        val cursor = db.rawQuery("SELECT uom_to,value FROM uom_conversions WHERE TRIM(product_code) = ? " +
                " AND TRIM(uom_from) = ? ", arrayOf(itemCode, unitOfMeasure))

        if (cursor.moveToFirst()) {
            pair = Pair(cursor.getString(0), BigDecimal(cursor.getDouble(1)))
        }

        cursor.close()

        return pair
    }

    /**
     * Gets the name of the group linked to the product through pg_products; LIMIT 1 keeps only the
     * first match, and the result is "" when no row matches.
     */
    private fun getProductGroup(p_Code: String): String{
        val cursorPGroup = db.rawQuery("SELECT * FROM product_groups a " +
                " LEFT JOIN pg_products b " +
                " ON a.online_id = b.product_group_id WHERE"+
                " item_code = ?  LIMIT 1", arrayOf(p_Code))
        val pGroupPName = if (cursorPGroup.moveToFirst())
            cursorPGroup.getString(cursorPGroup.getColumnIndex2("name"))
        else
            ""
        cursorPGroup.close()
        return pGroupPName
    }


    /**
     * Builds the header list from the JSON array stored for the function "products viewing". An
     * entry is kept only when it matches a known header, case-insensitively, after that header is
     * trimmed and its newlines are turned into spaces; the padded or multi-line form is what gets
     * added. "PRODUCT NAME" and unknown entries are dropped. When no configuration row exists, the
     * fixed LEFT_HEADER array is returned.
     */
    fun getColumns(): Array<String> {
        val cursor = db.rawQuery("SELECT * FROM function_custom_columns_table WHERE function_name = ? ", arrayOf("products viewing"))

        val columnList = ArrayList<String>()
        if (cursor.moveToFirst()) {
            try {
                // Only the stored text as a whole is trimmed; single entries are not, so an entry
                // such as " BRAND " matches nothing and is dropped.
                val array = JSONArray(cursor.getString(cursor.getColumnIndex2("columns")).trim { it <= ' ' })
                for (x in 0 until array.length()) {
                    val columnName = array.getString(x)
                    // The product name column is never added to the list
                    if (!columnName.equals(stringTrimmer("PRODUCT\nNAME"), true)) {
                        if (columnName.equals(stringTrimmer("   UOM   "), true))
                            columnList.add("   UOM   ")
                        else if (columnName.equals(stringTrimmer("PRODUCT\nCODE"), true))
                            columnList.add("PRODUCT\nCODE")
                        else if (columnName.equals(stringTrimmer("BARCODE"), true))
                            columnList.add("BARCODE")
                        else if (columnName.equals(stringTrimmer("DESCRIPTION"), true))
                            columnList.add("DESCRIPTION")
                        else if (columnName.equals(stringTrimmer("BRAND"), true))
                            columnList.add("BRAND")
                        else if (columnName.equals(stringTrimmer("PRINCIPAL"), true))
                            columnList.add("PRINCIPAL")
                        else if (columnName.equals(stringTrimmer("PRODUCT GROUP"), true))
                            columnList.add("PRODUCT GROUP")
                        else if (columnName.equals(stringTrimmer("PRODUCT FAMILY"), true))
                            columnList.add("PRODUCT FAMILY")
                        else if (columnName.equals(stringTrimmer("CATEGORY"), true))
                            columnList.add("CATEGORY")
                        else if (columnName.equals(stringTrimmer("SUB-CATEGORY"), true))
                            columnList.add("SUB-CATEGORY")
                        else if (columnName.equals(stringTrimmer(" VARIANT "), true))
                            columnList.add(" VARIANT ")
                        else if (columnName.equals(stringTrimmer("  SIZE  "), true))
                            columnList.add("  SIZE  ")
                        else if (columnName.equals(stringTrimmer("    LIST PRICE    "), true))
                            columnList.add("    LIST PRICE    ")
                        else if (columnName.equals(stringTrimmer("LIST PRICE\nW/O TAX"), true))
                            columnList.add("LIST PRICE\nW/O TAX")
                        else if (columnName.equals(stringTrimmer("SRP IN SMALLEST"), true))
                            columnList.add("SRP IN SMALLEST")
                        else if (columnName.equals(stringTrimmer("CONVERSION TO\nSMALLEST"), true))
                            columnList.add("CONVERSION TO\nSMALLEST")
                    }
                }
            } catch (e: JSONException) {
                // On a parse error, headers already added stay in the list and the method carries
                // on.
                e.printStackTrace()
            }
            // These two headers end every configured list, even when the JSON could not be parsed.
            columnList.add("INDICATION")
            columnList.add("IN PRICELIST")
        } else {
            cursor.close()
            return ProductConstant.LEFT_HEADER
        }

        cursor.close()
        return columnList.toTypedArray()
    }

    /**
     * Trims characters up to and including space, then turns inner newlines into spaces; for
     * example "  SIZE  " becomes "SIZE" and "LIST PRICE\nW/O TAX" becomes "LIST PRICE W/O TAX".
     */
    private fun stringTrimmer(text: String): String {
        return text.trim { it <= ' ' }.replace("\n", " ")
    }

    /**
     * Returns the distinct values of columnName that contain text, for search suggestions; GROUP
     * BY removes duplicates. columnName goes straight into the SQL text. A null text becomes the
     * literal pattern "%null%" through Kotlin string templates.
     */
    fun getSearchQuery(columnName: String, text: String?): Array<String?> {
        val searchCur = db.rawQuery("SELECT $columnName FROM products WHERE $columnName LIKE ?  GROUP BY $columnName", arrayOf("%$text%"))
        // Sized from the cursor's row count, so the loop fills every slot; with no matches the
        // array is empty.
        val res = arrayOfNulls<String>(searchCur.count)
        if (searchCur.moveToFirst()) {
            var i = 0
            do {
                res[i] = searchCur.getString(0)
                i++
            } while (searchCur.moveToNext())
        }
        searchCur.close()
        return res
    }

    /**
     * Returns (product rows, unit rows). Each count comes from running a full SELECT * and reading
     * the cursor's row count.
     */
    fun getProductCount(): Pair<Int, Int> {
        val productCur = db.rawQuery("SELECT * FROM products", null)
        val productCount = productCur.count
        productCur.close()
        val uomCur = db.rawQuery("SELECT * FROM product_uoms", null)
        val uomCount = uomCur.count
        uomCur.close()
        return Pair(productCount,uomCount)
    }

    /**
     * Loads one product by exact item_code and assembles it the same way as getAllProducts,
     * including the group and unit lookups. Returns null when no row matches; with duplicate codes
     * only the first row is used.
     */
    fun getProductData(productCode: String): Product? {
        var product:Product? = null
        val cursor = db.rawQuery("SELECT * FROM products WHERE item_code = ? ", arrayOf(productCode))
        if (cursor.moveToFirst()) {
            val name = cursor.getString(cursor.getColumnIndex2("name"))
            val d_PCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val barcode = cursor.getString(cursor.getColumnIndex2("barcode"))
            val desc = cursor.getString(cursor.getColumnIndex2("description"))
            val brand = cursor.getString(cursor.getColumnIndex2("brand"))
            val principal = cursor.getString(cursor.getColumnIndex2("principal"))
            val pCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val pLabel = getProductGroup(pCode)
            val pName = cursor.getString(cursor.getColumnIndex2("product_family"))
            val category = cursor.getString(cursor.getColumnIndex2("category"))
            val subCategory = cursor.getString(cursor.getColumnIndex2("sub_category"))
            val variant = cursor.getString(cursor.getColumnIndex2("variant"))
            val imagePath = cursor.getString(cursor.getColumnIndex2("image_path"))
            val size = cursor.getString(cursor.getColumnIndex2("size"))
            val symptoms = cursor.getString(cursor.getColumnIndex2("symptoms"))
            val pricelist = cursor.getString(cursor.getColumnIndex2("pricelist"))
            val productTrivia = cursor.getString(cursor.getColumnIndex2("product_trivia"))
            val prodCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val uom = getUom(prodCode)

            product = Product(name, d_PCode, barcode, desc, brand, principal,
                    pLabel, pName, category, subCategory, variant, imagePath,
                    size, symptoms, pricelist, productTrivia, uom)
        }
        cursor.close()
        return product
    }

}
