package com.renbedor.android.sfa2_vso.repository

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.sfa2_vso.model.Sfa2VsoItem
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure
import java.math.BigDecimal
import java.util.Locale

// Queries and updates for the temporary van sales-order items, product lookups,
// and the invoice series and transaction counters.
class Sfa2VsoRepository {

    /**
     * Must be assigned before any method is called; otherwise access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun insertOrderProductTemp(
        product: VaofProduct,
        productUom: VaofProductUnitOfMeasure,
        order: BigDecimal,
        page: Int,
        selectedTab: String
    ): Boolean {
        val isExist = doProductExist(product.itemCode, productUom.unitOfMeasure)
        if (isExist) {
            val cv = ContentValues()
            cv.put("price_with_tax", productUom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", productUom.listPriceWithoutTax.toDouble())
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            cv.put("quantity", order.toDouble())
            cv.put("transaction_page", page)
            return (db.update(
                "van_sales_order_items_temp",
                cv,
                "product_item_code = ? AND uom = ?",
                arrayOf(product.itemCode, productUom.unitOfMeasure)
            )) > 0
        } else {
            // BigDecimal.equals also compares scale, so only a zero with scale 0 skips the insert;
            // 0.00 is inserted. An existing row is still updated to quantity 0 and kept.
            if (order.equals(BigDecimal.ZERO)) return true

            val cv = ContentValues()
            cv.put("product_item_code", product.itemCode)
            cv.put("product_name", product.name)
            cv.put("uom", productUom.unitOfMeasure)
            cv.put("quantity", order.toDouble())
            cv.put("price_with_tax", productUom.listPriceWithTax.toDouble())
            cv.put("price_without_tax", productUom.listPriceWithoutTax.toDouble())
            // New order rows start with with_inventory "0" and count -1;
            // insertWithInventoryCheckTemp overwrites these on an existing code/uom row.
            cv.put("with_inventory_count", -1)
            cv.put("with_inventory", "0")
            cv.put("conversion_value", "")
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            // insertOrThrow throws SQLException on failure instead of returning -1.
            return db.insertOrThrow("van_sales_order_items_temp", null, cv)
                .toInt() != -1
        }
    }

    fun purchaseOrderEnable(): Boolean {

        val statusQuery =
            "SELECT override FROM purchase_order_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        // True when any series row has a positive override.
        return if (cursorStatus.count > 0) {
            cursorStatus.close()
            true
        } else {
            cursorStatus.close()
            false
        }

    }

    fun getTotalTransaction(): Int {
        val query =
            "SELECT COUNT(*) FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = ?"
        // The argument is compared with strftime('%Y-%m-%d') text, so it must be in that form.
        // COUNT(*) always yields a row, so 3 transactions today returns 4.
        return db.rawQuery(query, arrayOf(DateTimeUtils.getDate())).use { c ->
            if (c.moveToFirst()) c.getInt(0) + 1 else 0
        }
    }

    private fun deleteWithInventoryNoProduct(productCode: String) {
        val uomList = mutableListOf<String>()

        val uomQuery = """
        SELECT uom 
        FROM van_sales_order_items_temp 
        WHERE quantity = 0 
        AND product_item_code = ?
        AND with_inventory = 0
    """.trimIndent()

        val cursor = db.rawQuery(uomQuery, arrayOf(productCode))

        cursor.use {
            while (it.moveToNext()) {
                val uom = it.getString(it.getColumnIndex2("uom"))
                uomList.add(uom)
            }
        }

        if (uomList.isNotEmpty()) {

            // One placeholder per uom, e.g. two uoms give "?,?" with arguments [code, uom1, uom2].
            val uomInClause = uomList.joinToString(",") { "?" }

            db.delete(
                "van_sales_order_items_temp",
                "product_item_code = ? AND uom IN ($uomInClause)",
                arrayOf(productCode) + uomList // product code first, then the uoms
            )
        }


    }

    fun insertWithInventoryCheckTemp(
        product: VaofProduct,
        checked: String,
        page: Int,
        selectedTab: String
    ): Boolean {
        var desc = false
        val cv = ContentValues()

        // Under "1" a negative count is raised to 0, e.g. -1 becomes 0; other states keep the
        // count unchanged.
        var withInve = if (checked == "1") Math.max(0, product.withInventoryCount) else
            product.withInventoryCount

        if (doProductExist(product.itemCode, product.withInventoryUom)) {
            cv.put("with_inventory_count", withInve)
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            if (checked == "2") {
                // Runs before the update. It removes this product's rows that have quantity 0 and
                // with_inventory 0.
                deleteWithInventoryNoProduct(product.itemCode)

                cv.put("with_inventory", "2")
                if ((db.update(
                        "van_sales_order_items_temp",
                        cv,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )) > 0
                ) desc = true


            } else {
                cv.put("with_inventory", "1")
                if ((db.update(
                        "van_sales_order_items_temp",
                        cv,
                        "product_item_code = ? AND uom = ?",
                        arrayOf(product.itemCode, product.withInventoryUom)
                    )) > 0
                ) desc = true

            }
        } else if (doProductCodeExist(product.itemCode) && checked == "2") {
            Log.d("VSO_DEBUG", "CHECK here last condition $withInve")
            cv.put("with_inventory", "2")
            cv.put("with_inventory_count", 0)
            cv.put("selected_tab", selectedTab)
            cv.put("transaction_page", page)
            if ((db.update(
                    "van_sales_order_items_temp",
                    cv,
                    "product_item_code = ? ", arrayOf(
                        product.itemCode
                    )
                )) > 0
            ) desc = true

        } else {
            // With no inventory uom, the product's first uom is used and written back into
            // product. An empty uoms list throws here.
            if (product.withInventoryUom.isEmpty()) product.withInventoryUom =
                product.uoms.get(0).unitOfMeasure
            cv.put("product_item_code", product.itemCode)
            cv.put("product_name", product.name)
            cv.put("uom", product.withInventoryUom)
            cv.put("quantity", 0)
            cv.put("price_with_tax", "")
            cv.put("price_without_tax", "")
            cv.put("with_inventory_count", withInve)
            cv.put("with_inventory", checked)
            cv.put("conversion_value", "")
            cv.put("transaction_page", page)
            cv.put("selected_tab", selectedTab)
            cv.put("inserted_datetime", DateTimeUtils.getDateTime())
            desc = db.insertOrThrow(
                "van_sales_order_items_temp", null,
                cv
            ).toInt() != -1
        }
        return desc
    }

    private fun doProductExist(productItemCode: String, productUom: String): Boolean {
        val sql =
            "SELECT COUNT(*) FROM van_sales_order_items_temp " +
                    "WHERE product_item_code = ? " +
                    " AND uom = ?"
        val c: Cursor = db.rawQuery(sql, arrayOf(productItemCode, productUom))
        // COUNT(*) always returns one row, so moveToFirst needs no check.
        c.moveToFirst()
        val n: Int = c.getInt(0)
        c.close()
        return n > 0
    }

    private fun doProductCodeExist(productItemCode: String): Boolean {
        val sql =
            "SELECT COUNT(*) FROM van_sales_order_items_temp " +
                    "WHERE product_item_code = ? "
        val c: Cursor = db.rawQuery(sql, arrayOf(productItemCode))
        c.moveToFirst()
        val n: Int = c.getInt(0)
        c.close()
        return n > 0
    }

    fun getGrandTotal(): Double {
        var grandTotal = 0.0
        val sql =
            "SELECT price_with_tax, quantity FROM van_sales_order_items_temp"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            grandTotal = c.getDouble(c.getColumnIndex2("price_with_tax")) *
                    c.getDouble(c.getColumnIndex2("quantity"))

        }
        c.close()
        return grandTotal
    }

    fun hasTempData(): Boolean {
        var bool = false
        val sql =
            "SELECT * FROM van_sales_order_items_temp WHERE (quantity > 0 AND quantity IS NOT NULL ) OR with_inventory > 0 "
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            bool = true
        }
        c.close()
        return bool
    }

    fun clearProductTemp(page: Int, currentTabNumber: Int) {
        // Page 1 tabs 0/1 map to "priority"/"rps" and any other tab to "all". On other pages tabs
        // 0/1 map to "cross_sell"/"up_sell", and any other tab empties the whole table. On page 1
        // "all" only deletes rows tagged "all".
        val selectTab = when (page) {
            1 -> {
                when (currentTabNumber) {
                    0 -> "priority"
                    1 -> "rps"
                    else -> "all"
                }
            }
            else -> {
                when (currentTabNumber) {
                    0 -> "cross_sell"
                    1 -> "up_sell"
                    else -> "clear_all"
                }
            }
        }

        if (selectTab == "clear_all") {
            db.delete("van_sales_order_items_temp", null, null)
        } else {
            db.delete(
                "van_sales_order_items_temp",
                "selected_tab =? ",
                arrayOf(selectTab)
            )

        }

    }

    fun getProductTemp(): List<Sfa2VsoItem> {
        val sql = "SELECT * FROM van_sales_order_items_temp WHERE " +
                "quantity > 0 "

        val list = arrayListOf<Sfa2VsoItem>()
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                val item = Sfa2VsoItem()
                val itemCode =
                    c.getString(c.getColumnIndex2("product_item_code"))
                val priceWithTax =
                    c.getDouble(c.getColumnIndex2("price_with_tax"))
                val priceWithoutTax =
                    c.getDouble(c.getColumnIndex2("price_without_tax"))
                // quantity is read with getInt, so a stored 2.5 counts as 2 in both totals.
                val quantity =
                    c.getInt(c.getColumnIndex2("quantity"))
                val withInventoryCount = c.getInt(
                    c.getColumnIndex2("with_inventory_count")
                )
                val withInventory =
                    c.getInt(c.getColumnIndex2("with_inventory"))

                val qty = quantity.toDouble()
                val priceWithoutTaxTotal = priceWithoutTax * qty

                item.itemCode = itemCode
                item.shortName = checkProductShortname(itemCode)
                item.uom = c.getString(c.getColumnIndex2("uom"))
                item.quantity = quantity
                item.priceWTax = priceWithTax
                // priceWoTax receives the line total, e.g. 12.50 × 3 = 37.5, while priceWTax keeps
                // the unit price.
                item.priceWoTax = priceWithoutTaxTotal
                item.withInventoryCount = withInventoryCount
                item.withInventory = withInventory
                item.total = roundOffNumber2Decimal(priceWithTax * qty)
                item.totalWoTax = roundOffNumber2Decimal(priceWithoutTaxTotal)

                list.add(item)
            } while (c.moveToNext())
        }
        c.close()
        return list
    }

    private fun checkProductShortname(itemCode: String): String {
        var shortName = ""
        val sql1 =
            "SELECT short_name FROM products WHERE item_code = ?"
        val c1: Cursor = db.rawQuery(sql1, arrayOf(itemCode))
        // Returns "" when the item code is not in products.
        if (c1.moveToFirst()) {
            shortName =
                c1.getString(c1.getColumnIndex2("short_name"))
        }
        c1.close()
        return shortName
    }

    fun getUserTargetSalesByValue(
        year: String,
        month: String,
        username: String
    ): Double {
        var targetByValue = 0.0
        val monthLongName = getMonth(month.toInt())
        // The month column is spliced into the SQL because column names cannot be bound as
        // arguments. month must parse as an integer.
        val sql =
            "SELECT $monthLongName FROM sales_target_by_value " +
                    "WHERE username =? " +
                    "AND year =?"
        val c = db.rawQuery(sql, arrayOf(username, year))
        // With no target row for this user and year the result is 0.0.
        if (c.moveToFirst()) {
            targetByValue = c.getDouble(0)
        }
        c.close()
        return targetByValue
    }

    fun getActualValueMonthFilter(branchCode: String): Double =
        roundOffNumber2Decimal(
            (getUserVaofActualSalesValue(branchCode) + getUserBaofActualSalesValue(
                branchCode
            ))
        )

    fun getAllProductsFilterByDeals(
        coreSkuHighlightPrompt: Boolean,
        dealCode: String,
        visit: Visit?,
        multiAccountPricingSchemeId: Int,
        tab: String
    ): List<VaofProduct> {
        val query = "${getQueryForFields()} WHERE ${dealsWhereClause()}"
        // dealCode is the only bound argument, so dealsWhereClause() must contain exactly one
        // placeholder.
        val c = db.rawQuery(query, arrayOf(dealCode))
        val list = makeProductObjectsFromQueryResult(
            coreSkuHighlightPrompt,
            c,
            visit,
            multiAccountPricingSchemeId,
            tab
        )
        c.close()
        return list
    }

    fun getAllProductsWithData(
        coreSkuHighlightPrompt: Boolean,
        visit: Visit?,
        pricingSchemeId: Int
    ): List<VaofProduct> {
        val query =
            "${getQueryForFields()} WHERE products.item_code IN  (SELECT van_sales_order_items_temp.product_item_code FROM van_sales_order_items_temp)"
        // rawQuery returns before rows are read, so row fetching mostly falls under build; c.count
        // also forces the cursor to fill.
        val queryStartedAtMs = SystemClock.elapsedRealtime()
        return db.rawQuery(query, null).use { c ->
            val queryElapsedMs = SystemClock.elapsedRealtime() - queryStartedAtMs
            val buildStartedAtMs = SystemClock.elapsedRealtime()
            val list = makeProductObjectsFromQueryResult(
                coreSkuHighlightPrompt,
                c,
                visit,
                pricingSchemeId,
                "order_breakdown"
            )
            val buildElapsedMs = SystemClock.elapsedRealtime() - buildStartedAtMs
            Log.d(
                "VSO_TIMING",
                "getAllProductsWithData query=${queryElapsedMs}ms build=${buildElapsedMs}ms rows=${c.count} items=${list.size}"
            )
            list
        }
    }

    fun saleInvoiceSeriesEnable(): Boolean {

        val statusQuery =
            "SELECT override FROM sales_invoice_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        return if (cursorStatus.count > 0) {
            cursorStatus.close()
            true
        } else {
            cursorStatus.close()
            false
        }

    }

    /**
     * Counts today by the device's local date, e.g. 6 transactions today give "007". Counts of 999
     * or more outgrow the 3-digit pad, e.g. 999 gives "1000".
     */
    fun vanAccountTransactionChronologicalCount(): String {
        var transactionChronologicalCount = 0
        val sql =
            "SELECT COUNT(*) as transaction_count FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now', 'localtime')"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            transactionChronologicalCount =
                c.getInt(c.getColumnIndex2("transaction_count")) + 1
        }
        c.close()
        return String.format(Locale.getDefault(), "%03d", transactionChronologicalCount).toString()
    }

    fun vanAccountTransactionCount(): String {
        var nextInvoiceCount = ""
        var count = 0
        var filler = 0
        var isResetCount = false
        var fill = ""
        var resetCountNo = ""
        var countFrom = ""
        var countTo = ""
        val sql = "SELECT * FROM sales_invoice_number_series"
        val c: Cursor = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            // override picks which of the three from/to pairs is active; only 1, 2 and 3 fill
            // resetCountNo and nextInvoiceCount.
            when (c.getInt(c.getColumnIndex2("override"))) {
                1 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("first_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("first_series_number_to"))
                }
                2 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("second_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("second_series_number_to"))
                }
                3 -> {
                    resetCountNo =
                        c.getString(c.getColumnIndex2("third_series_number_from"))
                    nextInvoiceCount =
                        c.getString(c.getColumnIndex2("third_series_number_to"))
                }
            }

            // Worked example: from "0001", to "0500", count 4 gives countFirst 5, which is below
            // 500. Because the from value starts with "0", fill is "001", so the result is 4 + 1
            // padded to width 4, "0005". From "1001" with count 4 gives "1005".
            count = c.getInt(c.getColumnIndex2("count"))
            filler = resetCountNo.length
            // A leading "0" marks a zero-padded series; the digits after it are the fill value
            var isFillFound = false
            // Only index 0 can set isResetCount. The first character that fails the test ends the
            // scan and takes the rest of the string as fill. For "0001" fill is "001"; for "1001"
            // fill is the whole string.
            for (index in resetCountNo.indices) {
                if (!isFillFound) {
                    if (resetCountNo.substring(index, index + 1) == "0" && index == 0) {
                        isResetCount = true
                    } else {
                        fill = resetCountNo.substring(index, filler)
                        isFillFound = true
                    }
                }
            }
            countFrom = resetCountNo
            countTo = nextInvoiceCount
        }
        c.close()
        // A series row with numeric from/to values is required: with no row, or an override
        // outside 1..3, countFrom stays empty and toInt() throws NumberFormatException.
        val countFirst = countFrom.toInt() + count
        // Once the series reaches its upper bound, countTo is returned as-is on every later call.
        return if (countFirst >= countTo.toInt()) {
            countTo
        } else {
            if (isResetCount) {
                val countNext = count + fill.toInt()
                String.format(Locale.getDefault(), "%0${filler}d", countNext).toString()
            } else {
                countFirst.toString()
            }
        }

    }

    fun saveSeriesCurrentCount(): Boolean {
        var recordCount = 0
        var count = 0
        var result = -1L
        val statusQuery =
            "SELECT * FROM sales_invoice_number_series WHERE override > 0"
        val cursorStatus = db.rawQuery(statusQuery, null)

        if (cursorStatus.moveToFirst()) {
            // The row id is the update key; an id of 0 or less skips the update.
            recordCount = cursorStatus.getInt(
                cursorStatus.getColumnIndex2("id")
            )
            count =
                cursorStatus.getInt(cursorStatus.getColumnIndex2("count"))
        }

        if (recordCount > 0) {
            val cv = ContentValues()
            cv.put("count", count + 1)
            result = db.update(
                "sales_invoice_number_series",
                cv,
                "id = ? ",
                arrayOf(recordCount.toString())
            ).toLong()
        }

        cursorStatus.close()
        // update() returns the number of rows changed, never -1. So result stays -1 only when no
        // row with override > 0 and a positive id was found.
        return if (result == -1L) {
            false
        } else {
            true
        }

    }

}
