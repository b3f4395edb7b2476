/*
 * Builds and runs raw SQLite queries that produce upsell product suggestions for a visit. The
 * paged list, its total count and the name-only search list are all built by upsellQuery, which
 * joins per-filter sub-queries into one statement. Their arguments come from upsellArgs, and its
 * positional values must match, in order, every ? that those sub-queries contain. getUOMs then
 * adds unit prices and the quantity already booked to each listed product. A separate geographic
 * path finds the visited branch's coordinates, collects branches of the same classification within
 * 5 km and returns the ten product codes that sold the most among them in the previous month.
 */
package com.renbedor.android.upsell.repository

import android.database.sqlite.SQLiteDatabase
import android.location.Location
import com.renbedor.android.main.Visit
import com.renbedor.android.upsell.model.ProductItem
import com.renbedor.android.upsell.model.UnitOfMeasure
import com.renbedor.android.vaof.DbModelOfProducts
import javax.inject.Inject
import org.apache.commons.lang3.ObjectUtils

/**
 * Holds only the injected database; every method queries it synchronously on the caller's thread,
 * and nothing is cached between calls.
 */
class UpsellRepository @Inject constructor(private val database: SQLiteDatabase) {

    // constant
    companion object {
        // products table constants
        private const val PRODUCT_NAME = "product_name"

        // table name prefixes
        private const val BOOKING_ITEMS = "booking_account_order_items."
        private const val BOOKING_INFORMATION = "booking_account_order_informations."
        private const val VAN_TRANSACTION = "van_account_transactions."
        private const val VAN_ITEMS = "van_account_transaction_items."
        private const val PRODUCTS = "products."

        /**
         * Each prefix ends in a dot so it can be placed directly before a column name in SQL text,
         * e.g. BRANCHES followed by "code" gives branches.code.
         */
        private const val CLIENT_ACCOUNTS = "client_accounts."
        private const val BRANCHES = "branches."
        private const val LOCATIONS = "locations."
        private const val QUICK_MAP_POTENTIAL_ACCOUNTS = "quick_map_potential_accounts."
    }

    // tables
    private val productTable = "products"
    /**
     * Plain table names that are interpolated into SQL text; upsellProductsQuery and
     * popularProductQuery qualify columns with them.
     */
    private val activityTable = "upsell_activity"

    /**
     * Returns one page of suggestions for the chosen filter, keeping only rows whose product_name
     * contains searchValue. startingIndex is a row offset, not a page number. Rows come back in
     * whatever order SQLite produces, because no ORDER BY is added.
     */
    fun getUpSell(visit: Visit, startingIndex: Int, pageSize: Int, filterBy: String, searchValue: String, popularProducts: List<String>): List<ProductItem> {
        val upsellList =  mutableListOf<ProductItem>()
        val query =  upsellQuery(page = startingIndex, limit = pageSize, applySelectedFilter = filterBy, popularProducts = popularProducts, visit = visit)
        val args = upsellArgs(visit, applySelectedFilter = filterBy, search = searchValue)

        // make the query
        database.rawQuery(query, args).use { cursor ->
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop. Every sub-query must select
                // these exact names or aliases, or getColumnIndexOrThrow fails.
                val productIdColumn = cursor.getColumnIndexOrThrow("online_id")
                val productCodeColumn = cursor.getColumnIndexOrThrow("item_code")
                val productNameColumn = cursor.getColumnIndexOrThrow("product_name")
                val productImagePathColumn = cursor.getColumnIndexOrThrow("image_path")
                val productGroupColumn = cursor.getColumnIndexOrThrow("product_group_id")
                val upsellIdColumn = cursor.getColumnIndexOrThrow("unique_id")
                val typeColumn = cursor.getColumnIndexOrThrow("upsell_activity_type")
                val activityNameColumn = cursor.getColumnIndexOrThrow("name")
                val activityDescriptionColumn = cursor.getColumnIndexOrThrow("description")
                val activityImagePathColumn = cursor.getColumnIndexOrThrow("image_or_video_path")

                do {
                    val productCode = cursor.getString(productCodeColumn)
                    // getUOMs runs its own query for each row, so a page of N products issues at
                    // least N extra queries.
                    val unitOfMeasures = getUOMs(visit, productCode)
                    // The product total is the sum of the UOM subtotals, e.g. boxes at 37.5 and
                    // pieces at 0.0 give 37.5.
                    val totalPrice = unitOfMeasures.sumOf { it.subTotal }
                    val upsell = ProductItem(
                        id = cursor.getInt(productIdColumn),
                        upsellCode = cursor.getString(upsellIdColumn),
                        activityType = cursor.getInt(typeColumn),
                        activityName= cursor.getString(activityNameColumn),
                        activityDesc= cursor.getString(activityDescriptionColumn),
                        activityImageRes = cursor.getString(activityImagePathColumn),
                        productImageRes = cursor.getString(productImagePathColumn),
                        productCode = productCode,
                        productName = cursor.getString(productNameColumn),
                        productGroupId = cursor.getInt(productGroupColumn),
                        uoms = unitOfMeasures,
                        total = totalPrice
                    )
                    upsellList.add(upsell)
                } while (cursor.moveToNext())
            }
        }

        return upsellList
    }

    fun getTotalUpsellCount(visit: Visit, filterBy: String, searchValue: String, popularProducts: List<String>): Int {
        // Reuses the same UNION with COUNT(*) as the outer select. Limit 0 leaves out the LIMIT
        // clause, so the count covers every matching row and can serve as the paging total for
        // getUpSell.
        val query =  upsellQuery(rowsToGet = "COUNT(*) as count", page = 0, limit = 0, applySelectedFilter = filterBy, popularProducts = popularProducts, visit = visit)
        val args = upsellArgs(visit, applySelectedFilter = filterBy, search = searchValue)

        // Execute the count query
        database.rawQuery(query, args).use { cursor ->
            return if (cursor.moveToFirst()) {
                cursor.getInt(cursor.getColumnIndexOrThrow("count"))
            } else {
                0
            }
        }
    }

    /**
     * Wraps the filter's sub-queries in an outer SELECT aliased upsell, then appends the name
     * search and the optional paging. The filter strings must match those in upsellArgs exactly,
     * because each branch here fixes how many ? appear and in what order.
     */
    private fun upsellQuery(rowsToGet : String = "", page: Int, limit: Int, applySelectedFilter: String, popularProducts: List<String>, visit: Visit): String {
        val select = rowsToGet.ifEmpty { "*" }
        val selectFilter:String
        when(applySelectedFilter){
            // upsell filters selection
            "All" -> {
                // UNION removes rows that are identical in every column. A product offered by two
                // activities therefore still appears once per activity, because the activity
                // columns differ. Placeholder order is: must carry (1 + 4), popular (4), promoted
                // (1), new (1 + 4).
                selectFilter = """
                SELECT $select FROM (
                    ${mustCarryQuery()}
                    UNION
                    ${popularProductQuery(popularProducts, visit)}
                    UNION
                    ${upsellProductsQuery("Promoted SKUs")}
                    UNION
                    ${upsellProductsQuery("New SKUs")}
                ) AS upsell
            """.trimIndent()
            }

            "Popular SKUs" -> {
                selectFilter = """
                SELECT $select FROM (
                    ${popularProductQuery(popularProducts, visit)}
                ) AS upsell
            """.trimIndent()
            }

            "Must Carry SKUs" -> {
                selectFilter = """
                SELECT $select FROM (
                    ${mustCarryQuery()}
                ) AS upsell
            """.trimIndent()
            }

            "New SKUs" -> {
                selectFilter = """
                SELECT $select FROM (
                    ${upsellProductsQuery("New SKUs")}
                ) AS upsell
            """.trimIndent()
            }

            "Promoted SKUs" -> {
                selectFilter = """
                SELECT $select FROM (
                    ${upsellProductsQuery("Promoted SKUs")}
                ) AS upsell
            """.trimIndent()
            }

            else -> selectFilter = ""
        }
        // The LIKE placeholder is always the last argument. It filters on the product_name alias
        // that every sub-query provides.
        var query = "$selectFilter WHERE $PRODUCT_NAME LIKE ?"
        // SQLite reads "LIMIT a, b" as offset a and count b. For example, startingIndex 20 with
        // pageSize 10 gives LIMIT 20, 10, which returns rows 21 to 30.
        if(limit > 0){
            val offset = page
            query += " LIMIT $offset, $limit"
        }
        return query
    }

    // Escapes single quotes for values embedded in SQL string literals
    private fun escapeSql(value: String?): String = value.toString().replace("'", "''")

    /**
     * Looks up the classification's first active activity of type 2 straight away, while the SQL
     * is still being built. It then returns SQL that lists those fixed activity fields as literals
     * next to each product named in popularProducts. Products the account ordered recently are
     * left out.
     */
    private fun popularProductQuery(popularProducts: List<String>, visit: Visit): String {
        val popularProductsString = popularProducts.joinToString(",") { "'${escapeSql(it)}'" }
        val query = """
            SELECT 
                unique_id,
                upsell_activity_type,
                name,
                description,
                image_or_video_path
            FROM upsell_activity
            JOIN upsell_activity_assigned_account_classifications
                ON unique_id = upsell_activity_unique_id
            WHERE account_classification_code = ?
            AND upsell_activity.status = 1
            AND upsell_activity_type = 2
            LIMIT 1
        """.trimIndent()

        // These stay empty when no activity row is found; the emptiness of upsellUid then decides
        // the IN list below.
        var upsellUid = ""
        var activityDescription = ""
        var activityName = ""
        var type = ""
        var activityImagePath = ""
        // This side query is separate from the outer statement, so visit.accountClassificationCode
        // is bound here and is not part of upsellArgs.
        database.rawQuery(query, arrayOf(visit.accountClassificationCode)).use { cursor ->
            if (cursor.moveToFirst()) {
                upsellUid = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"))
                type = cursor.getString(cursor.getColumnIndexOrThrow("upsell_activity_type"))
                activityName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                activityDescription = cursor.getString(cursor.getColumnIndexOrThrow("description"))
                activityImagePath = cursor.getString(cursor.getColumnIndexOrThrow("image_or_video_path"))
            }
        }
        // Activity values are inlined as quoted literals because they come from the side query
        // rather than a join. When no activity exists, the IN list holds only an empty literal
        // instead of the popular codes. The four productCodeQuery placeholders remain in the text
        // either way, so the argument count does not change.
        return """
            SELECT 
            '${escapeSql(upsellUid)}' as unique_id,
            '${escapeSql(type)}' as upsell_activity_type,
            '${escapeSql(activityName)}' as name,
            '${escapeSql(activityDescription)}' as description,
            '${escapeSql(activityImagePath)}' as image_or_video_path,
            $productTable.online_id,
            $productTable.item_code,
            $productTable.name as product_name,
            $productTable.product_group_id,
            $productTable.image_path
            FROM products
            WHERE $productTable.item_code IN (${if(upsellUid.isEmpty()) "''" else popularProductsString})
            AND $productTable.item_code NOT IN (${productCodeQuery()})
        """.trimIndent()
    }

    /**
     * Produces positional bind values in the exact order of the ? marks that upsellQuery emits for
     * the same filter, ending with the search wrapped in % wildcards, e.g. "cola" becomes
     * "%cola%".
     */
    private fun upsellArgs(visit: Visit, applySelectedFilter: String, search: String): Array<String> {
        when(applySelectedFilter){
            "All" -> {
                // Sixteen values: classification plus account/branch twice for must carry,
                // account/branch twice for popular, classification for promoted, classification
                // plus account/branch twice for new, then the search.
                return arrayOf(visit.accountClassificationCode,visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode,
                                visit.accountClassificationCode, visit.accountClassificationCode,
                                visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode,"%$search%")
            }

            "Popular SKUs" -> {
                return arrayOf(visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode,"%$search%")
            }

            "Must Carry SKUs" -> {
                return arrayOf(visit.accountClassificationCode, visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode,"%$search%")
            }

            "New SKUs" -> {
                return arrayOf(visit.accountClassificationCode, visit.accountCode, visit.branchCode, visit.accountCode, visit.branchCode,"%$search%")
            }

            "Promoted SKUs" -> {
                return arrayOf(visit.accountClassificationCode,"%$search%")
            }

            else -> return arrayOf(visit.accountClassificationCode,"%$search%")
        }
    }

    /**
     * Returns only the product names that match the filter and search, e.g. for autocomplete
     * suggestions.
     */
    fun getSearchQuery(visit: Visit, startingIndex: Int, filterBy: String, searchValue: String, popularProducts: List<String>): Array<String> {
        val productNames = mutableListOf<String>()
        // Limit 0 drops the LIMIT clause, so startingIndex has no effect and every matching name
        // is returned.
        val query = upsellQuery("product_name", popularProducts = popularProducts, page = startingIndex, limit = 0, applySelectedFilter = filterBy, visit = visit)
        val args = upsellArgs(visit, applySelectedFilter = filterBy, search = searchValue)
        database.rawQuery(query, args).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // The index is looked up again on each row, but it is the same value every
                    // time.
                    val indexProductName = cursor.getColumnIndexOrThrow(PRODUCT_NAME)
                    val productName = cursor.getString(indexProductName)
                    productNames.add(productName)
                } while (cursor.moveToNext())
            }
        }
        return productNames.toTypedArray()
    }

    /**
     * Builds the SQL for promoted (activity type 3) or new (type 4) products that belong to
     * activities assigned to the visit's classification. For any other type, the join and the type
     * condition are empty strings.
     */
    private fun upsellProductsQuery(type: String) : String{
        val (tableName, productCodeColumn, activityTypeFilterColumn) = when (type) {
            "Promoted SKUs" -> Triple("upsell_activity_promoted_skus", "product_code", "3")
            "New SKUs" -> Triple("upsell_activity_new_skus", "product_code", "4")
            else -> Triple(null, null, null)
        }

        // Dynamic JOIN clause
        val joinClause = if (tableName != null && productCodeColumn != null) {
            """
            JOIN $tableName
                ON $activityTable.unique_id = $tableName.upsell_activity_unique_id
            JOIN $productTable
                ON $tableName.$productCodeColumn = $productTable.item_code
            """.trimIndent()
        } else ""

        // Activity type condition (static for these queries)
        val activityTypeCondition = activityTypeFilterColumn?.let {
            " AND $activityTable.upsell_activity_type = '$it' "
        } ?: ""

        // Promoted SKUs
        val dateCondition = if (type == "Promoted SKUs") {
            " AND CURRENT_DATE BETWEEN DATE(effective_start_date) AND DATE(effective_end_date) "
        } else ""

        // New SKUs - apply NOT IN
        val newSkuExclusion = if (type == "New SKUs") {
            " AND $productTable.item_code NOT IN (${productCodeQuery()})"
        } else ""

        // Contains one ? from accountClassificationQuery. The new-SKU variant adds the four from
        // productCodeQuery after it. Promoted products are also limited to activities whose
        // effective dates include today.
        return """
            SELECT
                $activityTable.unique_id,
                $activityTable.upsell_activity_type,
                $activityTable.name,
                $activityTable.description,
                $activityTable.image_or_video_path,
                $productTable.online_id,
                $productTable.item_code,
                $productTable.name as product_name,
                $productTable.product_group_id,
                $productTable.image_path
            FROM $activityTable
            $joinClause
            WHERE $activityTable.unique_id IN (${accountClassificationQuery()})
            AND $activityTable.status = 1
            $dateCondition
            $activityTypeCondition
            $newSkuExclusion
        """.trimIndent()
    }

    /**
     * Selects the products of active must-carry lists tied to the visit's classification and in
     * effect today. Products the account ordered recently are excluded. The first ? is the
     * classification, followed by the four from productCodeQuery.
     */
    private fun mustCarryQuery(): String {
        // get the must carry products
        return """
            SELECT
                upsell_activity.unique_id,
                upsell_activity.upsell_activity_type,
                upsell_activity.name,
                upsell_activity.description,
                upsell_activity.image_or_video_path,
                products.online_id,
                products.item_code,
                products.name as product_name,
                products.product_group_id,
                products.image_path
            FROM upsell_activity
            JOIN upsell_activity_must_carry_account_classifications
                ON upsell_activity.unique_id = upsell_activity_must_carry_account_classifications.upsell_activity_unique_id
            JOIN must_carry_products
                ON upsell_activity_must_carry_account_classifications.must_carry_id = must_carry_products.online_id
            JOIN must_carry_product_items
                ON upsell_activity_must_carry_account_classifications.must_carry_id = must_carry_product_items.must_carry_product_id
            JOIN products
                ON must_carry_product_items.product_code = products.item_code
            WHERE must_carry_products.account_classification_id = ?
            AND upsell_activity.status = 1
            AND CURRENT_DATE BETWEEN DATE(effective_start_date)
                                             AND DATE(effective_end_date)
            AND products.item_code NOT IN (${productCodeQuery()})
    """.trimIndent()
    }

    /**
     * Gives the item codes this account and branch ordered in the last three months, from bookings
     * or van transactions. It is used as a NOT IN list. It binds four values in the order account,
     * branch, account, branch.
     */
    private fun productCodeQuery(): String {
        return """
            SELECT item_code
            FROM booking_account_order_informations
            JOIN booking_account_order_items
                ON booking_account_order_informations.system_id = 
                booking_account_order_items.system_id
            WHERE client_account_code =?
            AND branch_code =?
            AND DATE(timestamp) >= DATE('now', '-3 months')

            UNION

            SELECT product_item_code
            FROM van_account_transactions
            JOIN van_account_transaction_items
                ON van_account_transactions.transaction_id = 
                van_account_transaction_items.transaction_id
            WHERE account_code =?
            AND branch_code =?
            AND DATE(transaction_date) >= DATE('now', '-3 months')
        """.trimIndent()
    }

    /**
     * Gives the ids of the activities assigned to one classification code; it binds a single
     * value.
     */
    private fun accountClassificationQuery(): String {
        return """
            SELECT upsell_activity_unique_id
            FROM upsell_activity_assigned_account_classifications
            WHERE account_classification_code =?
        """.trimIndent()
    }

    /**
     * Lists every unit of measure for one product, sorted by tag. Each entry carries the
     * account-specific prices when a pricing-scheme row exists and otherwise the base prices. It
     * also carries the quantity held in the temporary booking table.
     */
    private fun getUOMs(visit: Visit, productCode: String) : List<UnitOfMeasure>{
        val priceId = DbModelOfProducts.getMultiAccountPricingSchemeId(database, visit)
        val unitOfMeasures = mutableListOf<UnitOfMeasure>()
        // UOMs with account pricing and booked quantity
        val query = """
            SELECT uom.*,
                   COALESCE(map.list_price_with_tax, uom.list_price_with_tax) AS list_price_with_tax,
                   COALESCE(map.list_price_without_tax, uom.list_price_without_tax) AS list_price_without_tax,
                   COALESCE(temp.no_of_order, -1.0) AS no_of_order
            FROM product_uoms AS uom
            LEFT JOIN multiple_account_pricing_products AS map
              ON map.product_code = uom.item_code
             AND map.product_uom = uom.unit_of_measure
             AND map.pricing_scheme_id = ?
            LEFT JOIN booking_account_order_items_temp AS temp
              ON temp.item_code = uom.item_code
             AND temp.unit = uom.unit_of_measure
            WHERE uom.item_code = ?
            GROUP BY uom.unit_of_measure
            ORDER BY uom.tag ASC
        """.trimIndent()
        // The scheme id is passed as text through string interpolation. Here the cursor is closed
        // by the explicit close() call rather than by use.
        database.rawQuery(query, arrayOf("$priceId", productCode)).apply {
            if (moveToFirst()) {
                do {
                    // Extract values
                    val uomName = getString(getColumnIndexOrThrow("unit_of_measure"))
                    // These read the COALESCE aliases. The account price wins when the pricing row
                    // joined, otherwise the UOM's own list price is used.
                    val listPriceWithTax = getDouble(getColumnIndexOrThrow("list_price_with_tax"))
                    val listPriceWithoutTax = getDouble(getColumnIndexOrThrow("list_price_without_tax"))
                    val smallestValueConversion = getDouble(getColumnIndexOrThrow("converted_to_smallest_value"))
                    val quantityBooked = getDouble(getColumnIndexOrThrow("no_of_order"))

                    // Compute subTotal
                    var subTotal = 0.0
                    // -1.0 is the value SQL puts in place when no temporary booking row joined.
                    // Such units get subtotal 0.0, while a booked quantity of 3 at 12.5 with tax
                    // gives 37.5.
                    if (quantityBooked != -1.0) {
                        subTotal = quantityBooked * listPriceWithTax
                    }

                    unitOfMeasures.add(
                        UnitOfMeasure(
                            uomName,
                            quantityBooked,
                            listPriceWithTax,
                            listPriceWithoutTax,
                            smallestValueConversion,
                            subTotal
                        )
                    )
                } while (moveToNext())
            }
            close()
        }
        return unitOfMeasures
    }

    // ========================================================================
    // ================= Geographic Upsell Functions =========================
    // ========================================================================
    fun getGeographicUpsell(visit: Visit?): List<String> {

        // get the latest branch location
        val visitedBranchLocation: Pair<String, String> = getVisitedBranchLocation(visit)

        // Both coordinates are empty only when no location was found, including when visit is
        // null. The later steps need coordinates, so the method stops here.
        if (visitedBranchLocation.first.isEmpty() && visitedBranchLocation.second.isEmpty()) {
            return listOf()
        }

        // get all the branches within 5 km radius
        val branchesWithinFiveKm: ArrayList<String> =
            getBranchesWithinFiveKm(visit, visitedBranchLocation)

        if (branchesWithinFiveKm.isEmpty()) {
            return listOf()
        }

        // get the top sales
        val topSales = getTopSales(branchesWithinFiveKm)

        if (topSales.isEmpty()) return listOf()

        return topSales
    }

    /**
     * Returns the branch coordinates as (longitude, latitude) strings, or ("", "") when nothing is
     * found.
     */
    private fun getVisitedBranchLocation(visit: Visit?): Pair<String, String> {
        // get the latest branch location

        var visitedBranchLocation: Pair<String, String> = Pair("", "")
        if (visit != null) {
            // Coordinates stored on the branch take precedence over those of its linked location.
            // Rows where the alias is null are skipped.
            var query =
                " SELECT  COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude ) AS LONG,  COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude ) AS LAT  FROM branches JOIN locations ON ${LOCATIONS}location_code = ${BRANCHES}location_code WHERE code =?  AND LONG NOT NULL AND LAT NOT NULL "

            database.rawQuery(query, arrayOf(visit.branchCode)).apply {
                // moveToLast takes the final row when several match. getString(0) is the longitude
                // and getString(1) the latitude, following the column order in the query.
                if (moveToLast()) {
                    visitedBranchLocation = Pair(getString(0), getString(1))
                }
                close()
            }
            // The fallback source is the potential-accounts table, queried by the same branch
            // code.
            if (visitedBranchLocation.first.isEmpty() && visitedBranchLocation.second.isEmpty()) {
                query =
                    " SELECT longitude , latitude FROM quick_map_potential_accounts WHERE branch_code =?  AND longitude NOT NULL  AND latitude NOT NULL"

                database.rawQuery(query, arrayOf(visit.branchCode)).apply {
                    if (moveToLast()) {
                        visitedBranchLocation = Pair(getString(0), getString(1))
                    }
                    close()
                }
            }
        }
        return visitedBranchLocation
    }

    /**
     * Collects the codes of branches and potential accounts within 5 km of the given point whose
     * classification matches the visit's. The visited branch itself is excluded.
     */
    private fun getBranchesWithinFiveKm(
        visit: Visit?,
        branchLocation: Pair<String, String>
    ): ArrayList<String> {
        val responseBranches: ArrayList<String> = ArrayList()
        // The outer query keeps rows with non-null, non-empty coordinates, excludes the visited
        // branch code and groups by code. Grouping collapses a code that appears both as a branch
        // and as a potential account.
        var query =
            " SELECT * FROM (  SELECT  COALESCE ( ${BRANCHES}longitude,${LOCATIONS}longitude) " +
                "AS LONGITUDE  , COALESCE ( ${BRANCHES}latitude,${LOCATIONS}latitude) AS LATITUDE  " +
                ", ${BRANCHES}name AS NAME  , ${BRANCHES}code AS CODE  " +
                "FROM branches LEFT JOIN locations ON ${LOCATIONS}location_code = ${BRANCHES}location_code" +
                " LEFT JOIN client_accounts ON ${CLIENT_ACCOUNTS}code = ${BRANCHES}client_account_code" +
                " WHERE ( ${CLIENT_ACCOUNTS}account_classification_id =?  " +
                "OR ${CLIENT_ACCOUNTS}account_classification_code =? ) " +
                " UNION  SELECT ${QUICK_MAP_POTENTIAL_ACCOUNTS}longitude AS LONGITUDE  , " +
                "${QUICK_MAP_POTENTIAL_ACCOUNTS}latitude AS LATITUDE  " +
                ", ${QUICK_MAP_POTENTIAL_ACCOUNTS}branch_name AS NAME  " +
                ", ${QUICK_MAP_POTENTIAL_ACCOUNTS}branch_code AS CODE  " +
                "FROM quick_map_potential_accounts WHERE ( account_classification_id =?  " +
                "OR account_classification_id =? )  ) WHERE  LONGITUDE NOT NULL AND LATITUDE NOT " +
                "NULL AND LONGITUDE <> '' AND LATITUDE <> ''  " +
                "AND CODE <> ?" + " GROUP BY CODE ORDER BY CODE "

        // The potential-accounts half compares account_classification_id against both the
        // classification id and the classification code. The final value is the branch code that
        // gets excluded.
        database.rawQuery(
            query,
            arrayOf(
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.accountClassificationId.toString(),
                visit?.accountClassificationCode.toString(),
                visit?.branchCode
            )
        ).apply {
            // moveToNext on a fresh cursor moves to the first row, so this loop visits every row,
            // and an empty result skips it.
            while (moveToNext()) {
                val locationA = Location("point A")
                // The coordinates are parsed from text, so a non-numeric stored value throws
                // NumberFormatException. distanceTo returns metres: 4,999.9 m is kept and 5,000 m
                // is not.
                locationA.longitude = branchLocation.first.toDouble()
                locationA.latitude = branchLocation.second.toDouble()
                val locationB = Location("point B")
                locationB.longitude = getString(0).toDouble()
                locationB.latitude = getString(1).toDouble()
                // check if the branch is within 5 km
                if (locationA.distanceTo(locationB) < 5_000) {
                    // add branch to list
                    responseBranches.add(ObjectUtils.firstNonNull(getString(3), ""))
                }
            }
            close()
        }
        return responseBranches
    }

    /**
     * Sums booked and van-sold quantities per product code across the given branches. The period
     * runs from the start of the previous month to the start of this month, inclusive at both ends
     * because BETWEEN is inclusive. It returns the ten codes with the highest totals.
     */
    private fun getTopSales(branchesWithinFiveKm: ArrayList<String>): ArrayList<String> {
        val responseProducts: ArrayList<String> = ArrayList()
        // Branch codes are escaped and quoted into an IN list rather than bound, so the list can
        // have any length. An empty list would give IN (), which getGeographicUpsell avoids by
        // returning early.
        val listAsCommaString = branchesWithinFiveKm.joinToString(",") { "'${escapeSql(it)}'" }

        // UNION ALL keeps duplicate rows. Plain UNION would merge identical (code, unit, quantity)
        // rows from separate orders and undercount the sales. Quantities are added across all
        // units without conversion.
        val responseQuery = """
            SELECT 
                PRODUCT_CODE,
                SUM(QUANTITY) AS TOTAL_QUANTITY
            FROM (
                SELECT 
                    ${BOOKING_ITEMS}item_code AS PRODUCT_CODE,
                    UPPER(${BOOKING_ITEMS}unit) AS UOM,
                    COALESCE(${BOOKING_ITEMS}no_of_order, 0) AS QUANTITY
                FROM booking_account_order_items
                JOIN booking_account_order_informations
                    ON ${BOOKING_INFORMATION}system_id = 
                       ${BOOKING_ITEMS}system_id
                JOIN products
                    ON ${PRODUCTS}item_code = 
                       ${BOOKING_ITEMS}item_code
                WHERE ${BOOKING_INFORMATION}branch_code IN ($listAsCommaString)
                  AND (${BOOKING_INFORMATION}timestamp
                       BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH'))
                  AND ${PRODUCTS}name IS NOT NULL
                  AND ${PRODUCTS}name <> ''
    
                UNION ALL
    
                SELECT 
                    ${VAN_ITEMS}product_item_code AS PRODUCT_CODE,
                    UPPER(${VAN_ITEMS}uom) AS UOM,
                    COALESCE(${VAN_ITEMS}quantity, 0) AS QUANTITY
                FROM van_account_transaction_items
                JOIN van_account_transactions
                    ON ${VAN_TRANSACTION}transaction_id = 
                       ${VAN_ITEMS}transaction_id
                JOIN products
                    ON ${PRODUCTS}item_code = 
                       ${VAN_ITEMS}product_item_code
                WHERE ${VAN_TRANSACTION}branch_code IN ($listAsCommaString)
                  AND (${VAN_TRANSACTION}transaction_date
                       BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') AND DATETIME('NOW', 'START OF MONTH'))
                  AND ${PRODUCTS}name IS NOT NULL
                  AND ${PRODUCTS}name <> ''
            )
            GROUP BY PRODUCT_CODE
            ORDER BY TOTAL_QUANTITY DESC
            LIMIT 10
        """.trimIndent()

        // Null arguments suit this statement because every value is inlined and it has no ? marks.
        database.rawQuery(responseQuery, null).use { cursor ->
            val productCodeIndex = cursor.getColumnIndexOrThrow("PRODUCT_CODE")

            while (cursor.moveToNext()) {
                responseProducts += cursor.getString(productCodeIndex)
            }
        }

        return responseProducts
    }
}
