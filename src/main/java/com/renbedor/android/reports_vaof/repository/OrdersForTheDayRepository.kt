/*
 * Builds the day's order summary for a date range from the local database. getOrdersForTheDay
 * first gathers transaction ids from eleven discount tables. It then walks every item row of
 * non-cancelled transactions in the range and sorts each row into sales, returns or discount
 * totals, by whether its transaction is discounted and whether its product is returnable.
 * Quantities are converted through UomUtils to the product's biggest unit and to a size-weighted
 * figure, and the outlet codes collected per row are reduced to distinct counts. Visit-log and
 * schedule counts come from separate queries, and everything is formatted into one
 * OrdersForTheDay.
 */
package com.renbedor.android.reports_vaof.repository

import android.content.Context
import android.database.DatabaseUtils
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.reports_vaof.model.OrdersForTheDay
import com.renbedor.android.util.UomUtils
import java.text.DecimalFormat

/**
 * Keeps no state besides the database handle and the formatter, so each call to getOrdersForTheDay
 * recomputes every figure from the tables.
 */
class OrdersForTheDayRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Formats 1234.5 as "1,234.50" and 0.5 as "0.50", since '0' before the point prints a leading
     * zero. Separators follow the default locale.
     */
    private val decimalFormat = DecimalFormat("#,##0.00")

    /**
     * Returns zero counts and "0.00" amounts when no transaction in the range matches, because
     * every total starts at zero and the totals are still built after an empty cursor.
     */
    fun getOrdersForTheDay(dateFrom: String?, dateTo: String?): OrdersForTheDay {
        // Ids from all discount tables are merged with duplicates kept. These tables are read
        // without any date filter, so the list holds every discounted transaction stored, not only
        // those in the range.
        val discountedTransactions = ArrayList<String>()
        discountedTransactions.addAll(productDiscount())
        discountedTransactions.addAll(brandDiscount())
        discountedTransactions.addAll(productFamilyDiscount())
        discountedTransactions.addAll(principalDiscount())
        discountedTransactions.addAll(accountDiscount())
        discountedTransactions.addAll(branchDiscount())
        discountedTransactions.addAll(accountClassificationDiscount())
        discountedTransactions.addAll(salesmanDiscount())
        discountedTransactions.addAll(firstTimePurchaseDiscount())
        discountedTransactions.addAll(productFamilyAccountDiscount())
        discountedTransactions.addAll(mixedDiscount())

        // Each list gets one branch code per matching item row, so an outlet with several rows
        // appears several times until distinct() is applied below.
        val saleOutlets = ArrayList<String>()
        val returnsOutlets = ArrayList<String>()
        val discountOutlets = ArrayList<String>()

        // The Amount totals add quantities expressed in the biggest unit, not prices; the In8oz
        // totals add the size-weighted figure from get8oeConversion.
        var saleOutletsIn8oz = 0.0
        var saleOutletsAmount = 0.0

        var returnsOutletsQuantity = 0.0
        var returnsOutletsAmount = 0.0

        var discountOutletsIn8oz = 0.0
        var discountOutletsAmount = 0.0

        // STRFTIME cuts transaction_date to year-month-day text, so dateFrom and dateTo must use
        // that same form for the text comparison. BETWEEN includes both ends, so equal bounds
        // select a single day. The join yields one row per transaction item.
        db.rawQuery(
                " SELECT * FROM van_account_transactions " +
                        "JOIN van_account_transaction_items " +
                        "ON van_account_transaction_items.transaction_id = van_account_transactions.transaction_id " +
                        "WHERE STRFTIME ('%Y-%m-%d', transaction_date ) " +
                        "BETWEEN ? AND ? " +
                        " AND cancelled =0 ",
                arrayOf(dateFrom, dateTo)
        ).let {
            if (it.moveToFirst()) do {
                val transactionIdIdx = it.getColumnIndex2("transaction_id")
                val transactionId = it.getString(transactionIdIdx)
                // branch_code is the outlet key behind every outlet count in the summary.
                val businessPartnerCodeIdx = it.getColumnIndex2("branch_code")
                val businessPartnerCode = it.getString(businessPartnerCodeIdx)
                val itemCodeIdx = it.getColumnIndex2("product_item_code")
                val itemCode = it.getString(itemCodeIdx)
                val uomIdx = it.getColumnIndex2("uom")
                val uom = it.getString(uomIdx)
                val quantityIdx = it.getColumnIndex2("quantity")
                val quantity = it.getDouble(quantityIdx)

                val biggestUom = UomUtils.getBiggestUom(itemCode, db)
                // A quantity already in the biggest unit is used as is; any other unit is first
                // taken to the smallest unit and then up to the biggest, so rows in different
                // units add up in one unit.
                val inBiggestUom = if (biggestUom == uom) quantity
                else {
                    val pairFactor = UomUtils.getSmallestConversion3(itemCode, quantity, uom, db)
                    val inSmallestUom = pairFactor.second
                    UomUtils.getBiggestValue(itemCode, inSmallestUom, biggestUom, db)
                }

                // contains scans the whole merged id list for every item row.
                val discounted = discountedTransactions.contains(transactionId)
                // A non-discounted row counts as a sale only when its product is not returnable;
                // the returnable flag is queried from products for each row.
                if (!discounted && !isProductReturnable(itemCode)) {
                    saleOutlets.add(businessPartnerCode)
                    saleOutletsIn8oz += get8oeConversion(itemCode, uom, quantity)
                    saleOutletsAmount += inBiggestUom
                } else if (!discounted && !"".contains("shell", true)) {
                    returnsOutlets.add(businessPartnerCode)
                    returnsOutletsQuantity += quantity
                    returnsOutletsAmount += inBiggestUom
                }

                //discount total 8oz
                // A row of a discounted transaction adds only to the discount totals, not to the
                // sales or returns totals above.
                if (discounted) {
                    discountOutlets.add(businessPartnerCode)
                    discountOutletsIn8oz += get8oeConversion(itemCode, uom, quantity)
                    discountOutletsAmount += inBiggestUom
                }

            } while (it.moveToNext())
            // Closed once all rows are read; the helper queries below open and close their own
            // cursors.
            it.close()

            // Rows from outlets A, A and B give a distinct count of 2.
            val saleOutletsDistinctCount = saleOutlets.distinct().size
            val returnsOutletsDistinctCount = returnsOutlets.distinct().size

            val discountOutletsDistinctCount = discountOutlets.distinct().size

            // Only the second value, the number of distinct outlets in the visit logs, is used
            // below.
            val totalOutletAndVisited = getTotalOutletsAndTotalVisited(dateFrom, dateTo)

            // Discounted rows are summed only in the discount amount, so the three parts do not
            // overlap.
            val totalAmountSum = saleOutletsAmount + returnsOutletsAmount + discountOutletsAmount

            val salesOutletsIn8ozCount = decimalFormat.format(saleOutletsIn8oz)
            val discountOutletsIn8ozCount = decimalFormat.format(discountOutletsIn8oz)
            val returnOutletsQuantityCount = decimalFormat.format(returnsOutletsQuantity)

            // Each outlet counts once, whatever categories its rows fall in.
            val totalOutletVisit = (saleOutlets + discountOutlets + returnsOutlets).distinct().size

            //overall totals
            val totalOutletVisitCount = "$totalOutletVisit"
            // Adds the size-weighted sales and discount figures to the raw returns quantity.
            val totalIn8ozCount = decimalFormat.format(saleOutletsIn8oz + discountOutletsIn8oz + returnsOutletsQuantity)

            val schedule = getScheduleCount(dateFrom, dateTo)
            val totalVisited = totalOutletAndVisited.second

            val salesOutletsAmountCount = decimalFormat.format(saleOutletsAmount)
            val returnOutletsAmountCount = decimalFormat.format(returnsOutletsAmount)
            val discountOutletsAmountCount = decimalFormat.format(discountOutletsAmount)
            val totalAmountCount = decimalFormat.format(totalAmountSum)
            // Arguments are positional, so their order must match the OrdersForTheDay constructor;
            // the two empty strings take the seventh and eighth places.
            return OrdersForTheDay(
                    saleOutletsDistinctCount,
                    salesOutletsIn8ozCount,
                    discountOutletsDistinctCount,
                    discountOutletsIn8ozCount,
                    returnsOutletsDistinctCount,
                    returnOutletsQuantityCount,
                    "",
                    "",
                    totalOutletVisitCount,
                    totalIn8ozCount,
                    schedule,
                    totalVisited,
                    salesOutletsAmountCount,
                    returnOutletsAmountCount,
                    discountOutletsAmountCount,
                    totalAmountCount
            )
        }
    }

    /**
     * Reads every visit log in the range. The first value counts distinct outlets with at least
     * one visit that has a transaction, and the second counts distinct outlets logged at all. For
     * example, logs A/visit 1 (has order), A/visit 2 and B/visit 3 (no order) give (1, 2).
     * date_logged_in is compared as stored text, without STRFTIME.
     */
    private fun getTotalOutletsAndTotalVisited(dateFrom: String?, dateTo: String?): Pair<Int, Int> {
        val idxVisitNumber = 1 //partner code -> 0
        val totOutlets = ArrayList<String>()
        val totVisit = ArrayList<String>()
        db.rawQuery(
                " SELECT branch_code , visit_number FROM visit_location_logs " +
                        "WHERE date_logged_in BETWEEN ? AND ? ",arrayOf(dateFrom, dateTo))
                .let {
                    if (it.moveToFirst()) do {
                        val bpCode = it.getString(0)
                        val visitNum = it.getString(idxVisitNumber)
                        totOutlets.add(bpCode)
                        // hasOrder runs one query per log row.
                        if (hasOrder(visitNum)) {
                            totVisit.add(bpCode)
                        }
                    } while (it.moveToNext())
                    it.close()

                    val totalVisit = totVisit.distinct().size
                    val totalVisited = totOutlets.distinct().size
                    return Pair(totalVisit, totalVisited)
                }
    }

    /**
     * Counts scheduled_branches rows in the range, both ends included, whose branch_code also
     * exists in branches. queryNumEntries returns a Long, which is narrowed to Int.
     */
    fun getScheduleCount(dateFrom: String?, dateTo: String?): Int {
        val args = arrayOf(dateFrom,dateTo)
        return DatabaseUtils.queryNumEntries(db, "scheduled_branches",
                "scheduled_date BETWEEN ? AND ?   AND branch_code IN ( SELECT code FROM  branches)"
                ,args).toInt()
    }

    /**
     * Multiplies the quantity by the factor to the smallest unit and then by the product's size.
     * For example, quantity 2, factor 12 and size 0.5 give 12.0. A missing product, a size that is
     * not positive, or a failed conversion yields 0.0, so such rows add nothing to the In8oz
     * totals.
     */
    private fun get8oeConversion(productCode: String, productUom: String, initialQuantity: Double): Double {
        val conversionFactor = getProductSize(productCode)
        // -1.0 is getProductSize's result when products has no row for the code.
        if (conversionFactor == -1.0) return 0.0

        val entry = UomUtils.getSmallestConversionFactor(productCode, productUom, db)

        val conversion = entry[UomUtils.HASH_QUANTITY] as Double
        // The conversion is treated as failed when the smallest-unit entry reads as the text
        // ERROR.
        val errorMessage = entry[UomUtils.HASH_SMALLEST_UOM].toString()

        if (errorMessage != "ERROR") {
            val convertedQuantity = initialQuantity * conversion
            return if (conversionFactor > 0) convertedQuantity * conversionFactor else 0.0
        }
        return 0.0
    }

    /**
     * Returns the size of the last matching products row, or -1.0 when none matches. A read that
     * throws is printed and leaves the previous value in place.
     */
    private fun getProductSize(code: String): Double {
        var consignable = -1.0
        db.rawQuery("SELECT size FROM products WHERE item_code =? ",
                arrayOf(code)).let {
            if (it.moveToFirst()) do {
                try {
                    consignable = it.getDouble(it.getColumnIndex2("size"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } while (it.moveToNext())
            it.close()
            return consignable
        }
    }

    /**
     * The cursor starts before the first row, so moveToNext visits every row. The last row decides
     * the result, and a product with no row counts as not returnable.
     */
    private fun isProductReturnable(code: String): Boolean {
        var isConsignable = false
        db.rawQuery(" SELECT returnable FROM products WHERE item_code =? ",
                arrayOf(code)).let { cursor ->
            while (cursor.moveToNext()) {
                val idx = 0
                val columnValue = cursor.getInt(idx)
                isConsignable = columnValue == 1
            }
            cursor.close()
            return isConsignable
        }
    }

    /**
     * Returns the ids of transactions in discounts_products_applied with transaction_type "0" and
     * a non-null, non-empty transaction_id. Every discount helper below applies this same filter
     * to its own table.
     */
    private fun productDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_products_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter as productDiscount, over discounts_brands_applied.
     */
    private fun brandDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_brands_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_product_family_applied.
     */
    private fun productFamilyDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_product_family_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_principals_applied.
     */
    private fun principalDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_principals_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_accounts_applied.
     */
    private fun accountDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_accounts_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_branches_applied.
     */
    private fun branchDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_branches_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_account_classifications_applied.
     */
    private fun accountClassificationDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_account_classifications_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_salesman_applied.
     */
    private fun salesmanDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_salesman_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_first_time_purchase_applied.
     */
    private fun firstTimePurchaseDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_first_time_purchase_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over discounts_product_family_account_applied.
     */
    private fun productFamilyAccountDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM discounts_product_family_account_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * Same filter, over mixed_discounts_applied.
     */
    private fun mixedDiscount(): ArrayList<String> {
        db.rawQuery(
                " SELECT transaction_id FROM mixed_discounts_applied " +
                        "WHERE transaction_id NOT NULL " +
                        " AND transaction_type = ? " +
                        " AND transaction_id <> '' ",
                arrayOf("0")
        ).let {
            val discountedTransactions = ArrayList<String>()
            if (it.moveToFirst()) do {
                val transactionId = it.getString(0)
                discountedTransactions.add(transactionId)
            } while (it.moveToNext())
            it.close()
            return discountedTransactions
        }
    }

    /**
     * True when any van_account_transactions row has this visit_id, since moveToFirst is false on
     * an empty cursor.
     */
    private fun hasOrder(visitNumber: String): Boolean {
        db.rawQuery(
                " SELECT visit_id FROM van_account_transactions " +
                        "WHERE visit_id =? ",
                arrayOf(visitNumber)
        ).let {
            val transaction = it.moveToFirst()
            it.close()
            return transaction
        }
    }
}
