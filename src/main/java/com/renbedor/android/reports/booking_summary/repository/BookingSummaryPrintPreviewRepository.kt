/*
 * Builds the rows of a booking summary print preview, one row per non-cancelled order whose
 * timestamp falls in a date range. getBookingSummaryForPrintPreview walks the order headers sorted
 * by delivery date. For each order it gets the summed discounts from getTotalDiscount and the
 * quantity in biggest units from getTransactionItems, which checks isProductReturnable and calls
 * convertToBiggestUom for each item line. getTerritoryCode adds the latest territory name to every
 * row. All queries share one writable database handle taken from the app's database singleton.
 */
package com.renbedor.android.reports.booking_summary.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount
import com.renbedor.android.reports.booking_summary.model.BookingSummaryPrintPreview
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.UomUtils

import java.math.BigDecimal

class BookingSummaryPrintPreviewRepository(context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Returns one entry per matching order in ascending delivery-date order, or an empty list when
     * none match. Each bound is compared as text against the timestamp cut to year-month-day, and
     * BETWEEN includes both ends, so the bounds must be in that same form to match.
     */
    fun getBookingSummaryForPrintPreview(dateFrom: String?, dateTo: String?): ArrayList<BookingSummaryPrintPreview> {

        val sqlStatement = " SELECT " +
                "system_id , " +
                "branch_name , " +
                "branch_code , " +
                "po_number , " +
                "timestamp , " +
                "delivery_date , " +
                "sub_w_tax_total " +
                "FROM booking_account_order_informations " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                " AND cancel_status =0 " +
                " ORDER BY delivery_date ASC "

        val arg = arrayOf(dateFrom, dateTo)

        val rawQuery = db.rawQuery(sqlStatement, arg)

        val reports = ArrayList<BookingSummaryPrintPreview>()

        // When moveToFirst is false the result is empty, the loop is skipped and an empty list is
        // returned.
        if (rawQuery.moveToFirst()) {
            // Starts as null so the first row never equals it and is always flagged to show its
            // date.
            var lastRenderedDate: String? = null

            do {
                val systemId = rawQuery.getString(rawQuery.getColumnIndex2("system_id"))
                val branchName = rawQuery.getString(rawQuery.getColumnIndex2("branch_name"))
                val branchCode = rawQuery.getString(rawQuery.getColumnIndex2("branch_code"))
                val poNumber = rawQuery.getString(rawQuery.getColumnIndex2("po_number"))
                val transactionDate = rawQuery.getString(rawQuery.getColumnIndex2("timestamp"))
                val deliveryDate = rawQuery.getString(rawQuery.getColumnIndex2("delivery_date"))
                val totalDiscount = getTotalDiscount(systemId)
                val totalConvertedQuantity = getTransactionItems(systemId).first
                val subWithTaxTotal = rawQuery.getDouble(rawQuery.getColumnIndex2("sub_w_tax_total"))
                // A missing delivery date or the all-zero date becomes an empty string, and such
                // rows group together like any other date.
                var deliveryDateFormatted =
                    if (!deliveryDate.isNullOrEmpty() && deliveryDate != "0000-00-00") DateTimeUtils.dateStringToForwardSlashFormat(deliveryDate) else ""
                // Only the first row of each delivery date group is flagged to show the date
                val isDateChanged = lastRenderedDate == deliveryDateFormatted
                // isDateChanged is true when the row repeats the previous row's formatted date.
                // Grouping works because the query sorts by delivery_date, so equal dates are
                // adjacent: dates A, A, B give show-date flags of true, false, true.
                if (!isDateChanged) {
                    lastRenderedDate = deliveryDateFormatted
                }
                // The net total is the stored tax-inclusive subtotal minus the summed discounts as
                // a Double, so 1500.0 with a 120 discount gives 1380.0. The flag passed is the
                // negation of isDateChanged.
                val summary = BookingSummaryPrintPreview(
                    systemId,
                    deliveryDateFormatted,
                    branchName.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    branchCode.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    poNumber,
                    transactionDate.takeIf { !it.isNullOrEmpty() }?.let { DateTimeUtils.removedDateTimeGetHms(it) }
                        ?: "N/A",
                    totalConvertedQuantity,
                    subWithTaxTotal - totalDiscount.toDouble(),
                    !isDateChanged,
                    getTerritoryCode()
                )
                reports.add(summary)

            } while (rawQuery.moveToNext())
        }

        rawQuery.close()
        return reports
    }

    /**
     * Returns the name from the user_territory row with the highest id, or an empty string when
     * the table has no rows. It is queried again for every report row.
     */
    private fun getTerritoryCode(): String {
        val sql = " SELECT name FROM user_territory ORDER BY id DESC LIMIT 1 "
        val rawQuery = db.rawQuery(sql, null)
        val territory = if (rawQuery.moveToFirst()) rawQuery.getString(0) else ""
        rawQuery.close()
        return territory
    }

    /**
     * Sums over all item lines of one order, skipping returnable products. It returns the
     * converted quantity as first and the summed sub_w_tax as second, and an order with no lines
     * gives 0.0 to 0.0.
     */
    private fun getTransactionItems(transactionId: String): Pair<Double, Double> {
        val sql = " SELECT * FROM booking_account_order_items WHERE system_id =? "
        val args = arrayOf(transactionId)
        val rawQuery = db.rawQuery(sql, args)
        var convertedTotalQuantity = 0.0
        var totalSubWTax = 0.0
        if (rawQuery.moveToFirst()) {
            do {
                val itemCode = rawQuery.getString(rawQuery.getColumnIndex2("item_code"))
                val unit = rawQuery.getString(rawQuery.getColumnIndex2("unit"))
                val quantity = rawQuery.getDouble(rawQuery.getColumnIndex2("no_of_order"))
                val desc = rawQuery.getString(rawQuery.getColumnIndex2("product_name"))

                // Returnable products add neither quantity nor amount.
                if (!isProductReturnable(itemCode)) {
                    convertedTotalQuantity += convertToBiggestUom(itemCode, unit, quantity)
                    totalSubWTax += rawQuery.getDouble(rawQuery.getColumnIndex2("sub_w_tax"))
                }
            } while (rawQuery.moveToNext())
        }

        rawQuery.close()
        return convertedTotalQuantity to totalSubWTax
    }

    /**
     * Expresses a line quantity in the product's biggest unit of measure, using the factor that
     * UomUtils looks up for the product.
     */
    private fun convertToBiggestUom(
        productCode: String,
        uom: String,
        initialQuantity: Double
    ): Double {
        var moderatedQuantity = initialQuantity
        val biggestUom = UomUtils.getBiggestConversionFactor(productCode, db)
        val quantity = biggestUom[UomUtils.HASH_QUANTITY] as Double

        // If the lookup reports ERROR, the line counts as zero. If the line is already in the
        // biggest unit, the quantity is kept. Otherwise it is divided by the factor, so 24 in a
        // smaller unit with a factor of 12 gives 2.0.
        if ("${biggestUom[UomUtils.HASH_BIGGEST_UOM]}" != "ERROR") {
            if (uom != "${biggestUom[UomUtils.HASH_BIGGEST_UOM]}") {
                moderatedQuantity = initialQuantity / quantity
            }
        } else {
            moderatedQuantity = 0.0
        }

        return moderatedQuantity
    }

    /**
     * Reads the product's returnable flag. If several rows share the item code, the last one read
     * wins, and an unknown code leaves 0, so only a stored value of exactly 1 counts as
     * returnable.
     */
    private fun isProductReturnable(code: String): Boolean {
        val sql = " SELECT returnable FROM products WHERE item_code =? "
        val bind = arrayOf(code)

        var rawQuery = db.rawQuery(sql, bind)
        var returnable = 0

        while (rawQuery.moveToNext()) {
            returnable = rawQuery.getInt(0)
        }

        rawQuery.close()
        return returnable == 1
    }

    /**
     * Adds up, as a BigDecimal, every discount kind applied to one order: ten totals from
     * DbModelOfDiscounts, each applied mixed discount, the new-account brand discount and the
     * mixed-purchase-multiple total.
     */
    private fun getTotalDiscount(transactionId: String): BigDecimal {
        val productDiscount = DbModelOfDiscounts.getTotalProductDiscountValueApplied(db, transactionId)
        val brandDiscount = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(db, transactionId)
        val productFamilyDiscount = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(db, transactionId)
        val principalDiscount = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(db,transactionId)
        val accountDiscount = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(db, transactionId)
        val branchDiscount = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(db, transactionId)
        val accountClassDiscount = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(db, transactionId)
        val salesmanDiscount = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(db, transactionId)
        val firstTimePurchaseDiscount = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(db, transactionId)
        val productFamilyAccountDiscount =
            DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(db,transactionId)
        val mixedPurchaseDiscount = DbModelOfMixedDiscounts()
        val mixedDiscounts = mixedPurchaseDiscount.getAppliedMixedDiscount(db, transactionId)
        var totalDiscountValue = BigDecimal.ZERO
        val newAccountDiscount = DbModelOfNewAccountDiscount.getNewAccountBrandDiscountApplied(db, transactionId)
        val mixedPurchaseMultipleDiscounts =
            DbModelMixedPurchaseMultipleDiscounts(db, null).getMixedPurchaseMultipleTotalDiscount(transactionId)

        // A null list of mixed discounts adds nothing.
        if (mixedDiscounts != null) {
            for (discount in mixedDiscounts) {
                totalDiscountValue = totalDiscountValue.add(discount.discountValue)
            }
        }

        return productDiscount
            .add(brandDiscount)
            .add(productFamilyDiscount)
            .add(principalDiscount)
            .add(accountDiscount)
            .add(branchDiscount)
            .add(accountClassDiscount)
            .add(firstTimePurchaseDiscount)
            .add(salesmanDiscount)
            .add(productFamilyAccountDiscount)
            .add(totalDiscountValue)
            .add(newAccountDiscount)
            .add(mixedPurchaseMultipleDiscounts)
    }
}
