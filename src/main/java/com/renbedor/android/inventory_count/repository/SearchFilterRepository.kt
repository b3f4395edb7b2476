/*
 * Runs SQLite lookups that return the distinct values of one products column matching a search
 * text, narrowed by the chosen filter. searchFilter picks one of three query shapes. A product
 * filter adds joins and a WHERE clause from productFilterJoinCondition. An information filter adds
 * correlated subqueries for saved and unsaved count values and filters on them through
 * productInformationFilter. The third shape is a plain LIKE search. In every shape
 * getAccountProducts may append an account_products restriction, and the bind array must line up
 * with the placeholders that it and the LIKE add. Filter values are escaped and written into the
 * SQL as quoted literals, while the search text and account code are bound.
 */
package com.renbedor.android.inventory_count.repository

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

class SearchFilterRepository(val database: SQLiteDatabase) {
    /**
     * columnName is written into the SQL as is, so it must name a real products column. The result
     * holds the first column of each row, and it is empty when nothing matches.
     */
    fun searchFilter(columnName: String, search: String, selectedFilter: String, filterSelected: String, filterValue: String,
                     recordInventoryAndTransferSelectedDate: String, visit: Visit?): Array<String?> {
        var query = ""
        // Wraps the search in % on both sides so LIKE matches anywhere, e.g. "cola" becomes
        // "%cola%", and an empty search gives "%%", which matches every non-null value.
        val valueToBeSearched = String.format("%%%s%%", search)
        val valueToBeSearches = ArrayList<String>()
        valueToBeSearches.add(valueToBeSearched)
        // The account products condition binds the account code after the search value
        val accountCode = visit?.accountCode ?: ""
        val accountProducts = getAccountProducts(accountCode)
        // The account code is bound second because the account subquery's ? always follows the
        // LIKE ? in every query shape. It is added only when the clause is present, so the count
        // of arguments equals the count of placeholders.
        if (accountProducts.isNotEmpty()) {
            valueToBeSearches.add(accountCode)
        }
        val array =  valueToBeSearches.toTypedArray()

        // selectedFilter is compared as an exact string, and any other value falls through to the
        // plain search.
        if (selectedFilter == "Product Filter") {
            query =
                """
                    SELECT DISTINCT(products.$columnName) 
                    FROM products
                    ${productFilterJoinCondition(filterSelected, filterValue, visit)}
                    AND products.$columnName LIKE ?
                    $accountProducts
                    GROUP BY products.name
                """.trimIndent()
        }
        else if (selectedFilter == "Information Filter") {
            // This constant query is used to get the previous status of the product
            val stockAvailabilityQueryPrevious = getStockAvailabilityQueryPrevious(visit, recordInventoryAndTransferSelectedDate)
            val stockWeightQueryPrevious = getStockWeightQueryPrevious(visit, recordInventoryAndTransferSelectedDate)
            val productStatusQueryPrevious = getProductStatusQueryPrevious(visit, recordInventoryAndTransferSelectedDate)

            // Use this query to get the temp status of the product
            val stockAvailabilityQuery = getStockAvailabilityQuery()
            val stockWeightQuery = getStockWeightQuery()
            val productStatusQuery = getProductStatusQuery()
            // The WHERE from productInformationFilter refers to select-list aliases such as
            // final_stock_availability, which SQLite lets a WHERE clause use.
            query =
                """
                    SELECT DISTINCT(products.$columnName), 
                    $stockAvailabilityQueryPrevious, 
                    $stockWeightQueryPrevious, 
                    $productStatusQueryPrevious,
                    $stockAvailabilityQuery, $stockWeightQuery, $productStatusQuery
                    FROM products
                    ${productInformationFilter(filterSelected, filterValue)}
                    AND products.$columnName LIKE ?
                    $accountProducts
                    GROUP BY products.name
                """.trimIndent()
        }
        else {
            query = """
                    SELECT DISTINCT(products.$columnName) 
                    FROM products
                    WHERE products.$columnName LIKE ?
                    $accountProducts
                    GROUP BY products.name
                """.trimIndent()

        }

        // Bind order is the search pattern first, then the account code when the account clause
        // was appended.
        val cursor = database.rawQuery(query, array)
        // The array is sized from the row count, and each row is written at its cursor position,
        // so every slot is filled.
        val arrayCode = arrayOfNulls<String>(cursor.count)
        while (cursor.moveToNext()) {
            arrayCode[cursor.position] = cursor.getString(0)
        }
        cursor.close()
        return arrayCode
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal
    private fun escape(value: String): String = value.replace("'", "''")

    /**
     * Builds a correlated subquery for the saved stock availability of the current product, for
     * the visit's account and branch on the selected date. Values not above 0 become 0, only the
     * first matching row is used, and with no match the column is NULL. A null visit makes account
     * and branch empty strings.
     */
    private fun getStockAvailabilityQueryPrevious(visit: Visit?, recordInventoryAndTransferSelectedDate: String): String {
        var query = ""
        val branchCode = escape(visit?.branchCode ?: "")
        val accountCode = escape(visit?.accountCode ?: "")
        val selectedDate = escape(recordInventoryAndTransferSelectedDate)
        query =
            """
            (SELECT 
                CASE WHEN inventory_count_items.stock_availability > 0 
                THEN stock_availability 
                ELSE 0 
                END 
                FROM inventory_count_informations 
                JOIN inventory_count_items 
                ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id 
                WHERE inventory_count_items.product_item_code = products.item_code 
                AND inventory_count_items.selected_date = '$selectedDate'
                AND inventory_count_informations.account_code = '$accountCode'
                AND inventory_count_informations.branch_code = '$branchCode'
                LIMIT 1
            ) AS final_stock_availability
    """.trimIndent()
        return query
    }

    /**
     * Has the same shape as the availability subquery, reading stock_weight and naming the column
     * final_stock_weight.
     */
    private fun getStockWeightQueryPrevious(visit: Visit?, recordInventoryAndTransferSelectedDate: String): String {
        val branchCode = escape(visit?.branchCode ?: "")
        val accountCode = escape(visit?.accountCode ?: "")
        val selectedDate = escape(recordInventoryAndTransferSelectedDate)
        val query =
            """
            (SELECT 
                CASE WHEN inventory_count_items.stock_weight > 0 
                THEN stock_weight 
                ELSE 0 
                END 
                FROM inventory_count_informations 
                JOIN inventory_count_items 
                ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id 
                WHERE inventory_count_items.product_item_code = products.item_code 
                AND inventory_count_items.selected_date = '$selectedDate'
                AND inventory_count_informations.account_code = '$accountCode'
                AND inventory_count_informations.branch_code = '$branchCode'
                LIMIT 1
            ) AS final_stock_weight
    """.trimIndent()
        return query
    }

    /**
     * Has the same shape again for product_status, naming the column final_product_status so the
     * status filter can compare it.
     */
    private fun getProductStatusQueryPrevious(visit: Visit?, recordInventoryAndTransferSelectedDate: String): String {
        val branchCode = escape(visit?.branchCode ?: "")
        val accountCode = escape(visit?.accountCode ?: "")
        val selectedDate = escape(recordInventoryAndTransferSelectedDate)
        val query =
            """
            (SELECT 
                CASE WHEN inventory_count_items.product_status > 0 
                THEN product_status 
                ELSE 0 
                END 
                FROM inventory_count_informations 
                JOIN inventory_count_items 
                ON inventory_count_informations.unique_id = inventory_count_items.inventory_count_info_unique_id 
                WHERE inventory_count_items.product_item_code = products.item_code 
                AND inventory_count_items.selected_date = '$selectedDate'
                AND inventory_count_informations.account_code = '$accountCode'
                AND inventory_count_informations.branch_code = '$branchCode'
                LIMIT 1
            ) AS final_product_status
    """.trimIndent()
        return query
    }

    /**
     * Reads the unsaved value from inventory_count_items_temp: the first row for the product whose
     * stock_availability is non-null and not blank after trimming.
     */
    private fun getStockAvailabilityQuery(): String {
        val query = """(SELECT stock_availability 
 FROM inventory_count_items_temp
 WHERE product_item_code = products.item_code 
 AND stock_availability IS NOT NULL 
 AND LENGTH(TRIM(stock_availability)) > 0 
 LIMIT 1) AS stock_availability"""
        return query
    }

    /**
     * Follows the temp lookup pattern for stock_weight, aliased stock_weight so the filter can
     * test it beside final_stock_weight.
     */
    private fun getStockWeightQuery(): String {
        val query = """(SELECT stock_weight 
 FROM inventory_count_items_temp
 WHERE product_item_code = products.item_code 
 AND stock_weight IS NOT NULL 
 AND LENGTH(TRIM(stock_weight)) > 0 
 LIMIT 1) AS stock_weight"""
        return query
    }

    /**
     * Follows the temp lookup pattern for product_status, aliased product_status.
     */
    private fun getProductStatusQuery(): String {
        val query = """(SELECT product_status 
 FROM inventory_count_items_temp
 WHERE product_item_code = products.item_code 
 AND product_status IS NOT NULL 
 AND LENGTH(TRIM(product_status)) > 0 
 LIMIT 1) AS product_status"""
        return query
    }

    /**
     * filterValue is expected as two parts joined by "::". The first part feeds the
     * stock_availability branch and the second part the other two branches. A value without "::"
     * makes temp[1] throw IndexOutOfBoundsException.
     */
    private fun productInformationFilter(filterSelected: String, filterValue: String): String {
        var query = ""

        val temp = filterValue.split("::")
        for (temps in temp)
            println(temps)
        val valueStockAvailability = escape(temp[0])
        val valueProductStatus = escape(temp[1])

        // Each branch accepts a match on either the unsaved or the saved value, e.g. "2::3" with
        // stock_availability gives WHERE (stock_availability = '2' OR final_stock_availability =
        // '2'). An unrecognised filterSelected returns an empty string.
        when (filterSelected) {
            "stock_availability" -> {
                query =
                    """
                    WHERE (stock_availability = '$valueStockAvailability'
                    OR final_stock_availability = '$valueStockAvailability')
                """.trimIndent()
            }

            "product_status" -> {
                query =
                    """
                    WHERE (product_status = '$valueProductStatus'
                    OR final_product_status = '$valueProductStatus')
                """.trimIndent()
            }

            "stock_weight" -> {
                query =
                    """
                    WHERE (stock_weight = '$valueProductStatus'
                    OR final_stock_weight = '$valueProductStatus')
                """.trimIndent()
            }

        }
        return query
    }

    /**
     * Returns the joins and WHERE clause that follow FROM products, and searchFilter continues
     * them with AND. An unrecognised filterSelected returns an empty string.
     */
    private fun productFilterJoinCondition(filterSelected: String, filterValue: String, visit: Visit?): String {
        var query = ""

        when (filterSelected) {
            "Category" -> {
                query =
                    """
                    WHERE products.category = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Brand" -> {
                query =
                    """
                    WHERE products.brand = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Principal" -> {
                query =
                    """
                    WHERE products.principal = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Must Carry By Account Group Code" -> {
                // When dateChecker reports no usable validity_start, no date window is applied.
                // Otherwise today's date from DateTimeUtils.getDate must lie within validity_start
                // and validity_end, compared as text.
                val dateToday = DateTimeUtils.getDate()
                val accountData = visit?.accountGroupCode ?: ""
                val locationData = visit?.locationGroupCode ?: ""
                val checker = dateChecker(accountData, locationData, "must_carry_account_group")
                val validityDateCondition = if (!checker) {
                    " AND '$dateToday' >= validity_start AND '$dateToday' <= validity_end "
                } else {
                    ""
                }
                query =
                    """
                    INNER JOIN must_carry_account_group_items
                    ON must_carry_account_group_items.product_code = products.item_code
                    INNER JOIN must_carry_account_group
                    ON must_carry_account_group.online_id = must_carry_account_group_items.must_carry_product_id
                    WHERE must_carry_account_group.account_group_code = '${escape(visit?.accountGroupCode ?: "")}'
                    AND must_carry_account_group.location_group_code = '${escape(visit?.locationGroupCode ?: "")}'
                    $validityDateCondition
                """.trimIndent()
            }

            "Core SKUs" -> {
                // This case uses neither filterValue nor the visit; it keeps only item codes
                // listed in core_skus.
                query =
                    """
                    WHERE products.item_code IN (SELECT product_code
FROM core_skus)
                """.trimIndent()
            }

            "Carried Products" -> {
                // The carried flag, branch and date window sit in the LEFT JOIN's ON clause, and
                // the WHERE then keeps only products that found a matching row. A row with NULL or
                // empty validity_start counts as valid whatever its end date, and date('now') in
                // SQLite is UTC.
                query =
                    """
                    LEFT JOIN products_carried_per_branches
                    ON products_carried_per_branches.product_code = products.item_code
                    AND products_carried_per_branches.carried = 1
                    AND branch_code = '${escape(visit?.branchCode ?: "")}'
                    AND (
                        (strftime('%Y-%m-%d', validity_start) <= strftime('%Y-%m-%d', date('now')) 
                        AND strftime('%Y-%m-%d', validity_end) >= strftime('%Y-%m-%d', date('now')))
                        OR (validity_start IS NULL OR validity_start == '')
                    )
                    WHERE products_carried_per_branches.product_code IS NOT NULL
                """.trimIndent()
            }

            "Not Carried Products" -> {
                // Excludes every product listed for the branch in products_carried_per_branches,
                // whatever its carried flag or dates.
                query =
                    """
                    WHERE products.item_code NOT IN (${"""
                SELECT product_code
                FROM products_carried_per_branches
                WHERE branch_code = '${escape(visit?.branchCode ?: "")}'
            """.trimIndent()})
                """.trimIndent()
            }

            "Active Products" -> {
                // The two LEFT JOINs can yield several rows per product; GROUP BY products.name in
                // searchFilter collapses them.
                query =
                    """
                    LEFT JOIN products_active_inactive_per_branches
                    ON products_active_inactive_per_branches.product_code = products.item_code
                    LEFT JOIN products_active_inactives
                    ON products_active_inactives.product_code = products.item_code
                    WHERE (products_active_inactive_per_branches.branch_code = '${escape(visit?.branchCode ?: "")}'
                    AND products_active_inactives.active = 1
                    OR products_active_inactives.active = 1)
                """.trimIndent()
            }

            "Carried Products Per Account Group Code" -> {
                // Applies the same date-window rule as the must-carry case, checked against
                // carried_products_per_account_group.
                val dateToday = DateTimeUtils.getDate()
                val accountData = visit?.accountGroupCode ?: ""
                val locationData = visit?.locationGroupCode ?: ""
                val checker = dateChecker(accountData, locationData, "carried_products_per_account_group")
                val validityDateCondition = if (!checker) {
                    " AND '$dateToday' >= validity_start AND '$dateToday' <= validity_end "
                } else {
                    ""
                }
                query =
                    """
                    INNER JOIN carried_products_per_account_group
                    ON carried_products_per_account_group.product_code = products.item_code
                    WHERE carried_products_per_account_group.account_group_code = '${escape(visit?.accountGroupCode ?: "")}'
                    AND carried_products_per_account_group.location_group_code = '${escape(visit?.locationGroupCode ?: "")}'
                    $validityDateCondition
                """.trimIndent()
            }

            "Must Carry Per Account Classification" -> {
                // Here filterValue is a must_carry_product_id rather than a product attribute.
                query =
                    """
                    INNER JOIN must_carry_product_items 
                    ON must_carry_product_items.product_code = products.item_code 
                    WHERE must_carry_product_items.must_carry_product_id = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Product Group" -> {
                // Although this is a LEFT JOIN, the WHERE on pg_products.product_group_id drops
                // products that have no group row.
                query =
                    """
                    LEFT JOIN pg_products 
                    ON pg_products.item_code = products.item_code 
                    WHERE pg_products.product_group_id = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Universal Retail Category" -> {
                query =
                    """
                    WHERE products.universal_retail_category = '${escape(filterValue)}'
                """.trimIndent()
            }

            "Document Sequence" -> {
                // Here filterValue is the online_id of a document sequence, and only products
                // among its items are kept.
                query =
                    """
                    JOIN document_sequence_items 
                    ON document_sequence_items.product_code = products.item_code 
                    JOIN document_sequences 
                    ON document_sequences.online_id = document_sequence_items.document_sequence_online_id 
                    WHERE document_sequences.online_id = '${escape(filterValue)}'
                """.trimIndent()
            }
        }
        return query
    }

    /**
     * Reads the first validity_start for the group pair from carried_products_per_account_group,
     * or from must_carry_account_group for any other tableName. It returns true when that value is
     * NULL, empty or "0000-00-00", meaning no date window applies. It returns false when no row
     * exists or the value is anything else.
     */
    private fun dateChecker(accountGroupCode: String, locationGroupCode: String, tableName: String): Boolean {
        val query = if (tableName == "carried_products_per_account_group") {
            "SELECT validity_start FROM carried_products_per_account_group WHERE account_group_code =? AND location_group_code =? LIMIT 1"
        } else {
            "SELECT validity_start FROM must_carry_account_group WHERE account_group_code =? AND location_group_code =? LIMIT 1"
        }

        val cursor = database.rawQuery(query, arrayOf(accountGroupCode, locationGroupCode))

        var validityStartChecker = false

        if (cursor.moveToFirst()) {
            if (!cursor.isNull(cursor.getColumnIndex2("validity_start"))) {
                val validityStart = cursor.getString(cursor.getColumnIndex2("validity_start"))
                if (validityStart != "0000-00-00") {
                    if (validityStart.isEmpty()) {
                        validityStartChecker = true
                    }
                } else
                    validityStartChecker = true
            } else
                validityStartChecker = true
        }

        cursor.close()
        return validityStartChecker
    }

    /**
     * Returns an IN clause limiting item codes to the account's products, reusing this query text
     * with its ? placeholder, so the caller must bind accountCode after the search value. A blank
     * code or an account with no rows gives an empty string, leaving results unnarrowed, and `use`
     * closes the cursor.
     */
    fun getAccountProducts(accountCode: String): String {
        if (accountCode.isBlank()) {
            return ""
        }

        val query =
            """
        SELECT product_code
        FROM account_products
        WHERE account_code = ?
        """.trimIndent()

        val accountProducts = database.rawQuery(query, arrayOf(accountCode))

        return accountProducts.use {
            if (it.count > 0) {
                " AND products.item_code IN($query) "
            } else {
                ""
            }
        }
    }
}
