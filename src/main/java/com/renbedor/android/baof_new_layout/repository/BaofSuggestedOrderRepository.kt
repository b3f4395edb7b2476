/*
 * Works out a suggested order quantity for one product at one branch and client account from the
 * local SQLite data, using one of six public compute methods. Most methods first find a date
 * window, usually the first and last matching record from the last three months. Private query
 * helpers then total quantities inside that window, converting each to the smallest unit through
 * UomUtils, and the caller divides the total by the span to get a per-day rate. A matching private
 * formatter turns coverage days × rate − stock on hand into suggestedOrder text or "N/A".
 * Target-per-branch instead spreads this month's remaining sales target over the selling days, and
 * every method writes its intermediate figures onto the BaofProduct it receives and returns that
 * same object.
 */
package com.renbedor.android.baof_new_layout.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.renbedor.android.baof_new_layout.model.BaofProduct
import com.renbedor.android.field_coaching.plan.plan_sales.PlanSalesUtils
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SalesTargetUtil
import com.renbedor.android.util.UomUtils
import com.renbedor.android.vaof.VaofConstants
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONException

/**
 * The only state is the database handle, so all results live on the BaofProduct passed in; every
 * method writes suggestedOrder, so on one product the last compute call decides what it shows.
 */
class BaofSuggestedOrderRepository(context: Context) {

    /**
     * Taken once per instance from RenbedorDatabase.getInstance; every query in this class runs
     * through it and the class never closes it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Daily off-take from two trade-inventory counts is (beginning + transfer in − transfer out −
     * ending) ÷ days between the counts. Example: counts of 100 and 40 nine days apart, with 20 in
     * and 6 out, give (100 + 20 − 6 − 40) ÷ 9 ≈ 8.22 per day.
     */
    fun computeInventoryAndDeliveries(branchCode: String?, clientAccountCode: String?, product: BaofProduct, selectedUom: String, numberOfDays: Int): BaofProduct {
        // getInventory returns (-2.0, "") when no count exists, so with no counts both dates are
        // empty, compare equal, and only the beginning fields get written.
        val getBeginningInventory = getInventory(branchCode, clientAccountCode, product.productCode, "ASC")
        val getEndingInventory = getInventory(branchCode, clientAccountCode, product.productCode, "DESC")
        val beginningInventory = getBeginningInventory.first
        val endingInventory = getEndingInventory.first
        val beginningDate = getBeginningInventory.second
        val endingDate = getEndingInventory.second
        val transferInProducts = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, product.productCode)
        val transferOutProducts = getTransferOut(beginningDate!!, endingDate!!, branchCode, clientAccountCode, product.productCode)
        // Both dates are yyyy-MM-dd text from SQLite DATE(), which getTimeElapsed parses directly.
        val dateTimeToCompute = getTimeElapsed(beginningDate, endingDate)
        // Equal dates mean one count or none, so there is no span to divide by; the rate, ending,
        // transfer and span fields then keep whatever the product held before.
        if (beginningDate != endingDate) {
            // The divisor is the plain day difference, with no extra day added as in the invoice
            // and order methods; Double ÷ Int gives a Double rate.
            product.productOffTake = ((beginningInventory + transferInProducts - transferOutProducts) - endingInventory!!) / dateTimeToCompute
            product.beginningInventoryOffTake = beginningInventory
            product.endingInventoryOffTake = endingInventory
            product.transferInOffTake = transferInProducts
            product.transferOutOffTake = transferOutProducts
            product.timeElapseOffTake = dateTimeToCompute
            product.beginningDateOffTake = beginningDate
            product.endingDateOffTake = endingDate
        } else {
            product.beginningDateOffTake = beginningDate
            product.beginningInventoryOffTake = beginningInventory
        }
        // The formatter reads productOffTake and endingInventoryOffTake, which on the equal-date
        // path are the product's earlier values, not values computed here.
        return getInventoryAndDeliveries(product, selectedUom, numberOfDays)
    }

    /**
     * Rate is delivered quantity (van transactions plus actual invoices, from getTransferIn) per
     * day between the first and last visit logged for the account in the last three months,
     * counting both end days. Example: 50 units over visits 9 days apart give 50 ÷ 10 = 5.0 per
     * day.
     */
    fun computeSalesInvoiceAllVisit(branchCode: String?, clientAccountCode: String?, product: BaofProduct, selectedUom: String, numberOfDays: Int): BaofProduct {
        // allVisitDate ignores the product, so every product of the account shares this window; it
        // returns "" when no visit exists.
        val beginningDate = allVisitDate(branchCode, clientAccountCode, "ASC")
        val endingDate = allVisitDate(branchCode, clientAccountCode, "DESC")
        val transferInProducts = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, product.productCode)
        val dateTimeToCompute = getTimeElapsed(beginningDate, endingDate)
        // Stock on hand is read from booking_account_order_items_temp filtered by item code only,
        // not by branch or account.
        product.currentTradeInventory = getCurrentTradeInv(product.productCode)
        if (beginningDate != endingDate) {
            // The >= 0 test adds the inclusive extra day even to a zero-day span, so any
            // non-negative span divides by at least 1; timeElapseAllVisit stores the same divisor.
            product.productSalesInvoiceAllVisit = transferInProducts / if (dateTimeToCompute >= 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.transferInAllVisit = transferInProducts
            product.timeElapseAllVisit = if (dateTimeToCompute >= 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.beginningDateAllVisit = beginningDate
            product.endingDateAllVisit = endingDate
        } else {
            product.beginningDateAllVisit = beginningDate
        }
        return getSuggestedOrderBaseOnSalesInvoiceAllVisit(product, selectedUom, numberOfDays)
    }

    /**
     * Same rate as the all-visit method, but the window runs from the first to the last invoice
     * for this product issued on a day the account was also visited, as found by
     * visitWithSalesDate.
     */
    fun computeSalesInvoiceVisitWithSales(branchCode: String?, clientAccountCode: String?, product: BaofProduct, selectedUom: String, numberOfDays: Int): BaofProduct {
        val beginningDate = visitWithSalesDate(branchCode, clientAccountCode, product.productCode, "ASC")
        val endingDate = visitWithSalesDate(branchCode, clientAccountCode, product.productCode, "DESC")
        val transferInProducts = getTransferIn(beginningDate, endingDate, branchCode, clientAccountCode, product.productCode)
        val dateTimeToCompute = getTimeElapsed(beginningDate, endingDate)
        product.currentTradeInvVisitWithSales = getCurrentTradeInv(product.productCode)
        if (beginningDate != endingDate) {
            // Only a span above zero gets the inclusive extra day here; a span of zero or below is
            // used as the divisor unchanged, unlike the >= 0 test in the all-visit methods.
            product.productSalesInvoiceVisitWithSales = transferInProducts / if (dateTimeToCompute > 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.transferInVisitWithSales = transferInProducts
            product.timeElapseVisitWithSales = if (dateTimeToCompute > 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.beginningDateVisitWithSales = beginningDate
            product.endingDateVisitWithSales = endingDate
        } else {
            product.beginningDateVisitWithSales = beginningDate
        }
        return getSuggestedOrderBaseOnSalesInvoiceVisitWithSales(product, selectedUom, numberOfDays)
    }

    /**
     * Booking/Sales Order : All Visit
     */
    fun computeBookingSalesOrderAllVisit(branchCode: String?, clientAccountCode: String?, product: BaofProduct, selectedUom: String, numberOfDays: Int): BaofProduct {
        // Same window as computeSalesInvoiceAllVisit, but the total is the booked order count from
        // getOrderBasedOnBookingSalesOrder, held in the local named transferInProducts.
        val beginningDate = allVisitDate(branchCode, clientAccountCode, "ASC")
        val endingDate = allVisitDate(branchCode, clientAccountCode, "DESC")
        val transferInProducts = getOrderBasedOnBookingSalesOrder(beginningDate, endingDate, branchCode, clientAccountCode, product.productCode)
        val dateTimeToCompute = getTimeElapsed(beginningDate, endingDate)
        product.currentTradeInvSalesOrderAllVisit = getCurrentTradeInv(product.productCode)
        if (beginningDate != endingDate) {
            // Divisor rule matches computeSalesInvoiceAllVisit: span plus one for any non-negative
            // span.
            product.productSalesOrderAllVisit = transferInProducts / if (dateTimeToCompute >= 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.salesOrderAllVisit = transferInProducts
            product.timeElapseSalesOrderAllVisit = if (dateTimeToCompute >= 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.beginningDateSalesOrderAllVisit = beginningDate
            product.endingDateSalesOrderAllVisit = endingDate
        } else {
            product.beginningDateSalesOrderAllVisit = beginningDate
        }
        return geBaseOnSalesOrderAllVisit(product, selectedUom, numberOfDays)
    }

    /**
     * Booking/Sales Order : Visit With Sales
     */
    fun computeBookingSalesOrderVisitWithSales(branchCode: String?, clientAccountCode: String?, product: BaofProduct, selectedUom: String, numberOfDays: Int): BaofProduct {
        // Window from visitWithSalesDate as in computeSalesInvoiceVisitWithSales, totals from
        // booked orders; the divisor test below uses > 0 like that method.
        val beginningDate = visitWithSalesDate(branchCode, clientAccountCode, product.productCode, "ASC")
        val endingDate = visitWithSalesDate(branchCode, clientAccountCode, product.productCode, "DESC")
        val transferInProducts = getOrderBasedOnBookingSalesOrder(beginningDate, endingDate, branchCode, clientAccountCode, product.productCode)
        val dateTimeToCompute = getTimeElapsed(beginningDate, endingDate)
        product.currentTradeInvSalesOrderVisitWithSales = getCurrentTradeInv(product.productCode)
        if (beginningDate != endingDate) {
            product.productSalesOrderVisitWithSales = transferInProducts / if (dateTimeToCompute > 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.salesOrderVisitWithSales = transferInProducts
            product.timeElapseSalesOrderVisitWithSales = if (dateTimeToCompute > 0) dateTimeToCompute + 1 else dateTimeToCompute
            product.beginningDateSalesOrderVisitWithSales = beginningDate
            product.endingDateSalesOrderVisitWithSales = endingDate
        } else {
            product.beginningDateSalesOrderVisitWithSales = beginningDate
        }
        return geBaseOnSalesOrderVisitWithSales(product, selectedUom, numberOfDays)
    }

    /**
     * Based on Target Per Branch
     * @param branchCode
     * @param accountCode
     * @param product
     * @param selectedUom
     */
    fun computeTargetPerBranch(branchCode: String?, accountCode: String?, product: BaofProduct, selectedUom: String): BaofProduct {
        var byByProduct = false
        var byByProductGroup = false
        var byByBrand = false
        var byByUser: Boolean
        // When setting_2 with "user" is false, no target is read: branchTarget becomes zero and
        // all three per-day figures become zero; when true, checkTargetType decides each of the
        // four by-flags from its setup.
        val targetType: Boolean = SalesTargetUtil().getTargetSetting("setting_2", "user", db)
        // setting_1 with "value" decides, in getBasedOnTargetPerBranch, whether the money figure
        // is shown instead of the unit figures.
        val getByValue: Boolean = SalesTargetUtil().getTargetSetting("setting_1", "value", db)
        val getSellingDays = SalesTargetUtil().getSellingDays(db)
        var targetValue: BigDecimal
        val cursor: Cursor
        if (targetType) {
            byByUser = SalesTargetUtil().checkTargetType(db, SalesTargetUtil().byUserOnlySetup, true)
            byByProduct = SalesTargetUtil().checkTargetType(db, SalesTargetUtil().byProductSetup, true)
            byByBrand = SalesTargetUtil().checkTargetType(db, SalesTargetUtil().byBrandSetup, true)
            byByProductGroup = SalesTargetUtil().checkTargetType(db, SalesTargetUtil().byProductGroupSetup, true)
        } else {
            byByUser = false
        }
        // getSystemId inlines a sub-query with two placeholders ahead of item_code, and SQLite
        // numbers ? marks in text order, so the bind array must be account code, branch code, then
        // product code. Kotlin's toString() on a null code binds the text "null".
        val q = ("SELECT item_code , no_of_order , unit , w_tax FROM booking_account_order_items" +
                " WHERE system_id IN ( " + getSystemId() + " ) " +
                " AND item_code =? ")
        cursor = db.rawQuery(q, arrayOf(accountCode.toString(), branchCode.toString(), product.productCode))
        // Three running totals over this month's booked lines: actualSalesBiggest sums no_of_order
        // × w_tax, actualSalesSmallest sums quantities in the smallest unit, and
        // actualSalesBiggest2 sums them in the unit from UomUtils.getBiggestUom.
        var actualSalesBiggest = 0.0
        var actualSalesBiggest2 = 0.0
        var actualSalesSmallest = 0.0
        while (cursor.moveToNext()) {
            val getCode = cursor.getString(cursor.getColumnIndex2("item_code"))
            val noOfOrder = cursor.getInt(cursor.getColumnIndex2("no_of_order"))
            val getValue = cursor.getDouble(cursor.getColumnIndex2("w_tax"))
            val getUnit = cursor.getString(cursor.getColumnIndex2("unit"))
            val biggestUom = UomUtils.getBiggestUom(getCode, db)
            // Each line is converted from its own unit, so lines booked in different units add up
            // in one common unit.
            val smallestValue = noOfOrder.toDouble()
            actualSalesSmallest += UomUtils.getSmallestConversionValue(getCode, smallestValue, getUnit, db)
            val getBigBest = UomUtils.getBiggestConversion(getCode, smallestValue, getUnit, biggestUom, db)
            actualSalesBiggest2 += getBigBest
            val getValue2 = smallestValue * getValue
            actualSalesBiggest += getValue2
        }
        cursor.close()
        // These fields are written on every call, whether or not a target applies.
        product.actualSalesValue = actualSalesBiggest
        product.actualSalesSmallest = actualSalesSmallest
        product.actualSalesBiggest = actualSalesBiggest2
        product.sellingDays = getSellingDays
        product.byValue = getByValue
        if (targetType) {
            // A by-user target comes from getTargetValue with only the month. The other path
            // passes branch, account, brand, product group and product so targetValue can match
            // whichever setups are on. Both take the month name from getMonthNumber() minus one
            // via PlanSalesUtils.
            if (byByUser) {
                targetValue = SalesTargetUtil().getTargetValue(SalesTargetUtil().byUserOnlySetup,
                    targetType,
                    false,
                    PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                    "",
                    "",
                    "",
                    "",
                    "",
                    db)
                product.branchTarget = targetValue
            } else {
                // branchCode!! and accountCode!! throw NullPointerException if either is null;
                // only this path needs them.
                targetValue = SalesTargetUtil().targetValue(targetType,
                    byByUser,
                    byByProduct,
                    byByBrand,
                    byByProductGroup,
                    false,
                    PlanSalesUtils().getMonthNameFromSalesTargetTable(DateTimeUtils.getMonthNumber() - 1),
                    branchCode!!,
                    accountCode!!,
                    product.brand,
                    SalesTargetUtil().getProductGroupCode(product.productGroupId, db),
                    product.productCode,
                    db)
                product.branchTarget = targetValue
            }
        } else {
            product.branchTarget = BigDecimal.ZERO
        }
        // Remaining target per selling day, each figure against its own actual total: (target −
        // actual) ÷ selling days, using rounding mode 3 (ROUND_FLOOR) at the scale of the
        // difference. Example: target 1000, actual value 250.0, 7 days gives 750.0 ÷ 7 floored to
        // 107.1. sellingDays must be non-zero, because BigDecimal.divide throws on a zero divisor.
        // A negative result, with actual above target, is clamped later.
        if (product.branchTarget.compareTo(BigDecimal.ZERO) > 0) {
            product.targetPerBranchValue = (product.branchTarget.subtract(actualSalesBiggest.toBigDecimal())).divide(product.sellingDays.toBigDecimal(),3)
            product.targetPerBranchSmallest = (product.branchTarget.subtract(actualSalesSmallest.toBigDecimal())).divide(product.sellingDays.toBigDecimal(),3)
            product.targetPerBranchBiggest = (product.branchTarget.subtract(actualSalesBiggest2.toBigDecimal())).divide(product.sellingDays.toBigDecimal(),3)
        } else {
            product.targetPerBranchValue = BigDecimal.ZERO
            product.targetPerBranchSmallest = BigDecimal.ZERO
            product.targetPerBranchBiggest = BigDecimal.ZERO
        }
        return getBasedOnTargetPerBranch(product, selectedUom)
    }

    /**
     * Suggested quantity is coverage days × daily off-take − ending count, floored at zero.
     * Example: 8.22 per day over 14 days minus 40 on hand gives about 75.11 in the smallest unit.
     */
    private fun getInventoryAndDeliveries(baofProduct: BaofProduct, selectedUom: String, daysCoverage: Int): BaofProduct {
        val compute: Double = (daysCoverage * baofProduct.productOffTake) - baofProduct.endingInventoryOffTake

        // Product Not Found
        if (baofProduct.suggestedOrder.isEmpty()) {
            return baofProduct
        }

        // Incorrect Product
        if (baofProduct.endingInventoryOffTake == -2.0) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }

        // No Inventory Record
        if (baofProduct.beginningDateOffTake == null || baofProduct.endingDateOffTake == null) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }
        // A negative result means stock already covers the days, so zero is suggested.
        val calculated: Double = if (compute < 0) {
            0.0
        } else {
            compute
        }
        // Only these two exact texts set suggestedOrder; any other unit text leaves it as it was.
        // String.format uses the default locale, so the decimal mark follows the device.
        if (selectedUom == "Smallest UOM") {
            baofProduct.suggestedOrder = String.format("%.2f", calculated)
        } else if (selectedUom == "Biggest UOM") {
            try {
                if (baofProduct.uom?.conversionFactor == null) {
                    baofProduct.suggestedOrder = "N/A"
                } else {
                    // BigDecimal(calculated) takes the double's exact binary value, and divide(…,
                    // 1) keeps that scale and truncates (ROUND_DOWN); %.2f then rounds to two
                    // places, e.g. 75.11 ÷ 12 shows 6.26. A zero conversionFactor throws
                    // ArithmeticException, which the JSONException catch does not take.
                    baofProduct.suggestedOrder = String.format("%.2f", BigDecimal(calculated).divide(baofProduct.uom!!.conversionFactor, 1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return baofProduct
    }

    /**
     * Coverage days × all-visit daily sales − current trade stock, floored at zero. Example: 5.0
     * per day over 7 days minus 12 in stock gives "23.00" in the smallest unit.
     */
    private fun getSuggestedOrderBaseOnSalesInvoiceAllVisit(baofProduct: BaofProduct, selectedUom: String, daysCoverage: Int): BaofProduct {
        val compute: Double = (daysCoverage * baofProduct.productSalesInvoiceAllVisit) - baofProduct.currentTradeInventory

        // Incorrect Product
        if (baofProduct.currentTradeInventory == -2.0 || baofProduct.transferInAllVisit == -2.0) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }

        // No Inventory
        if (baofProduct.beginningDateAllVisit == null || baofProduct.endingDateAllVisit == null) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }
        val calculated: Double = if (compute < 0) {
            0.0
        } else {
            compute
        }
        if (selectedUom == "Smallest UOM") {
            baofProduct.suggestedOrder = String.format("%.2f", calculated)
        } else if (selectedUom == "Biggest UOM") {
            try {
                if (baofProduct.uom?.conversionFactor == null) {
                    baofProduct.suggestedOrder = "N/A"
                } else {
                    baofProduct.suggestedOrder = String.format("%.2f", BigDecimal(calculated).divide(baofProduct.uom!!.conversionFactor, 1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return baofProduct
    }

    /**
     * The null-date and -2.0 checks run in the opposite order from the all-visit formatter; both
     * give "N/A", so the order does not change the result.
     */
    private fun getSuggestedOrderBaseOnSalesInvoiceVisitWithSales(baofProduct: BaofProduct, selectedUom: String, daysCoverage: Int): BaofProduct {
        val compute: Double = (daysCoverage * baofProduct.productSalesInvoiceVisitWithSales) - baofProduct.currentTradeInvVisitWithSales


        // No Inventory
        if (baofProduct.beginningDateVisitWithSales == null || baofProduct.endingDateVisitWithSales == null) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }
        // Incorrect Product
        if (baofProduct.currentTradeInvVisitWithSales == -2.0 || baofProduct.transferInVisitWithSales == -2.0) {
            baofProduct.suggestedOrder = "N/A"
            return baofProduct
        }

        val calculated: Double = if (compute < 0.0) {
            0.0
        } else {
            compute
        }

        if (selectedUom == "Smallest UOM") {
            baofProduct.suggestedOrder = String.format("%.2f", calculated)
        } else if (selectedUom == "Biggest UOM") {
            try {
                if (baofProduct.uom?.conversionFactor == null) {
                    baofProduct.suggestedOrder = "N/A"
                } else {
                    baofProduct.suggestedOrder = String.format("%.2f", BigDecimal(calculated).divide(baofProduct.uom!!.conversionFactor, 1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return baofProduct
    }

    /**
     * Based on Booking/Sales Order All Visit
     * @param product
     * @param selectedUomText
     */
    private fun geBaseOnSalesOrderAllVisit(product: BaofProduct, selectedUomText: String, daysCoverage: Int): BaofProduct {
        var calculated: Double
        val compute: Double = (daysCoverage * product.productSalesOrderAllVisit) - product.currentTradeInvSalesOrderAllVisit

        // Incorrect Product
        if (product.currentTradeInvSalesOrderAllVisit == -2.0 || product.salesOrderAllVisit == -2.0) {
            product.suggestedOrder = "N/A"
            return product
        }

        // No Inventory
        if (product.beginningDateSalesOrderAllVisit == null || product.endingDateSalesOrderAllVisit == null) {
            product.suggestedOrder = "N/A"
            return product
        }
        calculated = if (compute < 0) 0.0 else compute
        if (selectedUomText == "Smallest UOM") {
            product.suggestedOrder = String.format("%.2f", calculated)
        } else if (selectedUomText == "Biggest UOM") {
            try {
                if (product.uom?.conversionFactor == null) {
                    product.suggestedOrder = "N/A"
                } else {
                    product.suggestedOrder = String.format("%.2f", BigDecimal(calculated).divide(product.uom!!.conversionFactor, 1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return product
    }

    /**
     * Based on Booking/Sales Order : Visit With Sales
     * @param product
     * @param selectedUomText
     */
    private fun geBaseOnSalesOrderVisitWithSales(product: BaofProduct, selectedUomText: String, daysCoverage: Int): BaofProduct {
        var calculated: Double
        var compute: Double = (daysCoverage * product.productSalesOrderVisitWithSales) - product.currentTradeInvSalesOrderVisitWithSales

        // Incorrect Product
        if (product.currentTradeInvSalesOrderVisitWithSales == -2.0 || product.salesOrderVisitWithSales == -2.0) {
            product.suggestedOrder = "N/A"
            return product
        }

        // No Inventory
        if (product.beginningDateSalesOrderVisitWithSales == null || product.endingDateSalesOrderVisitWithSales == null) {
            product.suggestedOrder = "N/A"
            return product
        }
        calculated = if (compute < 0) 0.0 else compute
        if (selectedUomText == "Smallest UOM") {
            product.suggestedOrder = String.format("%.2f", calculated)
        } else if (selectedUomText == "Biggest UOM") {
            try {
                if (product.uom?.conversionFactor == null) {
                    product.suggestedOrder = "N/A"
                } else {
                    product.suggestedOrder = String.format("%.2f", BigDecimal(calculated).divide(product.uom!!.conversionFactor, 1))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return product
    }

    /**
     * Based on Sales Target Per Branch
     * @param product
     * @param selectedUomText
     */
    private fun getBasedOnTargetPerBranch(product: BaofProduct, selectedUomText: String): BaofProduct {

        // byValue picks the money figure whatever the unit text; otherwise "Smallest UOM" picks
        // the smallest-unit figure and any other text the biggest-unit one. A zero or negative
        // remaining target, as when actual sales exceed it, shows as zero.
        val compute: BigDecimal = if (product.byValue) {
            if (product.targetPerBranchValue.compareTo(BigDecimal.ZERO) <= 0) BigDecimal.ZERO
            else product.targetPerBranchValue
        } else {
            if (selectedUomText == "Smallest UOM") if (product.targetPerBranchSmallest.compareTo(BigDecimal.ZERO) <= 0) BigDecimal.ZERO
            else product.targetPerBranchSmallest
            else if (product.targetPerBranchBiggest.compareTo(BigDecimal.ZERO) <= 0) BigDecimal.ZERO
            else product.targetPerBranchBiggest
        }
        // This formatter has no "N/A" outcome: the result is always a number formatted with
        // VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER rather than String.format.
        product.suggestedOrder = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(compute)
        return product
    }

    /**
     * Returns the first (ASC) or last (DESC) date_logged_in for the branch and account in the last
     * three months, or "" when none. orderBy is pasted into the SQL text, and the shown callers
     * pass only "ASC" or "DESC".
     */
    private fun allVisitDate(branchCode: String?, clientAccountCode: String?, orderBy: String): String {
        var invoices = ""
        // SQLite computes DATE('NOW', '-3 months') in UTC and compares it as text, so the filter
        // relies on date_logged_in sorting as ISO date text.
        val q = ("SELECT date_logged_in FROM visit_location_logs WHERE date_logged_in >= DATE('NOW', '-3 months') AND branch_code = ? AND client_account_code = ? ORDER BY date_logged_in $orderBy LIMIT 1")
        val cursor = db.rawQuery(q, arrayOf(branchCode, clientAccountCode))
        // LIMIT 1 lets this loop run at most once, so the single row read is the first or the
        // last.
        if (cursor.moveToFirst()) {
            do {
                invoices = cursor.getString(cursor.getColumnIndex2("date_logged_in"))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return invoices
    }

    /**
     * Delivered quantity of the product in the smallest unit over the window, both ends inclusive:
     * van transaction items plus actual invoice items, added together.
     */
    private fun getTransferIn(beginningDate: String?, endingDate: String?, branchCode: String?, clientAccountCode: String?,
                              productCode: String): Double {
        var getQuantityAllVisit = 0.0
        run {
            // Grouping by uom and day lets each group's SUM be converted once from its own unit;
            // strftime cuts dates to yyyy-MM-dd so the text comparison with the window works by
            // day.
            val q = ("SELECT strftime('%Y-%m-%d', transaction_date)transaction_date," +
                    "product_item_code,uom, SUM(quantity)quantity " +
                    "FROM van_account_transactions " +
                    "JOIN van_account_transaction_items ON auto_generated_invoice = auto_invoice_number " +
                    "WHERE strftime('%Y-%m-%d', van_account_transactions.transaction_date) >= ? " +
                    "AND strftime('%Y-%m-%d', van_account_transactions.transaction_date) <= ? " +
                    "AND product_item_code =? " +
                    "AND branch_code =? " +
                    "AND account_code =? " +
                    "GROUP BY uom, transaction_date " +
                    "ORDER BY transaction_date ASC ")
            val cursor = db.rawQuery(q, arrayOf(beginningDate, endingDate, productCode, branchCode, clientAccountCode))
            while (cursor.moveToNext()) {
                // A JSONException from the conversion skips only that group; the total keeps all
                // the others.
                try {
                    val n = (UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("product_item_code")),
                        cursor.getDouble(cursor.getColumnIndex2("quantity")),
                        cursor.getString(cursor.getColumnIndex2("uom")),
                        db)).second
                    getQuantityAllVisit += n.toString().toDouble()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            cursor.close()
        }
        var invoiceQuantity = 0.0
        run {
            // Invoice lines are grouped by unit alone over the same window, and invoice_date is
            // compared as stored, without strftime.
            val cursor = db.rawQuery("SELECT product_code,unit_of_measure,SUM(quantity)quantity FROM actual_invoices " +
                    "JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                    "WHERE invoice_date >=? AND invoice_date <=? AND product_code =? AND branch_code =? AND client_account_code =? " +
                    "GROUP BY unit_of_measure", arrayOf(beginningDate, endingDate, productCode, branchCode, clientAccountCode))
            while (cursor.moveToNext()) {
                try {
                    val n = (UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("product_code")),
                        cursor.getDouble(cursor.getColumnIndex2("quantity")),
                        cursor.getString(cursor.getColumnIndex2("unit_of_measure")),
                        db)).second
                    invoiceQuantity += n.toString().toDouble()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            cursor.close()
        }
        return getQuantityAllVisit + invoiceQuantity
    }

    /**
     * Quantity returned from trade for the product, in the smallest unit, from return transactions
     * whose DATE(transaction_date) falls inside the inclusive window. Unlike the other totals,
     * each product row is converted on its own with no grouping.
     */
    private fun getTransferOut(beginningDate: String, endingDate: String, branchCode: String?,
                               clientAccountCode: String?, productCode: String): Double {
        var getQuantityAllVisit = 0.0
        val q = ("SELECT * FROM return_from_trade_trade_products WHERE return_from_trade_auto_generated_id IN " +
                "(SELECT device_auto_generated_id FROM return_from_trade_transactions WHERE (DATE(transaction_date) BETWEEN ? AND ?) " +
                "AND branch_code = ? AND account_code = ?) AND product_item_code = ?")
        val cursor = db.rawQuery(q, arrayOf(beginningDate, endingDate, branchCode, clientAccountCode, productCode))
        while (cursor.moveToNext()) {
            try {
                val n = (UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("product_item_code")),
                    cursor.getDouble(cursor.getColumnIndex2("trade_quantity")),
                    cursor.getString(cursor.getColumnIndex2("uom")),
                    db)).second
                getQuantityAllVisit += n.toString().toDouble()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return getQuantityAllVisit
    }

    /**
     * Sums trade_inventory over every temp booking line for the product, counting negatives as
     * zero, converted to the smallest unit. This method has no JSONException catch, so a throw
     * from the conversion reaches the compute method.
     */
    private fun getCurrentTradeInv(productCode: String): Double {
        var itemAverage = 0.0
        val getCursor = db.rawQuery("SELECT item_code, trade_inventory, unit FROM booking_account_order_items_temp WHERE item_code =?", arrayOf<String>(productCode))
        while (getCursor.moveToNext()) {
            val tradeInventory = getCursor.getDouble(getCursor.getColumnIndex2("trade_inventory"))
            val n: Double = if (tradeInventory > 0) tradeInventory else 0.0
            itemAverage += (UomUtils.getSmallestConversion3(getCursor.getString(getCursor.getColumnIndex2("item_code")), n,
                getCursor.getString(getCursor.getColumnIndex2("unit")), db)).second.toString().toDouble()
        }
        getCursor.close()
        return itemAverage
    }

    /**
     * Finds the earliest (ASC) or latest (DESC) trade-inventory count of the product for the
     * branch and account within three months, and returns its total in the smallest unit with its
     * date. All rows at the first timestamp, such as lines of one order, are summed. Example with
     * ASC: rows T1 = 10, T1 = 5, T2 = 7 return (15, T1's date). No row returns (-2.0, "").
     */
    private fun getInventory(branchCode: String?, clientAccountCode: String?, productCode: String, orderBy: String?): Pair<Double, String> {
        var beginningDate = ""
        var itemAverage = 0.0
        var pair = Pair(-2.0, "")
        // The correlated sub-queries yield NULL for lines whose order belongs to another branch or
        // account, and the date filter then drops them. trade_inventory >= 0 excludes negative
        // counts, and branch and account are bound twice, once for each sub-query.
        val q = ("SELECT item_code, trade_inventory, unit, " +
                "DATE((SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "AND branch_code = ? AND client_account_code = ?)) as inserted_date, (SELECT timestamp FROM booking_account_order_informations WHERE booking_account_order_informations.system_id = " +
                "booking_account_order_items.system_id AND branch_code = ? " +
                "AND client_account_code = ?) as inserted_datetime FROM booking_account_order_items WHERE trade_inventory >= 0 " +
                "AND item_code = ? AND date(inserted_date) > DATE('now', '-3 months') " +
                "ORDER BY inserted_datetime $orderBy")
        val cursor = db.rawQuery(q, arrayOf(branchCode, clientAccountCode, branchCode, clientAccountCode, productCode))
        while (cursor.moveToNext()) {
            try {
                // itemAverage grows on every row, but the sort puts rows at the first timestamp
                // first, so the last pair stored holds the sum over just those rows.
                itemAverage += (UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("item_code")),
                    cursor.getDouble(cursor.getColumnIndex2("trade_inventory")),
                    cursor.getString(cursor.getColumnIndex2("unit")),
                    db)).second.toString().toDouble()

                val getInsertedDate = cursor.getString(cursor.getColumnIndex2("inserted_date"))
                val getInsertedDateTime = cursor.getString(cursor.getColumnIndex2("inserted_datetime"))

                // After the first row, only rows with the first row's timestamp update the result
                if (beginningDate != "") {
                    if (beginningDate == getInsertedDateTime) {
                        pair = Pair(itemAverage, getInsertedDate)
                    }
                    continue
                }
                pair = Pair(itemAverage, getInsertedDate)

                // beginningDate holds the full timestamp, so the match above is on the exact
                // timestamp. If the first row's conversion throws, this line is skipped and the
                // next row counts as the first.
                beginningDate = getInsertedDateTime
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return pair
    }

    /**
     * First (ASC) or last (DESC) invoice date in the last three months for the branch and account,
     * limited to days on which a visit log for the same account has an equal date and to invoices
     * with a line for this product; "" when none.
     */
    private fun visitWithSalesDate(branchCode: String?, clientAccountCode: String?, productCode: String, orderBy: String): String {
        var invoices = ""
        val q = ("SELECT invoice_date FROM actual_invoices JOIN visit_location_logs " +
                "ON visit_location_logs.branch_code = actual_invoices.branch_code " +
                "AND visit_location_logs.client_account_code = actual_invoices.client_account_code " +
                "AND visit_location_logs.date_logged_in = actual_invoices.invoice_date " +
                "WHERE invoice_date >= DATE('NOW', '-3 months') AND actual_invoices.branch_code = ? " +
                " AND actual_invoices.client_account_code = ? " +
                " AND actual_invoices.invoice_number IN (SELECT invoice_number FROM actual_invoice_items WHERE product_code = ? ) " +
                "ORDER BY invoice_date $orderBy LIMIT 1")
        val cursor = db.rawQuery(q, arrayOf(branchCode, clientAccountCode, productCode))
        if (cursor.moveToFirst())
            do {
                invoices = cursor.getString(cursor.getColumnIndex2("invoice_date"))
            } while (cursor.moveToNext())
        cursor.close()
        return invoices
    }

    /**
     * Whole days from beginningDate to endingDate: an ending date nine days after the beginning
     * gives 9, and an earlier ending date gives a negative count. DateFormat.parse reads from the
     * start of the text and may ignore the rest, so a value carrying a time after the date counts
     * by its date part.
     */
    private fun getTimeElapsed(beginningDate: String, endingDate: String): Int {
        var days = 0
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val d1 = dateFormat.parse(beginningDate)
            val d2 = dateFormat.parse(endingDate)
            // TimeUnit.convert truncates to whole days, so any span under 24 hours counts as 0.
            // Both dates are parsed as midnight UTC, so no daylight-saving shift applies. An empty or
            // unparsable date lands in the catch, and the method returns 0.
            days = TimeUnit.DAYS.convert(d2.time - d1.time, TimeUnit.MILLISECONDS).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return days
    }

    /**
     * Booked order quantity for the product at the branch and account over the inclusive day
     * window. Each (unit, timestamp) group's SUM is converted to the smallest unit, and a
     * JSONException skips only that group.
     */
    private fun getOrderBasedOnBookingSalesOrder(beginningDate: String, endingDate: String, branchCode: String?, clientAccountCode: String?, productCode: String): Double {
        var getQuantityAllVisit = 0.0
        val q = ("SELECT strftime('%Y-%m-%d', booking_account_order_informations.timestamp)transaction_date, " +
                "booking_account_order_items.item_code, booking_account_order_items.unit, SUM(booking_account_order_items.no_of_order)no_of_order " +
                "FROM booking_account_order_informations " +
                "JOIN booking_account_order_items ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                "WHERE strftime('%Y-%m-%d', booking_account_order_informations.timestamp) >= ? AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp) <= ? " +
                "AND item_code = ? " +
                "AND booking_account_order_informations.branch_code = ? " +
                "AND booking_account_order_informations.client_account_code = ? " +
                "GROUP BY unit, timestamp " +
                "ORDER BY timestamp ASC ")
        val cursor = db.rawQuery(q, arrayOf(beginningDate, endingDate, productCode, branchCode, clientAccountCode))
        while (cursor.moveToNext()) {
            try {
                getQuantityAllVisit += (UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("item_code")),
                    cursor.getDouble(cursor.getColumnIndex2("no_of_order")),
                    cursor.getString(cursor.getColumnIndex2("unit")),
                    db)).second.toString().toDouble()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()
        return getQuantityAllVisit
    }

    /**
     * Sub-query for this month's order ids; binds the account code, then the branch code.
     */
    private fun getSystemId(): String {
        // Returns SQL text, not ids. strftime('%Y-%m') on both sides keeps timestamps in the
        // current calendar month, with date('now') taken in UTC by SQLite.
        val getDate = ("SELECT system_id FROM booking_account_order_informations" +
                " WHERE client_account_code = ? AND branch_code = ?" +
                " AND strftime('%Y-%m', timestamp) " +
                "= strftime('%Y-%m', date('now'))")
        return getDate
    }
}
