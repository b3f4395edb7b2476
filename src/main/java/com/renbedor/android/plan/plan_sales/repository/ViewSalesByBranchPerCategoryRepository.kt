package com.renbedor.android.plan.plan_sales.repository

import android.content.Context
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.plan.plan_sales.model.ViewSalesByBranchPerCategoryModel

/**
 * Data of the Plan "sales of a branch per category" view: the sales of the selected time frame and
 * sales type (Booking, Van or Actual) per product category (or per product of one category), with
 * the category targets (sales_target_per_product_per_categories), the share of the branch's sales
 * (SOB) and the sales of the same period last year (the *_last_year_current_month_sales tables).
 */
class ViewSalesByBranchPerCategoryRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).readableDatabase

    /**
     * A condition on a date or date-time column for the time frame, starting with [prefix]
     * ("WHERE" or "AND"), e.g. " WHERE DATE(scheduled_date) = DATE('now','localtime')". A time frame
     * without a case matches every row.
     */
    fun timeFrameQuery(prefix: String, timeFrame: String?, column: String): String {
        val condition = when (timeFrame) {
            "Today" -> "DATE($column) = DATE('now','localtime')"
            "Tomorrow" -> "DATE($column) = DATE('now','localtime','+1 day')"
            "This week" -> "STRFTIME('%W-%Y', $column) = STRFTIME('%W-%Y','now','localtime')"
            "This month" -> "STRFTIME('%m-%Y', $column) = STRFTIME('%m-%Y','now','localtime')"
            else -> "1 = 1"
        }
        return " $prefix $condition"
    }

    /**
     * With an empty [categoryFilter] one row per category; otherwise one row per product of that
     * category. Rows come sorted by sales, highest first.
     */
    fun getSalesPerCategory(
        planSalesUtils: PlanSalesUtils,
        branchCode: String?,
        salesType: String?,
        timeFrame: String?,
        categoryFilter: String
    ): List<ViewSalesByBranchPerCategoryModel> {
        val byCategory = categoryFilter.isEmpty()
        val sales = getSales(branchCode, salesType, timeFrame, categoryFilter, byCategory)
        val lastYear = getLastYearSales(branchCode, salesType, categoryFilter, byCategory)
        val targets = getCategoryTargets(branchCode, timeFrame)
        val totalSales = sales.values.sumOf { it.second.toDouble() }.toFloat()

        val result = ArrayList<ViewSalesByBranchPerCategoryModel>()
        for ((key, value) in sales) {
            val category = value.first
            val amount = value.second
            val target = if (byCategory) targets[category] ?: 0f else targets[categoryFilter] ?: 0f
            result.add(
                ViewSalesByBranchPerCategoryModel(
                    productName = if (byCategory) category else key,
                    productCategory = category,
                    target = target,
                    sales = amount,
                    percentToTarget = if (target > 0f) amount / target * 100f else 0f,
                    sobPercent = if (totalSales > 0f) amount / totalSales else 0f,
                    sply = lastYear[key] ?: 0f
                )
            )
        }
        // Categories with a target but no sales yet are listed too.
        if (byCategory) {
            for ((category, target) in targets) {
                if (!sales.containsKey(category)) {
                    result.add(ViewSalesByBranchPerCategoryModel(category, category, target, 0f, 0f, 0f, lastYear[category] ?: 0f))
                }
            }
        }
        result.sortByDescending { it.sales }
        return result
    }

    /**
     * The categories that have a target for the branch in the time frame, or sell there.
     */
    fun getCategoryList(branchCode: String?, timeFrame: String?): ArrayList<String> {
        val categories = LinkedHashSet<String>()
        categories.addAll(getCategoryTargets(branchCode, timeFrame).keys)
        db.rawQuery(
            "SELECT DISTINCT category FROM products WHERE category IS NOT NULL AND category != '' ORDER BY category",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) categories.add(cursor.getString(0))
        }
        return ArrayList(categories)
    }

    /**
     * Number of last-year sales rows stored for the sales type; 0 when there are none (or for an
     * unknown type).
     */
    fun checkData(salesType: String): Int {
        val table = lastYearTable(salesType) ?: return 0
        db.rawQuery("SELECT COUNT(*) FROM $table", null).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    private fun lastYearTable(salesType: String?): String? = when (salesType) {
        "Booking" -> "booking_last_year_current_month_sales"
        "Van" -> "van_last_year_current_month_sales"
        "Actual" -> "actual_invoice_last_year_current_month_sales"
        else -> null
    }

    /**
     * Sales per group key (category, or product name within the category) mapped to
     * (category, amount).
     */
    private fun getSales(
        branchCode: String?,
        salesType: String?,
        timeFrame: String?,
        categoryFilter: String,
        byCategory: Boolean
    ): LinkedHashMap<String, Pair<String, Float>> {
        val from: String
        val amount: String
        val dateColumn: String
        val branchColumn: String
        when (salesType) {
            "Van" -> {
                from = "van_account_transaction_items i JOIN van_account_transactions t ON t.transaction_id = i.transaction_id " +
                        "JOIN products p ON p.item_code = i.product_item_code"
                amount = "i.price_with_tax * i.quantity"
                dateColumn = "t.transaction_date"
                branchColumn = "t.branch_code"
            }
            "Actual" -> {
                from = "actual_invoice_items i JOIN actual_invoices t ON t.system_invoice_number = i.system_invoice_number " +
                        "JOIN products p ON p.item_code = i.product_code"
                amount = "i.price * i.quantity"
                dateColumn = "t.invoice_date"
                branchColumn = "t.branch_code"
            }
            "Booking" -> {
                from = "booking_account_order_items i JOIN booking_account_order_informations t ON t.system_id = i.system_id " +
                        "JOIN products p ON p.item_code = i.item_code"
                amount = "i.sub_w_tax"
                dateColumn = "t.timestamp"
                branchColumn = "t.branch_code"
            }
            else -> return LinkedHashMap()
        }
        val args = ArrayList<String>()
        var where = timeFrameQuery("WHERE", timeFrame, dateColumn)
        if (!branchCode.isNullOrEmpty()) {
            where += " AND $branchColumn = ?"
            args.add(branchCode)
        }
        if (salesType == "Booking") {
            where += " AND t.cancel_status = 0"
        }
        if (!byCategory) {
            where += " AND p.category = ?"
            args.add(categoryFilter)
        }
        val key = if (byCategory) "IFNULL(p.category, '')" else "p.name"
        val result = LinkedHashMap<String, Pair<String, Float>>()
        db.rawQuery(
            "SELECT $key AS group_key, IFNULL(p.category, '') AS category, SUM($amount) AS total FROM $from$where GROUP BY $key",
            args.toTypedArray()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val groupKey = cursor.getString(0) ?: ""
                result[groupKey] = Pair(cursor.getString(1) ?: "", cursor.getFloat(2))
            }
        }
        return result
    }

    /**
     * Same period last year, per category or per product name of the category.
     */
    private fun getLastYearSales(branchCode: String?, salesType: String?, categoryFilter: String, byCategory: Boolean): Map<String, Float> {
        val table = lastYearTable(salesType) ?: return emptyMap()
        val args = ArrayList<String>()
        var where = " WHERE 1 = 1"
        if (!branchCode.isNullOrEmpty()) {
            where += " AND branch_code = ?"
            args.add(branchCode)
        }
        if (!byCategory) {
            where += " AND category = ?"
            args.add(categoryFilter)
        }
        val key = if (byCategory) "IFNULL(category, '')" else "product_name"
        val result = HashMap<String, Float>()
        db.rawQuery(
            "SELECT $key, SUM(price_with_tax * CAST(quantity AS REAL)) FROM $table$where GROUP BY $key",
            args.toTypedArray()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result[cursor.getString(0) ?: ""] = cursor.getFloat(1)
            }
        }
        return result
    }

    private fun getCategoryTargets(branchCode: String?, timeFrame: String?): Map<String, Float> {
        val args = ArrayList<String>()
        var where = timeFrameQuery("WHERE", timeFrame, "scheduled_date")
        if (!branchCode.isNullOrEmpty()) {
            where += " AND branch_code = ?"
            args.add(branchCode)
        }
        val result = LinkedHashMap<String, Float>()
        db.rawQuery(
            "SELECT category, SUM(CAST(target AS REAL)) FROM sales_target_per_product_per_categories$where GROUP BY category",
            args.toTypedArray()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val category = cursor.getString(0)
                if (!category.isNullOrEmpty()) result[category] = cursor.getFloat(1)
            }
        }
        return result
    }
}
