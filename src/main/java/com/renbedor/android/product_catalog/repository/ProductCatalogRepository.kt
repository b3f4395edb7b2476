/*
 * Reads the product catalog from the shared local SQLite database. It serves paged and filtered
 * product lists, the matching total count, units of measure with conversion factors, and the
 * distinct category and brand lists. getProducts and getTotalProductCount build the same WHERE
 * clause from search, category and brand, so a page can be paired with its total. Each product in
 * a page triggers getUomsForProductCode, which in turn queries uom_conversions once per unit.
 * Nothing is cached, and each cursor is closed after it is read.
 */
package com.renbedor.android.product_catalog.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.product_catalog.model.Product
import com.renbedor.android.product_catalog.model.ProductUom
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ProductCatalogRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * This handle is opened once per repository instance, and every query below uses it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getTotalProductCount(
        search: String = "",
        category: String? = null,
        brand: String? = null
    ): Int {

        // conditions and args stay in step: each ? added to conditions gets exactly one entry in
        // args, in the same order.
        val conditions = mutableListOf<String>()
        val args = mutableListOf<String>()

        // Add search condition if needed
        if (search.isNotBlank()) {
            // Substring match: a search of "ab" is bound as "%ab%" to both placeholders.
            conditions.add("(name LIKE ? OR item_code LIKE ? )")
            repeat(2) { args.add("%$search%") } // one for name, one for item_code
        }
        // A null, blank or literal "All" value adds no filter, so "All" means no restriction;
        // brand below works the same way.
        if (category != null && category.isNotBlank() && category != "All") {
            conditions.add("category = ?")
            args.add(category)
        }
        if (brand != null && brand.isNotBlank() && brand != "All") {
            conditions.add("brand = ?")
            args.add(brand)
        }

        // Conditions are ANDed. With search "ab" and brand "X", the clause is WHERE (name LIKE ?
        // OR item_code LIKE ? ) AND brand = ? and the args are [%ab%, %ab%, X].
        val whereClause =
            if (conditions.isNotEmpty()) "WHERE ${conditions.joinToString(" AND ")}" else ""

        val cursor = db.rawQuery(
            "SELECT COUNT(*) FROM products $whereClause",
            args.toTypedArray()
        )
        var totalCount = 0
        // COUNT(*) returns one row; the 0 only stays if the cursor cannot move.
        if (cursor.moveToFirst()) {
            totalCount = cursor.getInt(0)
        }

        cursor.close()
        return totalCount
    }

    fun getUomsForProductCode(productCode: String): List<ProductUom> {
        val list = mutableListOf<ProductUom>()
        // Units come back with the highest tag first, and callers receive them in that order.
        val cursor = db.rawQuery(
            "SELECT unit_of_measure, tag FROM product_uoms WHERE item_code = ? ORDER BY tag DESC",
            arrayOf(productCode)
        )
        if (cursor.moveToFirst()) {
            do {
                val name = cursor.getString(0)
                val tag = cursor.getInt(1)
                // This runs one extra query per unit, and the factor defaults to 1.0 when no
                // conversion row matches.
                val conversionFactor = getConversionFactor(productCode, name!!)
                list.add(ProductUom(productCode, name, tag,conversionFactor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    private fun getConversionFactor(
        productCode: String,
        unitOfMeasure: String
    ): Double {
        // Only the stored columns are trimmed, so padding in the table is ignored, but padding in
        // the passed code or unit prevents a match.
        val cursor = db.rawQuery(
            "SELECT value FROM uom_conversions WHERE TRIM(product_code) = ?  AND TRIM(uom_from) = ? ",
            arrayOf(productCode, unitOfMeasure)
        )
        var conversionFactor = 1.0
        // If several rows match, only the first one is used.
        if (cursor.moveToFirst()) {
            conversionFactor = cursor.getDouble(0)
        }
        cursor.close()
        return conversionFactor
    }

    fun getProducts(
        page: Int=1,
        pageSize: Int=20,
        search: String = "",
        category: String? = null,
        brand: String? = null
    ): List<Product> {
        val products = mutableListOf<Product>()

        // Build WHERE clauses
        val conditions = mutableListOf<String>()
        val args = mutableListOf<String>()

        // Add search condition if needed
        if (search.isNotBlank()) {
            conditions.add("(name LIKE ? OR item_code LIKE ? )")
            repeat(2) { args.add("%$search%") } // one for name, one for item_code
        }

        if (category != null && category.isNotBlank() && category != "All") {
            conditions.add("category = ?")
            args.add(category)
        }

        if (brand != null && brand.isNotBlank() && brand != "All") {
            conditions.add("brand = ?")
            args.add(brand)
        }

        val whereClause = if (conditions.isNotEmpty()) "WHERE ${conditions.joinToString(" AND ")}" else ""

        // Calculate offset for pagination
        val offset = (page - 1) * pageSize

        // Build the final SQL query
        val sql = "SELECT * FROM products $whereClause ORDER BY name ASC LIMIT $pageSize OFFSET $offset"

        // Pages start at 1: page 3 with pageSize 20 gives OFFSET 40, which returns rows 41 to 60
        // in name order. Filter values are bound as arguments, while LIMIT and OFFSET are written
        // into the SQL.
        val cursor = db.rawQuery(sql, args.toTypedArray())

        if (cursor.moveToFirst()) {
            do {
                // The untrimmed code is used for the unit lookup; only the Product itself gets the
                // trimmed value.
                val itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))!!

                // Each product costs one unit query plus one conversion query per unit, so a page
                // of 20 needs at least 21 queries.
                val uoms = getUomsForProductCode(itemCode).map { it.name }
                // Units are collapsed into one display string, so ["BOX", "PC"] becomes ["BOX,
                // PC"]; isActive is always true here.
                products.add(
                    Product(
                        itemName = cursor.getString(cursor.getColumnIndex2("name")).trim(),
                        itemCode = itemCode.trim(),
                        description = cursor.getString(cursor.getColumnIndex2("description")),
                        category = cursor.getString(cursor.getColumnIndex2("category")),
                        brand = cursor.getString(cursor.getColumnIndex2("brand")),
                        uoms = if (uoms.isNotEmpty()) listOf(uoms.joinToString(", ")) else emptyList(),
                        imageUrl = cursor.getString(cursor.getColumnIndex2("image_path")) ?: "",
                        isActive = true,
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()

        return products
    }

    fun getAllCategories(): List<String> {
        val categories = mutableListOf<String>()
        // NULL and empty categories are excluded, and without ORDER BY the order is whatever
        // SQLite returns.
        val cursor = db.rawQuery("SELECT DISTINCT category FROM products WHERE category IS NOT NULL AND category != ''", null)

        if (cursor.moveToFirst()) {
            do {
                categories.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }

        cursor.close()
        return categories
    }

    fun getAllBrands(): List<String> {
        val brands = mutableListOf<String>()
        // This follows getAllCategories for the brand column, with the same exclusions and no
        // ordering.
        val cursor = db.rawQuery("SELECT DISTINCT brand FROM products WHERE brand IS NOT NULL AND brand != ''", null)

        if (cursor.moveToFirst()) {
            do {
                brands.add(cursor.getString(0))
            } while (cursor.moveToNext())
        }

        cursor.close()
        return brands
    }
}
