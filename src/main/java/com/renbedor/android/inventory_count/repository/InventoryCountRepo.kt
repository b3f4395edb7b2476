/*
 * Reads column layout settings stored as JSON in function_custom_columns_table and turns them into
 * per-section arrays of fixed column labels, plus lists of columns that cannot be edited. It also
 * builds the inventory count product list for a visit and date. That list comes from one query
 * over products, which pulls saved official counts and temp entries as subquery columns. Each row
 * then needs further per-product lookups for official data, date counts and units of measure.
 * After the cursor is closed, the list is written to the temp table in one transaction, with
 * progress sent to the listener.
 */
package com.renbedor.android.inventory_count.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.inventory_count.InventoryCountDbModelOfItemTemp
import com.renbedor.android.inventory_count.InventoryCountDbModelOfProductExpiryDate
import com.renbedor.android.inventory_count.InventoryCountDbModelOfUom
import com.renbedor.android.inventory_count.InventoryCountObjectOfProduct
import com.renbedor.android.inventory_count.InventoryCountObjectOfUom
import com.renbedor.android.inventory_count.InventoryCountUtils
import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

/**
 * Takes a Context to reach the database and the helper models; an instance holds one database
 * handle for its whole life.
 */
class InventoryCountRepo(val context: Context) {

    /**
     * Opened when the repository is created and used by every query and by the temp-table
     * transaction here; this class never closes the handle itself.
     */
    private  val db : SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Only used to get the account filter text that allProductStatusCarried appends to its query.
     */
    var dbModelOfProduct : InventoryCountDbModelOfProduct = InventoryCountDbModelOfProduct()
    /**
     * Progress callback for saveToTemp, called once per product with a 1-based count and the total
     * number of products.
     */
    interface InventoryCountListener {
        fun  onInventoryCountProgress(count : Int, totalCount : Int)
    }

    /**
     * When null, no progress is reported. When set, it is called synchronously on the thread
     * running allProductStatusCarried, while the temp-table transaction is open.
     */
    var listener : InventoryCountListener?  = null

    /**
     * Returns the first item of each element of the stored ic_editable_settings array that carries
     * a 0; each selected element must itself be an array. With no settings row the list is empty,
     * and on a JSON error the names collected before it are returned.
     */
    fun getInventoryCountColumnSettings() : ArrayList<String> {
        val disabledColumns = ArrayList<String>()

        val cursor = db.rawQuery(" SELECT columns FROM function_custom_columns_table WHERE function_name =? ",
            arrayOf("ic_editable_settings")
        )
        // Only the first matching row is read; further rows with the same function_name are
        // ignored, here and in the other settings readers.
        if (cursor.moveToFirst()) {
            try {
                val strColumns = cursor.getString(0)
                val columns = JSONArray(strColumns)

                for (i in 0 until columns.length()) {
                    // getString returns the element's JSON text, so for a nested array this is,
                    // for example, ["A",0].
                    val columnsJsonArray = columns.getString(i)

                    // The test is on that whole text, so a 0 anywhere in it, in the name or in a
                    // number such as 10, selects the element; ["A",1] is skipped and ["A",0] adds
                    // A.
                    if (columnsJsonArray.contains("0")) {
                        // Throws JSONException if the selected element is not an array, which ends
                        // the loop through the catch below.
                        val objArray = columns.getJSONArray(i)
                            disabledColumns.add(objArray.getString(0))
                    }

                }
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }

        cursor.close()
        return disabledColumns
    }

    /**
     * Builds a map from section key to visible column labels from the ic_editable_column_settings
     * JSON, plus the names of the non-editable columns of every section that gets a key. Returns
     * null when no settings row exists or the JSON cannot be read; any partly built map is then
     * dropped. The map keeps the order in which sections are first inserted.
     */
    fun getCustomColumnSettings(recordInventoryDateLabel : String): Pair<LinkedHashMap<String, Array<String>>,  List<String>>? {
        // Shared by every parseColumns call below, so names from all sections collect here, with
        // repeats when a title fills several keys.
        val disabledColumns = ArrayList<String>()
        val columnMapByTitle = LinkedHashMap<String, Array<String>>()
        val cursor = db.rawQuery(" SELECT columns FROM function_custom_columns_table WHERE function_name =? ",
                    arrayOf("ic_editable_column_settings")
        )
        if (cursor.moveToFirst()) {
           try {
               val strColumns = cursor.getString(0)
               val columns = JSONArray(strColumns)
            for (i in 0 until columns.length()) {
                val jsonObject = columns.getJSONObject(i)
                // Lowercased with the default locale, the same as in addTitleColumn, so that
                // method's exact title comparison lines up. The keyword checks below are substring
                // tests.
                val title = jsonObject.getString("title").lowercase(Locale.getDefault())
                val columnsArray = jsonObject.getJSONArray("columns")

                // This section is keyed by the caller's label, not a fixed string. A title
                // containing several keywords, such as both stock and expiry date, fills each
                // matching key and runs parseColumns once per key.
                if (title.contains("RECORD INVENTORY AND TRANSFERS".trim().lowercase()) && addTitleColumn(title, "")) {
                    columnMapByTitle[recordInventoryDateLabel] = parseColumns(title, columnsArray, disabledColumns)
                }

                if (title.contains("STOCK".trim().lowercase()) && addTitleColumn(title, ""))
                    columnMapByTitle["STOCK"] = parseColumns(title, columnsArray, disabledColumns)

                // The key keeps its padding spaces while the test uses the trimmed text, so
                // lookups must use the padded string. A later title with the same keyword replaces
                // the earlier entry but keeps its original position in the map.
                if (title.contains("     EXPIRY DATE     ".trim().lowercase()) && addTitleColumn(title, ""))
                    columnMapByTitle["     EXPIRY DATE     "] = parseColumns(title, columnsArray, disabledColumns)

                if (title.contains("MANUFACTURED DATE".trim().lowercase()) && addTitleColumn(title, ""))
                    columnMapByTitle["MANUFACTURED DATE"] = parseColumns(title, columnsArray, disabledColumns)
            }
               // Closed here because this path returns early; the close after the block only runs
               // on the null paths.
               cursor.close()
               return Pair(columnMapByTitle, disabledColumns)
           } catch (jsonException: JSONException) {
               jsonException.printStackTrace()
           }
        }
        cursor.close()
        return null
    }

    /**
     * Uses the same section matching as getCustomColumnSettings, but reads
     * ic_visible_column_settings. It keeps labels whose own visible flag is 1 and collects no
     * disabled list. Returns null with no settings row or on a JSON error.
     */
    fun getVisibleColumnSettings(recordInventoryDateLabel: String): LinkedHashMap<String, Array<String>>? {
        val columnMapByTitle = LinkedHashMap<String, Array<String>>()
        val cursor = db.rawQuery(
            " SELECT columns FROM function_custom_columns_table WHERE function_name =? ",
            arrayOf("ic_visible_column_settings")
        )
        if (cursor.moveToFirst()) {
            try {
                val strColumns = cursor.getString(0)
                val columns = JSONArray(strColumns)
                for (i in 0 until columns.length()) {
                    val jsonObject = columns.getJSONObject(i)
                    val title = jsonObject.getString("title").lowercase(Locale.getDefault())
                    val columnsArray = jsonObject.getJSONArray("columns")

                    if (title.contains("RECORD INVENTORY AND TRANSFERS".trim().lowercase()) && addTitleColumn(title, "")) {
                        // parseVisibleColumns checks each column's own flag, unlike parseColumns,
                        // which calls addTitleColumn once per column.
                        columnMapByTitle[recordInventoryDateLabel] = parseVisibleColumns(title, columnsArray)
                    }

                    if (title.contains("STOCK".trim().lowercase()) && addTitleColumn(title, ""))
                        columnMapByTitle["STOCK"] = parseVisibleColumns(title, columnsArray)

                    if (title.contains(("     EXPIRY DATE     ".trim().lowercase())) && addTitleColumn(title, ""))
                        columnMapByTitle["     EXPIRY DATE     "] = parseVisibleColumns(title, columnsArray)

                    if (title.contains("MANUFACTURED DATE".trim().lowercase()) && addTitleColumn(title, ""))
                        columnMapByTitle["MANUFACTURED DATE"] = parseVisibleColumns(title, columnsArray)
                }
                cursor.close()
                return columnMapByTitle
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }
        cursor.close()
        return null
    }

    // True when no visibility settings exist; otherwise true only if the title has a visible column
    // (the one named columnNameToCompare, when given).
    private fun addTitleColumn(title: String, columnNameToCompare: String): Boolean {
        // The visibility settings are queried again on every call; parseColumns calls this once
        // per column, so one settings read can run this query many times.
        val cursor = db.rawQuery(
            " SELECT columns FROM function_custom_columns_table WHERE function_name =? ",
            arrayOf("ic_visible_column_settings")
        )
        // With no visibility row at all there is no restriction, so the else branch answers true.
        if (cursor.count > 0) {
            if (cursor.moveToFirst()) {
                try {
                    val strColumns = cursor.getString(0)
                    val columns = JSONArray(strColumns)
                    for (i in 0 until columns.length()) {
                        val jsonObject = columns.getJSONObject(i)
                        val titleCheck = jsonObject.getString("title").lowercase(Locale.getDefault())
                        val columnsArray = jsonObject.getJSONArray("columns")

                        // Both sides were lowercased with the default locale, so the match ignores
                        // case but is otherwise exact, spacing included.
                        if (titleCheck == title) {
                            for (j in 0 until columnsArray.length()) {
                                val obj = columnsArray.getJSONObject(j)
                                val columnName = obj.getString("column_name")
                                // A missing or non-numeric visible value throws JSONException,
                                // which, like a missing title, ends in a false result.
                                val isVisible = obj.getInt("visible") == 1
                                if (columnNameToCompare.isNotEmpty()) {
                                    if (columnNameToCompare.lowercase(Locale.getDefault()) == columnName.lowercase(Locale.getDefault()) && isVisible) {
                                        cursor.close()
                                        return true
                                    }
                                } else {
                                    if (isVisible) {
                                        cursor.close()
                                        return true
                                    }
                                }
                            }
                        }
                    }
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }
            }
            // Reached when no matching title has a qualifying column, or after a JSON error.
            cursor.close()
            return false
        } else {
            cursor.close()
            return true
        }
    }

    /**
     * Returns the fixed labels of the title's recognised columns that addTitleColumn reports
     * visible, in settings order. Every non-editable column name goes into disabledColumns,
     * whether or not it is recognised or visible. For example, under title expiry date a column
     * Action with editable 0 adds "expiry date Action" to the list and, if visible, "   ACTION
     * " to the array.
     */
    private fun parseColumns(
        title: String,
        columnsArray: JSONArray,
        disabledColumns: ArrayList<String>
    ): Array<String> {
        val columns = mutableListOf<String>()

        for (j in 0 until columnsArray.length()) {
            val obj = columnsArray.getJSONObject(j)
            var columnName = obj.getString("column_name")
            // A missing editable key throws to the catch in getCustomColumnSettings, which then
            // returns null for the whole result.
            val isEditable = obj.getInt("editable") == 1
            val cleanedColumn = getColumn(columnName, title)
            // Uses the raw settings name, before any title prefix, compared case-insensitively
            // with the visibility settings' column names.
            val showTitleColumn = addTitleColumn(title, columnName)
            if (!isEditable) {
                // Exact match on the lowercased title, so a date title with extra text gets no
                // prefix. The prefix keeps same-named non-editable columns of the two date
                // sections distinct.
                if (title == "expiry date" || title == "manufactured date") {
                    columnName = title + " " + columnName
                }
                disabledColumns.add(columnName)
            }

            if (cleanedColumn != null && showTitleColumn) {
                columns.add(cleanedColumn)
            }
        }
        return columns.toTypedArray()
    }

    /**
     * Keeps the fixed labels of recognised columns whose visible flag is 1, in settings order.
     * Unrecognised names are dropped, and a missing visible key throws to the caller's catch.
     */
    private fun parseVisibleColumns(title: String, columnsArray: JSONArray): Array<String> {
        val columns = mutableListOf<String>()
        for (j in 0 until columnsArray.length()) {
            val obj = columnsArray.getJSONObject(j)
            val columnName = obj.getString("column_name")
             val isVisible = obj.getInt("visible") == 1
            val cleanedColumn = getColumn(columnName, title)

            if (cleanedColumn != null && isVisible) {
                columns.add(cleanedColumn)
            }
        }
        return columns.toTypedArray()
    }

    /**
     * Maps a settings column name to one of the fixed display labels, or null if none applies. The
     * setting is only trimmed and lowercased, not cleaned, so it must use spaces where the label
     * has line breaks: "Transfer In" becomes "transfer in" and maps to TRANSFER\nIN, while a name
     * with an inner line break does not match.
     */
    private fun getColumn(columnFromSetting: String, title: String) : String? {
        val columnLabel = columnFromSetting.trim().lowercase()
        // Branches are tried in order and the first hit wins. The beginning and ending inventory
        // labels need an exact match, the rest a substring, so "beginning inventory last week
        // input" skips the first branch and hits the second.
        return when {
            columnLabel.lowercase() == "BEGINNING\nINVENTORY".lowercase().clean() -> "BEGINNING\nINVENTORY"
            columnLabel.lowercase() == "BEGINNING\nINVENTORY\nLAST WEEK\nINPUT".lowercase().clean() -> "BEGINNING\nINVENTORY\nLAST WEEK\nINPUT"
            // Because these are substring tests, a name containing both transfer phrases maps here
            // rather than to TRANSFER\nOUT.
            columnLabel.contains("TRANSFER\nIN".clean()) -> "TRANSFER\nIN"
            columnLabel.contains("TRANSFER\nOUT".clean()) -> "TRANSFER\nOUT"
            columnLabel.lowercase() == "LAST\nINPUT\nENDING\nINVENTORY".lowercase().clean() -> "LAST\nINPUT\nENDING\nINVENTORY"
            columnLabel.contains("SUGGESTED\nORDER".clean()) -> "SUGGESTED\nORDER"
            columnLabel.contains("STOCK\nAVAILABILITY".clean()) -> "STOCK\nAVAILABILITY"
            columnLabel.contains("STOCK\nWEIGHT".clean()) -> "STOCK\nWEIGHT"
            columnLabel.contains("PRODUCT\nSTATUS".clean()) -> "PRODUCT\nSTATUS"
            columnLabel.contains("MINIMUM\nCAPACITY".clean()) -> "MINIMUM\nCAPACITY"
            columnLabel.contains("OFFTAKE".clean()) -> "OFFTAKE"

            // The common labels above are tried first for every title, so date sections can show
            // them too; only the two date titles add ACTION and VIEW. Their labels differ only in
            // padding spaces, so that spacing must be kept wherever they are compared.
            title == "expiry date" -> {
                when {
                    columnLabel.contains("   ACTION      ".clean()) -> "   ACTION      "
                    columnLabel.contains("     VIEW     ".clean()) -> "     VIEW     "
                    else -> null
                }
            }

            title == "manufactured date" -> {
                when {
                    columnLabel.contains("   ACTION   ".clean()) -> "   ACTION   "
                    columnLabel.contains("    VIEW     ".clean()) -> "    VIEW     "
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Turns a multi-line label into its one-line lowercase form, for example "STOCK\nWEIGHT" into
     * "stock weight".
     */
    private fun String.clean(): String {
        return this.replace("\n", " ")
            .trim()
            .lowercase()
    }

    /**
     * Builds the product list for the visit's account and branch on selectedDate, ordered by name,
     * then writes temp rows for it through saveToTemp before returning. A null visit returns an
     * empty list with no query or write. inventoryLocation goes to both the unit-of-measure lookup
     * and the temp writes.
     */
    fun allProductStatusCarried(selectedDate: String, defaultUomSelected: Int, inventoryLocation: String, visit: Visit?): List<InventoryCountObjectOfProduct> {

        if (visit==null) {
            return ArrayList()
        }
        InventoryCountDbModelOfProduct.init(context)
        // Each final_* subquery turns a saved value of zero, below zero or null into 0. If no
        // saved row matches, the result is NULL, which getInt below reads as 0, so a saved
        // stock_weight of -1 comes back as 0. The temp subqueries also filter by selected_date.
        // The temp stock_availability and stock_weight subqueries take the first non-blank row
        // for the item and date. With LIMIT 1 and no ORDER BY, which matching row is read is
        // not fixed.
        val query =
            "SELECT *, " +
                    "(SELECT \n" +
                    "    CASE WHEN inventory_count_items.stock_weight > 0 \n" +
                    "        THEN stock_weight \n" +
                    "        ELSE 0 \n" +
                    "    END \n" +
                    "FROM inventory_count_informations \n" +
                    "JOIN inventory_count_items \n" +
                    "ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id \n" +
                    "WHERE inventory_count_items.product_item_code = products.item_code \n" +
                    "AND inventory_count_items.selected_date = ? \n" +
                    "AND inventory_count_informations.account_code = ? \n" +
                    "AND inventory_count_informations.branch_code = ? \n" +
                    "LIMIT 1) AS final_stock_weight, " +
                    "(SELECT \n" +
                    "    CASE WHEN inventory_count_items.stock_availability > 0 \n" +
                    "        THEN stock_availability \n" +
                    "        ELSE 0 \n" +
                    "        END \n" +
                    "    FROM inventory_count_informations \n" +
                    "    JOIN inventory_count_items \n" +
                    "    ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id \n" +
                    "    WHERE inventory_count_items.product_item_code = products.item_code \n" +
                    "    AND inventory_count_items.selected_date = ? \n" +
                    "    AND inventory_count_informations.account_code = ? \n" +
                    "    AND inventory_count_informations.branch_code = ? \n" +
                    "    LIMIT 1) AS final_stock_availability, " +
                    "(SELECT stock_availability \n" +
                    "FROM inventory_count_items_temp \n" +
                    "WHERE product_item_code = products.item_code \n" +
                    "AND stock_availability NOT NULL \n" +
                    "AND LENGTH(TRIM(stock_availability)) > 0 \n" +
                    "AND selected_date = ? \n" +
                    "LIMIT 1) AS stock_availability, " +
                    "(SELECT stock_weight \n" +
                    "FROM inventory_count_items_temp \n" +
                    "WHERE product_item_code = products.item_code \n" +
                    "AND stock_weight NOT NULL \n" +
                    "AND LENGTH(TRIM(stock_weight)) > 0 \n" +
                    "AND selected_date = ? \n" +
                    "LIMIT 1) AS stock_weight, " +
                    "(SELECT \n" +
                    "    CASE WHEN inventory_count_items.product_status > 0 \n" +
                    "        THEN product_status \n" +
                    "        ELSE 0 \n" +
                    "    END \n" +
                    "FROM inventory_count_informations \n" +
                    "JOIN inventory_count_items \n" +
                    "ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id \n" +
                    "WHERE inventory_count_items.product_item_code = products.item_code \n" +
                    "AND inventory_count_items.selected_date = ? \n" +
                    "AND inventory_count_informations.account_code = ? \n" +
                    "AND inventory_count_informations.branch_code = ? \n" +
                    "LIMIT 1) AS final_product_status, " +

            """
            (SELECT product_status 
            FROM inventory_count_items_temp 
            WHERE product_item_code = products.item_code 
            AND product_status NOT NULL 
            AND selected_date = ?
            AND LENGTH(TRIM(product_status)) > 0 
            LIMIT 1) AS product_status
        """.trimIndent() + ", " +
                    """
            (SELECT minimum_capacity 
            FROM products_carried_per_branches 
            WHERE product_code = products.item_code 
            AND branch_code = ?
            AND (minimum_capacity IS NOT NULL 
            AND LENGTH(TRIM(minimum_capacity)) > 0)
            LIMIT 1) AS minimum_capacity
        """.trimIndent()

        // LIKE '%%' matches every non-null item code. The account filter is appended right after
        // it and before ORDER BY, so it has to be empty or a valid continuation of the WHERE
        // clause.
        val filterQuery = " FROM products WHERE products.item_code LIKE '%%' "
        val queryAccountAndInventoryLocationFilter = dbModelOfProduct.getAccountProducts(visit!!.accountCode,db)
        val orderbyname = " ORDER BY name"
        val queryStr = query + filterQuery  + queryAccountAndInventoryLocationFilter + orderbyname


        // The arguments must follow the order of the ? placeholders: (date, account, branch)
        // triples for final_stock_weight and final_stock_availability, the date for each of the
        // temp stock_availability and stock_weight, a triple for final_product_status, then
        // the date for the temp product_status, then the branch for minimum_capacity. That makes
        // 13, so any placeholder added to the query or to the account filter needs a matching
        // argument here.
        val cursor = db.rawQuery(queryStr, arrayOf(selectedDate, visit.accountCode, visit.branchCode,
            selectedDate, visit.accountCode, visit.branchCode, selectedDate, selectedDate,
            selectedDate, visit.accountCode, visit.branchCode,
            selectedDate, visit.branchCode))
        val dbModelOfUoms = InventoryCountDbModelOfUom()
        InventoryCountDbModelOfUom.init(context)

        val dateModel = InventoryCountDbModelOfProductExpiryDate()
        InventoryCountDbModelOfProductExpiryDate.init(context)
        val inventoryCountProductList = ArrayList<InventoryCountObjectOfProduct>()
        if (cursor.moveToFirst()) {
            do {
                val product = InventoryCountObjectOfProduct()
                product.name = cursor.getString(cursor.getColumnIndex2("name"))
                product.barcode = cursor.getString(cursor.getColumnIndex2("barcode"))
                product.itemCode = cursor.getString(cursor.getColumnIndex2("item_code"))
                product.keyword = cursor.getString(cursor.getColumnIndex2("keywords"))
                product.brand = cursor.getString(cursor.getColumnIndex2("brand"))
                product.description = cursor.getString(cursor.getColumnIndex2("description"))
                product.principal = cursor.getString(cursor.getColumnIndex2("principal"))
                product.companyCode = cursor.getString(cursor.getColumnIndex2("company_code"))
                // One more query per product. Its answer decides whether the displayed values come
                // from the saved final_* columns or from the temp columns.
                product.hasOfficialData = InventoryCountUtils.hasOfficialData(
                    db, product.itemCode, visit!!.accountCode, visit!!.branchCode, selectedDate)

                if (product.hasOfficialData) {
                    product.inventoryCountInfoUniqueId = InventoryCountUtils.getInventoryCountInfoUniqueId(
                        db ,product.itemCode, visit!!.accountCode, visit!!.branchCode, selectedDate)
                    // For products with official data, the temp columns are read as adjustments. A
                    // null temp stock_availability reads as 0, while a null stock_weight or
                    // product_status is kept apart as -1.
                    product.stockAvailabilityAdjustment = cursor.getInt(cursor.getColumnIndex2("stock_availability"))
                    product.stockWeightAdjustment = if (cursor.isNull(cursor.getColumnIndex2("stock_weight"))) {-1} else {cursor.getInt(cursor.getColumnIndex2("stock_weight"))}
                    product.productStatusAdjustment = if (cursor.isNull(cursor.getColumnIndex2("product_status"))) {-1} else {cursor.getInt(cursor.getColumnIndex2("product_status"))}
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex2("final_stock_availability"))
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex2("final_stock_weight"))
                    product.productStatus = cursor.getInt(cursor.getColumnIndex2("final_product_status"))

                } else {
                    // Without official data the temp values are the current values, and a product
                    // with no temp row gets 0 for all three.
                    product.stockAvailability = cursor.getInt(cursor.getColumnIndex2("stock_availability"))
                    product.stockWeight = cursor.getInt(cursor.getColumnIndex2("stock_weight"))
                    product.productStatus= cursor.getInt(cursor.getColumnIndex2("product_status"))
                }

                // With hasOfficialData, the unique id lookup and getUoms, each product costs
                // several queries beyond the main one, so the time taken grows with the number of
                // products.
                product.expirayDateCount = dateModel.getCountOfExpiryAndManufacture(0, product.itemCode, visit.accountCode, visit.branchCode)

                product.manufactureDateCount = dateModel.getCountOfExpiryAndManufacture(1,
                    product.itemCode, visit.accountCode, visit.branchCode)

                // Null when the product has no non-blank minimum_capacity in
                // products_carried_per_branches for this branch.
                product.minimumCapacity = cursor.getString(cursor.getColumnIndex2("minimum_capacity"))

                val uoms = dbModelOfUoms.getUoms(
                    product.itemCode, selectedDate, visit.accountCode, visit.branchCode, product.hasOfficialData, defaultUomSelected, inventoryLocation)

                product.uoms = uoms
                // Null when getUoms returns an empty list; such a product also writes no temp
                // rows, since both branches of saveToTemp loop over uoms.
                product.selectedUom = uoms.firstOrNull()


                inventoryCountProductList.add(product)
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Runs after the cursor is closed. The list is returned only once every product is
        // written, so the caller waits through the temp writes and listener callbacks.
        saveToTemp(selectedDate, inventoryLocation, inventoryCountProductList.count(), inventoryCountProductList )
        return inventoryCountProductList
    }

    /**
     * Writes one temp row per product and unit of measure for selectedDate. A row is updated when
     * doProductExist finds one for that item, unit and date, and inserted otherwise. The writes
     * run in a transaction on db that is committed after the loop. An empty list begins and
     * commits a transaction with no writes and no callbacks.
     */
    private fun saveToTemp(
        selectedDate: String,
        inventoryLocation: String,
        totalCount: Int,
        products: List<InventoryCountObjectOfProduct>
    ) {
        var count = 0
        val dbModelOfInventoryCountItemTemp = InventoryCountDbModelOfItemTemp(this.context)
        InventoryCountDbModelOfItemTemp.init(this.context)
        db.beginTransaction()

        for (product in products) {
            count += 1
            // Called before the product is written, so (3, 3) for the last of three products
            // arrives before its rows are saved.
            listener?.onInventoryCountProgress(count, totalCount)
            if (product.hasOfficialData) {
                val inventoryCountInfoUniqueId = product.inventoryCountInfoUniqueId
                // Products with official data whose final status is already 3 get no temp write;
                // that status has non-positive values mapped to 0 by the query. For the rest, each
                // unit's existing temp row gets product_status 3, or a new row is inserted with
                // the unit's beginning inventory, transfers, prices and suggested order.
                if (product.productStatus != 3) {
                    for (uom : InventoryCountObjectOfUom  in product.uoms) {
                        if (dbModelOfInventoryCountItemTemp.doProductExist(product.itemCode, uom.unitOfMeasure, selectedDate)) {
                            dbModelOfInventoryCountItemTemp.updateForAdjustment("product_status", 3.0, product.itemCode, uom.unitOfMeasure, selectedDate, 1)
                        } else {
                            dbModelOfInventoryCountItemTemp.insertForAdjustment(inventoryCountInfoUniqueId,
                                product.name,
                                product.itemCode,
                                uom.unitOfMeasure,
                                uom.beginningInventory,
                                uom.transferIn,
                                uom.transferOut,
                                -1,
                                0,
                                3,
                                selectedDate,
                                1,
                                inventoryLocation,
                                uom.listPriceWithTax,
                                uom!!.listPriceWithoutTax,
                                uom!!.suggestedOrder)
                        }
                    }
                }
            } else {
                for (uom : InventoryCountObjectOfUom  in product.uoms) {
                    if (dbModelOfInventoryCountItemTemp.doProductExist(product.itemCode, uom.unitOfMeasure, selectedDate)) {
                        // Gets the status read from the temp table, which is 0 when no non-blank
                        // status exists for the item and date. That subquery ignores the unit, so
                        // every unit of the product gets the same value.
                        dbModelOfInventoryCountItemTemp.update("product_status", product.productStatus, product.itemCode, selectedDate, uom.unitOfMeasure)
                    } else {
                        // Fixed -1 values stand where insertForAdjustment passes the unit's
                        // beginning inventory, transfers and suggested order; only name, code,
                        // unit, date, location and prices come from the product.
                        dbModelOfInventoryCountItemTemp.insert(product.name,
                            product.itemCode,
                            uom.unitOfMeasure,
                            -1.0,
                            -1.0,
                            -1.0,
                            -1,
                            0,
                            3,
                            selectedDate,
                            inventoryLocation,
                            uom.listPriceWithTax,
                            uom.listPriceWithoutTax,
                            -1.0)
                    }
                }
            }

        }
        // Reached only if the loop finishes; endTransaction then commits the writes made through
        // db.
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * True when any product_status settings row has an array element whose text is exactly
     * "carried", case included. Unlike the other settings readers, it reads every matching row
     * until a hit. Malformed JSON is not caught here but thrown to the caller.
     */
    @Throws(JSONException::class)
    fun hasCarriedProductStatus(): Boolean {

        val query ="SELECT columns FROM function_custom_columns_table WHERE function_name =?"
        val cursor = db.rawQuery(query, arrayOf("product_status"))
        var hasFound = false
        if (cursor.moveToFirst()) {
            do {
                var columnStr = cursor.getString(cursor.getColumnIndex2("columns"))
                var columns = JSONArray(columnStr)
                for (i in 0 until columns.length()) {
                    var column = columns.getString(i)
                    if (column == "carried") {
                        hasFound = true
                        // Leaves only the inner loop; the do-while condition then stops the row
                        // loop as well.
                        break
                    }
                }
            } while (!hasFound && cursor.moveToNext())
        }
        cursor.close()
        return hasFound
    }
}
