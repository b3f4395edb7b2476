/*
 * Serves the on-screen booking summary: a paged list of non-cancelled orders in a date range, the
 * count of such orders, and their grand total after discounts. Each listed order is read together
 * with fallback branch and client account names from correlated subqueries. getTotalDiscount is
 * called per order so that all applied discounts can be subtracted. Amounts become text through
 * one shared DecimalFormat and dates through DateTimeUtils. getCount and getTotalWithTax use the
 * same date and cancel filter as getBookingSummary but no page limit, so they cover every matching
 * order.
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
import com.renbedor.android.reports.booking_summary.model.BookingSummary
import com.renbedor.android.util.DateTimeUtils

import java.math.BigDecimal
import java.text.DecimalFormat

class BookingSummaryRepository(context: Context) {

    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Groups thousands and always shows two decimals but requires no integer digit, so 1234.5
     * becomes "1,234.50" and 0.5 becomes ".50".
     */
    private val decimalFormat = DecimalFormat("#,###.00")

    /**
     * Returns at most 20 orders, newest timestamp first, after skipping the first startingIndex
     * matching rows, so the next page starts at startingIndex plus 20.
     */
    fun getBookingSummary(startingIndex: Int, dateFrom: String?, dateTo: String?): ArrayList<BookingSummary> {

        // The two subqueries look up names in branches and client_accounts by code. Their values
        // are used only when the order's own stored name is null or empty.
        val sqlStatement = " SELECT " +
                "booking_account_order_informations.* " +
                ",(SELECT branches.name FROM branches WHERE branches.code = booking_account_order_informations.branch_code) AS x_branch_name" +
                ",(SELECT client_accounts.name FROM client_accounts WHERE client_accounts.code = booking_account_order_informations.client_account_code) AS x_client_account_name " +
                "FROM booking_account_order_informations " +
                "WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                " AND cancel_status =0 " +
                " ORDER BY timestamp DESC  LIMIT $startingIndex, 20"

        val arg = arrayOf(dateFrom, dateTo)

        val rawQuery = db.rawQuery(sqlStatement, arg)

        val reports = ArrayList<BookingSummary>()

        if (rawQuery.moveToFirst()) {
            do {
                var clientAccountName = rawQuery.getString(rawQuery.getColumnIndex2("client_account_name"))
                val clientAccountCode = rawQuery.getString(rawQuery.getColumnIndex2("client_account_code"))
                var branchName = rawQuery.getString(rawQuery.getColumnIndex2("branch_name"))
                val branchCode = rawQuery.getString(rawQuery.getColumnIndex2("branch_code"))
                val tabUser = rawQuery.getString(rawQuery.getColumnIndex2("tab_user_name"))
                val poNumber = rawQuery.getString(rawQuery.getColumnIndex2("po_number"))
                val systemId = rawQuery.getString(rawQuery.getColumnIndex2("system_id"))
                val totalDiscount = getTotalDiscount(systemId)
                val subTotalWithTax = rawQuery.getDouble(rawQuery.getColumnIndex2("sub_w_tax_total"))
                // Holds the stored tax-inclusive total minus the stored sub_w_out_tax_total, so
                // 1120 and 1000 give 120.
                val subTotalWithoutTax = subTotalWithTax - rawQuery.getDouble(rawQuery.getColumnIndex2("sub_w_out_tax_total"))
                val deliveryDate = rawQuery.getString(rawQuery.getColumnIndex2("delivery_date"))
                val actualDeliveryDate = rawQuery.getString(rawQuery.getColumnIndex2("actual_delivery_date"))
                val notes = rawQuery.getString(rawQuery.getColumnIndex2("notes"))
                val hasImage = rawQuery.getInt(rawQuery.getColumnIndex2("has_image"))
                val timestamp = rawQuery.getString(rawQuery.getColumnIndex2("timestamp"))
                val uploadStatus = rawQuery.getInt(rawQuery.getColumnIndex2("upload_stat"))
                // Only a value of exactly 1 counts as uploaded, and any other value reads as NO.
                val uploadStatusFormatted = if (uploadStatus == 1) "YES" else "NO"
                val dateUploaded = rawQuery.getString(rawQuery.getColumnIndex2("date_uploaded"))

                // Falls back to the subquery name. If that is also null or empty, the model gets
                // "N/A" below.
                if(branchName.isNullOrEmpty()){
                    branchName = rawQuery.getString(rawQuery.getColumnIndex2("x_branch_name"))
                }

                if(clientAccountName.isNullOrEmpty()){
                    clientAccountName = rawQuery.getString(rawQuery.getColumnIndex2("x_client_account_name"))
                }

                // The net total subtracts the discount after converting it to Double, so 1500 with
                // a 120 discount shows "1,380.00". Empty dates show "N/A", a zero or negative
                // image count shows "0", and the upload date is formatted only for uploaded
                // orders.
                val summary = BookingSummary(
                    clientAccountName.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    clientAccountCode.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    branchName.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    branchCode.takeIf { !it.isNullOrEmpty() } ?: "N/A",
                    tabUser,
                    poNumber,
                    decimalFormat.format(totalDiscount),
                    decimalFormat.format(subTotalWithTax - totalDiscount.toDouble()),
                    decimalFormat.format(subTotalWithoutTax),
                    if (!deliveryDate.isNullOrEmpty()) DateTimeUtils.dateStringToReadableFormV3(deliveryDate) else "N/A",
                    if (!actualDeliveryDate.isNullOrEmpty()) DateTimeUtils.dateStringToReadableFormV3(actualDeliveryDate) else "N/A",
                    notes,
                    if (hasImage > 0) "$hasImage" else "0",
                    if (!timestamp.isNullOrEmpty()) DateTimeUtils.dateStringToReadableFormV3(timestamp) else "N/A",
                    uploadStatusFormatted,
                    if (uploadStatus == 1) DateTimeUtils.dateStringToReadableFormV3(dateUploaded) else "NOT YET UPLOADED"
                )

                reports.add(summary)

            } while (rawQuery.moveToNext())
        }

        rawQuery.close()
        return reports
    }

    /**
     * Counts every order matched by the same filter as getBookingSummary, without the page limit.
     * Kotlin's toString on a null String? yields "null", so a null bound is bound as that text.
     */
    fun getCount(dateFrom: String?, dateTo: String?): Int {

        val sqlStatement =
            " SELECT COUNT(*) FROM booking_account_order_informations WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                    " AND cancel_status =0 "

        val arg = arrayOf(dateFrom.toString(), dateTo.toString())
        val rawQuery = db.rawQuery(sqlStatement, arg)
        var count = 0

        if (rawQuery.moveToFirst()) {
            count = rawQuery.getInt(0)
        }

        rawQuery.close()

        return count
    }

    /**
     * Sums the tax-inclusive totals of all matching orders, subtracts each order's discounts and
     * formats the result with decimalFormat. No matches gives 0.0, which is shown as ".00".
     */
    fun getTotalWithTax(dateFrom: String?, dateTo: String?): String {
        val sql =
            " SELECT " +
                    "*  FROM booking_account_order_informations" +
                    " WHERE STRFTIME ('%Y-%m-%d', timestamp ) BETWEEN ? AND ? " +
                    " AND cancel_status =0 "

        val selectionArgs = arrayOf(dateFrom, dateTo)

        val rawQuery = db.rawQuery(sql, selectionArgs)

        var totalWithTax = 0.0
        var totalDiscount = 0.0

        if (rawQuery.moveToFirst()) {
            do {
                totalWithTax += rawQuery.getDouble(rawQuery.getColumnIndex2("sub_w_tax_total"))
                val systemId = rawQuery.getString(rawQuery.getColumnIndex2("system_id"))
                totalDiscount += getTotalDiscount(systemId).toDouble()
            } while (rawQuery.moveToNext())
        }

        rawQuery.close()

        return decimalFormat.format(totalWithTax - totalDiscount)
    }

    /**
     * Returns, as a BigDecimal, the same sum of discount kinds as the print preview: ten
     * DbModelOfDiscounts totals, each applied mixed discount, the new-account brand discount and
     * the mixed-purchase-multiple total.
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

        // A null or empty list leaves the mixed-discount part at zero.
        if (!mixedDiscounts.isNullOrEmpty()) {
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
