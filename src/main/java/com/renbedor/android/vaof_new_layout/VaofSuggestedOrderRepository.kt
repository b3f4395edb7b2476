/*
 * Works out a suggested order quantity for one product at a visit's branch and account from local
 * SQLite tables, and writes the intermediate figures and a formatted suggestedOrderString back
 * onto the VaofProduct it is given. Each of the four public methods follows one way of estimating:
 * inventory snapshots with deliveries and returns, invoiced sales, booking sales orders, or the
 * branch target. Each gathers dates and quantities through private query helpers and then passes
 * the product to a private compute step that formats the figure or writes "N/A". Quantities are
 * summed in the smallest unit row by row, then divided by the conversion factor of the last entry
 * in product.uoms when another unit is selected. Query helpers taking orderDate splice ASC or DESC
 * into ORDER BY, so one query returns either the earliest or the latest row.
 */
package com.renbedor.android.vaof_new_layout

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.core.util.Pair

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.UomUtils
import com.renbedor.android.vaof.VaofProduct
import com.renbedor.android.vaof.VaofProductUnitOfMeasure

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import org.json.JSONException

/**
 * Holds no state besides the database handle; every method mutates and returns the same
 * VaofProduct instance it receives.
 */
class VaofSuggestedOrderRepository(val database: SQLiteDatabase) {

    /**
     * Offtake per day is (beginning + transfer in − transfer out − ending) / inclusive days. For
     * example, beginning 100, transfer in 50, transfer out 10 and ending 40 over snapshots nine
     * days apart give daysElapse 10 and productOfftake (100 + 50 − 10 − 40) / 10 = 10.
     */
    fun getVanBasedOnInvAndDeliveries(product: VaofProduct, visit: Visit?, selectedUom: String, numberOfDays: Int): VaofProduct {
        // A null visit, a null code and an empty code all fall back to the same empty string, so a
        // String is always bound to the query placeholders.
        val bc = if (visit?.branchCode?.isNotEmpty() == true) visit.branchCode else ""
        val cac =  if (visit?.accountCode?.isNotEmpty() == true) visit.accountCode else ""

        // ASC gives the earliest inventory date in the last three months with the quantity counted
        // on that date; DESC gives the latest. With no rows, both calls return ("", 0.0).
        val beginningInv = getTransactionDate(bc, cac, product.itemCode, ASC)
        val endingInv = getTransactionDate(bc, cac, product.itemCode, DESC)

        // Equal dates mean either a single snapshot or no snapshot at all. No offtake is computed
        // then, so computeInvAndDeliveries works with whatever productOfftake and endingInventory
        // the product already holds.
        if (beginningInv.first == endingInv.first) {
            product.beginningInventoryDate = beginningInv.first
            product.endingInventoryDate = endingInv.first
        } else {
            val daysElapsed = getTimeElapsed(beginningInv.first, endingInv.first)
            val beginningInvQuantity: Double
            val transferIn: Double
            val transferOut: Double
            val endingInvQuantity: Double

            if (selectedUom == "Smallest UOM") {
                beginningInvQuantity = beginningInv.second
                transferIn = getTransferIn(product.itemCode, beginningInv.first, endingInv.first, bc, cac)
                transferOut = getTransferOut(product.itemCode, beginningInv.first, endingInv.first, bc, cac)
                endingInvQuantity = endingInv.second
            } else {
                // Quantities arrive in the smallest unit. For any other selection they are divided
                // by the conversion factor of the last element of uoms, so uoms must not be empty
                // on this path. For example, a factor of 12 turns 120 smallest units into 10.
                beginningInvQuantity = beginningInv.second / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
                transferIn = getTransferIn(product.itemCode, beginningInv.first, endingInv.first, bc, cac) / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
                transferOut = getTransferOut(product.itemCode, beginningInv.first, endingInv.first, bc, cac) / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
                endingInvQuantity = endingInv.second / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            }
            // Counts both end days: snapshots nine days apart give 10. A 0 from a date that failed
            // to parse stays 0, which makes the division below produce NaN or Infinity.
            product.daysElapse = (if (daysElapsed > 0) daysElapsed + 1 else daysElapsed).toDouble()
            product.productOfftake = beginningInvQuantity + transferIn - transferOut - endingInvQuantity
            product.productOfftake /= product.daysElapse
            product.beginningInventory = beginningInvQuantity
            product.transferIn = transferIn
            product.transferOut = transferOut
            product.endingInventory = endingInvQuantity
            product.beginningInventoryDate = beginningInv.first
            product.endingInventoryDate = endingInv.first

        }

        return computeInvAndDeliveries(product, numberOfDays)
    }

    /**
     * Suggested quantity is days to cover × daily offtake − ending inventory, with the −2.0
     * sentinel read as 0. For example, 7 × 10 − 40 = 30.
     */
    private fun computeInvAndDeliveries(product: VaofProduct, numberOfDays: Int): VaofProduct {
        val suggestedOrder = (numberOfDays * product.productOfftake) - product.endingInventory.origVal()
        // NaN or infinite results, such as those from a zero daysElapse, and missing inventory
        // dates are shown as "N/A" instead of a number.
        if (suggestedOrder.isNaN() || suggestedOrder.isInfinite() || product.beginningInventoryDate == null || product.endingInventoryDate == null) {
            product.suggestedOrderString = "N/A"
        } else {
            product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder)
        }

        return product
    }

    /**
     * Estimates per-visit sales from deliveries (transfer in) across the days that had sales, or
     * across all visit days, and subtracts the trade inventory currently held in all UOMs. The
     * ending inventory fetched here is only stored on the product and does not enter the total.
     */
    fun getBasedOnInvoicedSales(product: VaofProduct, visit: Visit?, selectedUom: String, numberOfDays: Int, selectedVisitType: String): VaofProduct {
        val bc = if (visit?.branchCode?.isNotEmpty() == true) visit.branchCode else ""
        val cac =  if (visit?.accountCode?.isNotEmpty() == true) visit.accountCode else ""

        // Earliest and latest visit log dates within the last three months, up to today; both are
        // "" when there are no logs.
        val visitLogsBeginningDate = getVisitLogsDate(bc, cac, ASC)
        val visitLogsEndingDate = getVisitLogsDate(bc, cac, DESC)
        val onSalesEndingInventory = getTransactionDate(bc, cac, product.itemCode, DESC)

        if (onSalesEndingInventory.first.isNotEmpty()) {
            product.onSalesEndingInventoryDate = onSalesEndingInventory.first
            var dEndingInv: Double = if (selectedUom == "Smallest UOM") {
                onSalesEndingInventory.second
            } else {
                onSalesEndingInventory.second / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            }
            product.onSalesEndingInventory = dEndingInv
        }

        // One visit day or no visits leaves allVisitEndDate unset, so computeBaseOnSales reports
        // "N/A" for "All Visits" unless the product already carries an end date.
        if (visitLogsBeginningDate == visitLogsEndingDate) {
            product.allVisitBegDate = visitLogsBeginningDate
        } else {
            val allDaysElapsed = getTimeElapsed(visitLogsBeginningDate, visitLogsEndingDate)
            product.allVisitBegDate = visitLogsBeginningDate
            product.allVisitEndDate = visitLogsEndingDate
            // Counts both end days, so logs four days apart give an allVisitCount of 5.0.
            product.allVisitCount = if (allDaysElapsed > 0) allDaysElapsed + 1.toDouble() else allDaysElapsed.toDouble()
        }

        // Earliest and latest dates on which the product appears in a van transaction or an actual
        // invoice in the last three months.
        val visitWithSalesBeginningDate = getBasedOnSaleTransactDate(product.itemCode, bc, cac, ASC)
        val visitWithSalesEndingDate = getBasedOnSaleTransactDate(product.itemCode, bc, cac, DESC)

        if (visitWithSalesBeginningDate == visitWithSalesEndingDate) {
            product.visitSaleBegDate = visitWithSalesBeginningDate
        } else {
            // Transfer in over the sales window combines van transaction items and actual invoice
            // items, both already in the smallest unit.
            val allTransferIn = getTransferIn(product.itemCode, visitWithSalesBeginningDate, visitWithSalesEndingDate, bc, cac)
            val visitWithSalesDaysElapsed = getTimeElapsed(visitWithSalesBeginningDate, visitWithSalesEndingDate)
            product.visitSaleBegDate = visitWithSalesBeginningDate
            product.visitSaleEndDate = visitWithSalesEndingDate
            product.basedOnSaleTransferIn = if (selectedUom != "Smallest UOM")
                allTransferIn / product.uoms[product.uoms.size - 1].conversionFactor.toDouble() else allTransferIn
            product.visitWithSalesCount = if (visitWithSalesDaysElapsed > 0) visitWithSalesDaysElapsed + 1.toDouble() else visitWithSalesDaysElapsed.toDouble()
        }

        // Adds up the product's current trade inventory across every UOM, converted through
        // UomUtils.getSmallestConversion3. The second value of that pair is parsed from its string
        // form, and a −1.0 trade inventory counts as 0.
        var defaultUoms = 0.0
        for (uom: VaofProductUnitOfMeasure in product.uoms) {
            val accumulatedUOMS = UomUtils.getSmallestConversion3(uom.itemCode, uom.tradeInventory.toDouble().defaultVal(), uom.uom, database)
            defaultUoms += accumulatedUOMS.second.toString().toDouble()
        }

        // Uses the visit count that matches the chosen visit type as the divisor. For example, 30
        // days × (120 / 12 visits) − 50 = 250. A count that was never set (−2.0) reads as 0, which
        // gives Infinity or NaN and so "N/A".
        val totalSuggestedOrder =
            numberOfDays * (product.basedOnSaleTransferIn.origVal() /
                    (if (selectedVisitType == "All Visits for past 3 months") product.allVisitCount.origVal()
                        else product.visitWithSalesCount.origVal())) - defaultUoms

        return computeBaseOnSales(product, totalSuggestedOrder, selectedVisitType)
    }

    /**
     * Only the two known visit-type strings write a result; any other value leaves
     * suggestedOrderString as it was.
     */
    private fun computeBaseOnSales(product: VaofProduct, totalSuggestedOrder: Double, selectedVisitType: String): VaofProduct {
        if (selectedVisitType == "All Visits for past 3 months") {
            if (totalSuggestedOrder.isNaN() || totalSuggestedOrder.isInfinite() || product.allVisitBegDate == null || product.allVisitEndDate == null) {
                product.suggestedOrderString = "N/A"
            } else {
                product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalSuggestedOrder)
            }
        } else if (selectedVisitType == "Visits With Sales for past 3 months") {
            if (totalSuggestedOrder.isNaN() || totalSuggestedOrder.isInfinite() || product.visitSaleBegDate == null || product.visitSaleEndDate == null) {
                product.suggestedOrderString = "N/A"
            } else {
                product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalSuggestedOrder)
            }
        }

        return product
    }

    /**
     * Same shape as getBasedOnInvoicedSales, but demand comes from booking sales orders. It runs
     * once over all visit days and once over the days that had an invoice for the product, and
     * stores both so that computeBasedOnSalesOrder can pick one.
     */
    fun getBasedOnSalesOrder(product: VaofProduct, visit: Visit?, selectedUom: String, numberOfDays: Int, selectedVisitType: String): VaofProduct {
        val bc = if (visit?.branchCode?.isNotEmpty() == true) visit.branchCode else ""
        val cac =  if (visit?.accountCode?.isNotEmpty() == true) visit.accountCode else ""

        // Unlike getVisitLogsDate, this lookup has no upper bound at today, so a log dated in the
        // future can become the ending date.
        val beginningDateAllVisit = allVisitDate(bc, cac, ASC)
        val endingDateAllVisit = allVisitDate(bc, cac, DESC)

        if (beginningDateAllVisit == endingDateAllVisit) {
            product.beginningDateSalesOrderAllVisit = beginningDateAllVisit
        } else {
            val allVisitTimeElapsed = getTimeElapsed(beginningDateAllVisit, endingDateAllVisit)
            // The DESC order makes the pair hold the latest inventory snapshot. Its first value is
            // the summed smallest-unit quantity, or −2.0 when there are no rows.
            val allVisitEndingInventory = getInventory(bc, cac, product.itemCode, DESC)
            // Booked quantities between the two dates, inclusive, summed in the smallest unit.
            val allVisitTransactionSalesOrder = getOrderBasedOnBookingSalesOrder(beginningDateAllVisit, endingDateAllVisit, bc, cac, product.itemCode)
            product.salesOrderAllVisit = if (selectedUom != "Smallest UOM") {
                 allVisitTransactionSalesOrder / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            } else {
                allVisitTransactionSalesOrder
            }

            product.beginningDateSalesOrderAllVisit = beginningDateAllVisit
            product.endingDateSalesOrderAllVisit = endingDateAllVisit
            // Counts both end days, as in the other methods.
            product.allVisitTimeElapsedSalesOrder = if (allVisitTimeElapsed > 0) allVisitTimeElapsed.toDouble() + 1 else allVisitTimeElapsed.toDouble()
            product.endingInventorySalesOrderAllVisit = if (selectedUom == "Smallest UOM") {
                allVisitEndingInventory.first!!.toDouble()
            } else {
                allVisitEndingInventory.first!!.toDouble() / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            }

        }

        // Dates in the last three months that have an invoice containing the product and a visit
        // log for the same branch, account and day.
        val beginningDateVisitWithSales = visitWithSalesDate(bc, cac, product.itemCode, ASC)
        val endingDateVisitWithSales = visitWithSalesDate(bc, cac, product.itemCode, DESC)

        if (beginningDateVisitWithSales == endingDateVisitWithSales) {
            product.beginningDateSalesOrderVisitWithSales = beginningDateVisitWithSales
        } else {
            // Runs the same latest-inventory query as the all-visits branch, because that branch
            // may have been skipped.
            val allVisitEndingInventory = getInventory(bc, cac, product.itemCode, DESC)
            val visitWithSalesTimeElapsed = getTimeElapsed(beginningDateVisitWithSales, endingDateVisitWithSales)
            val visitWithSalesSalesOrder = getOrderBasedOnBookingSalesOrder(beginningDateVisitWithSales, endingDateVisitWithSales, bc, cac, product.itemCode)
            product.salesOrderVisitWithSales = if (selectedUom != "Smallest UOM") {
                 visitWithSalesSalesOrder / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            } else {
                visitWithSalesSalesOrder
            }

            product.beginningDateSalesOrderVisitWithSales = beginningDateVisitWithSales
            product.endingDateSalesOrderVisitWithSales = endingDateVisitWithSales
            product.visitWithSalesTimeElapsedSalesOrder = (if (visitWithSalesTimeElapsed > 0) visitWithSalesTimeElapsed + 1 else visitWithSalesTimeElapsed).toDouble()
            product.endingInventorySalesOrderVisitWithSales = if (selectedUom == "Smallest UOM") {
                allVisitEndingInventory.first!!.toDouble()
            } else {
                allVisitEndingInventory.first.toDouble() / product.uoms[product.uoms.size - 1].conversionFactor.toDouble()
            }

        }

        return computeBasedOnSalesOrder(product, selectedVisitType, numberOfDays)
    }

    /**
     * Turns the stored booked quantity and day count for the chosen visit type into a suggested
     * order, after subtracting the trade inventory now held.
     */
    private fun computeBasedOnSalesOrder(
        product: VaofProduct,
        selectedVisitType: String,
        numberOfDays: Int
    ): VaofProduct {
        var defaultUoms = 0.0
        for (uom: VaofProductUnitOfMeasure in product.uoms) {
            val accumulatedUOMS = UomUtils.getSmallestConversion3(uom.itemCode, uom.tradeInventory.toDouble().defaultVal(), uom.uom, database)
            defaultUoms += accumulatedUOMS.second.toString().toDouble()
        }

        // For example, 7 days × (60 booked / 15 days) − 10 held = 18. A zero or sentinel day count
        // makes the result infinite or NaN, and it is then reported as "N/A".
        val totalSuggestedOrder: Double = if (selectedVisitType == "All Visits for past 3 months") {
            ((numberOfDays * (product.salesOrderAllVisit.origVal() / product.allVisitTimeElapsedSalesOrder.origVal()))) - defaultUoms
        } else {
            ((numberOfDays * (product.salesOrderVisitWithSales.origVal() / product.visitWithSalesTimeElapsedSalesOrder.origVal())) - defaultUoms)
        }

        // Unlike computeBaseOnSales, any visit type other than the "All Visits" string takes the
        // visit-with-sales branch.
        if (selectedVisitType == "All Visits for past 3 months") {
            if (totalSuggestedOrder.isNaN() || totalSuggestedOrder.isInfinite() || product.beginningDateSalesOrderAllVisit == null || product.endingDateSalesOrderAllVisit == null) {
                product.suggestedOrderString = "N/A"
            } else {
                product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalSuggestedOrder)
            }
        } else {
            if (totalSuggestedOrder.isNaN() || totalSuggestedOrder.isInfinite() || product.beginningDateSalesOrderVisitWithSales == null || product.endingDateSalesOrderVisitWithSales == null) {
                product.suggestedOrderString = "N/A"
            } else {
                product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(totalSuggestedOrder)
            }
        }

        return product
    }

    fun getTargetPerBranch(product: VaofProduct, visit: Visit?, selectedUom: String): VaofProduct {
        val bc = if (visit?.branchCode?.isNotEmpty() == true) visit.branchCode else ""
        val cac =  if (visit?.accountCode?.isNotEmpty() == true) visit.accountCode else ""

        var actualSalesValue = 0.0
        var actualSalesSmallest = 0.0
        var actualSalesBiggest = 0.0

        // The subquery text is spliced into IN(...), so its two placeholders come before the
        // product placeholder in the bind order.
        val generatedInvoices =
            "SELECT product_item_code,quantity,price_with_tax,uom FROM van_account_transaction_items WHERE auto_invoice_number IN(" +
                    getVanAutoGeneratedInvoiced() + ")" +
                    " AND product_item_code =?"

        // Bound in order: account code and branch code of the subquery, then the product item code
        val actualSalesCursor = database.rawQuery(generatedInvoices, arrayOf(cac, bc, product.itemCode))
        while (actualSalesCursor.moveToNext()) {
            val pItemCode = actualSalesCursor.getString(actualSalesCursor.getColumnIndex2("product_item_code"))
            val sQty: Int = actualSalesCursor.getInt(actualSalesCursor.getColumnIndex2("quantity"))
            val price: Double = actualSalesCursor.getDouble(actualSalesCursor.getColumnIndex2("price_with_tax"))
            val sUom = actualSalesCursor.getString(actualSalesCursor.getColumnIndex2("uom"))
            // The biggest UOM is looked up again for every row, even though every row is for the
            // same product.
            val bigGestUom = UomUtils.getBiggestUom(pItemCode, database)

            actualSalesSmallest += UomUtils.getSmallestConversionValue(pItemCode, sQty.toDouble(), sUom, database)
            actualSalesBiggest += UomUtils.getBiggestConversion(pItemCode, sQty.toDouble(), sUom, bigGestUom, database)
            // Sales value is the row's quantity × its tax-inclusive price, taken in whatever unit
            // the row was sold in.
            actualSalesValue += (sQty * price)

        }
        actualSalesCursor.close()

        product.actualSalesValue = actualSalesValue
        product.actualSalesSmallest = actualSalesSmallest
        product.actualSalesBiggest = actualSalesBiggest

        // With zero selling days the three targets are not recomputed and keep their earlier
        // values. The Int overload of BigDecimal.divide takes a legacy rounding mode, where 3 is
        // ROUND_FLOOR, and the quotient keeps the scale of the dividend. For example, 1000 − 400.0
        // = 600.0, and 600.0 / 20 gives 30.0.
        if ( product.sellingDays != 0) {
            product.targetPerBranchValue = product.branchTarget.subtract(actualSalesValue.toBigDecimal()).divide(product.sellingDays.toBigDecimal(), 3)
            product.targetPerBranchSmallest = product.branchTarget.subtract(actualSalesSmallest.toBigDecimal()).divide(product.sellingDays.toBigDecimal(), 3)
            product.targetPerBranchBiggest = product.branchTarget.subtract(actualSalesBiggest.toBigDecimal()).divide(product.sellingDays.toBigDecimal(), 3)
        }


        return computeTargetPerBranch(product, selectedUom)
    }

    /**
     * A target already met or exceeded (zero or below) is clamped to 0. byValue chooses the value
     * target; otherwise selectedUom chooses the smallest-unit or biggest-unit target.
     */
    private fun computeTargetPerBranch(product: VaofProduct, selectedUom: String): VaofProduct {
        val suggestedOrder: BigDecimal = if (product.byValue) {
            if (product.targetPerBranchValue <= BigDecimal.ZERO)  BigDecimal.ZERO else product.targetPerBranchValue
        } else {
            if (selectedUom == "Smallest UOM")
                if (product.targetPerBranchSmallest <= BigDecimal.ZERO) BigDecimal.ZERO else product.targetPerBranchSmallest
            else
                if (product.targetPerBranchBiggest <= BigDecimal.ZERO)  BigDecimal.ZERO else product.targetPerBranchBiggest

        }

        product.suggestedOrderString = VaofConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(suggestedOrder)

        return product
    }

    /**
     * Returns the earliest or latest qualifying invoice date as stored, or "" when no invoice
     * matches.
     */
    private fun visitWithSalesDate(bc: String, cac: String, productCode: String, orderDate: String): String {
        val query =
            " SELECT invoice_date FROM actual_invoices " +
            " JOIN visit_location_logs ON  visit_location_logs.branch_code = actual_invoices.branch_code  " +
            " AND visit_location_logs.client_account_code = actual_invoices.client_account_code AND " +
            " visit_location_logs.date_logged_in = actual_invoices.invoice_date  " +
            " WHERE invoice_date >= DATE('NOW', '-3 months') AND actual_invoices.branch_code = ?  " +
                    " AND actual_invoices.client_account_code = ?  AND actual_invoices.invoice_number IN (SELECT invoice_number FROM actual_invoice_items WHERE product_code = ? )  " +
            "ORDER BY invoice_date $orderDate "+
            "LIMIT 1"

        val cursor: Cursor = database.rawQuery(query, arrayOf(bc, cac, productCode))
        var dateValue = ""

        if (cursor.moveToFirst())
            dateValue = cursor.getString(cursor
                .getColumnIndex2("invoice_date"))

        cursor.close()

        return dateValue
    }

    /**
     * Sums booked quantities in the smallest unit. Rows are grouped by unit and timestamp, so each
     * group is converted once. A group whose conversion throws JSONException is skipped and the
     * rest still count.
     */
    private fun getOrderBasedOnBookingSalesOrder(beginningDate: String, endingDate: String, bc: String, cac: String, itemCode: String): Double {
        var itemCodeCount = 0.0

        // Timestamps are cut to yyyy-MM-dd so that the string comparison against both bound dates
        // is inclusive at each end.
        val query = " SELECT strftime('%Y-%m-%d', booking_account_order_informations.timestamp)transaction_date, " +
                " booking_account_order_items.item_code, booking_account_order_items.unit, " +
                " SUM(booking_account_order_items.no_of_order)no_of_order " +
                " FROM booking_account_order_informations JOIN booking_account_order_items " +
                " ON booking_account_order_informations.system_id = booking_account_order_items.system_id " +
                " WHERE strftime('%Y-%m-%d', booking_account_order_informations.timestamp) >= ? " +
                "AND strftime('%Y-%m-%d', booking_account_order_informations.timestamp) <= ? " +
                "AND item_code = ? AND booking_account_order_informations.branch_code = ? " +
                "AND booking_account_order_informations.client_account_code = ? " +
                "GROUP BY unit, timestamp ORDER BY timestamp ASC "

        val cursor = database.rawQuery(query, arrayOf(beginningDate, endingDate, itemCode, bc, cac))
        while (cursor.moveToNext()) {
            try {
                val smallest = UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("item_code")), cursor.getDouble(cursor.getColumnIndex2("no_of_order")), cursor.getString(cursor.getColumnIndex2("unit")), database).second.toString()
                itemCodeCount += smallest.toDouble()
            } catch (e: JSONException) { e.printStackTrace() }
        }
        cursor.close()


        return itemCodeCount
    }

    /**
     * Returns (summed smallest-unit trade inventory, date) for the first timestamp in the chosen
     * order, or (−2.0, "") when no row matches.
     */
    private fun getInventory(bc: String, cac: String, productCode: String, orderDate: String): Pair<Double, String> {
        var itemCodeCount = 0.0
        var insertedDate: String? = ""
        var mData = Pair(-2.0, insertedDate!!)

        // Both subqueries filter by branch and account, so items from other accounts get a NULL
        // inserted_date. The date comparison then evaluates to NULL and drops those rows.
        var query =
            " SELECT item_code, trade_inventory, unit, " +
                    "DATE((SELECT timestamp FROM booking_account_order_informations " +
                    "WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?)) as inserted_date, " +
                    "(SELECT timestamp FROM booking_account_order_informations " +
                    "WHERE booking_account_order_informations.system_id = booking_account_order_items.system_id AND branch_code = ? AND client_account_code = ?) as inserted_datetime " +
                    "FROM booking_account_order_items WHERE trade_inventory >= 0 AND item_code = ? AND date(inserted_date) > DATE('now', '-3 months') ORDER BY inserted_datetime $orderDate"

        var cursor = database.rawQuery(
            query, arrayOf(
                bc, cac, bc, cac, productCode
            )
        )

        // The first row's timestamp is kept; later rows update the result only when they share it
        while (cursor.moveToNext()) {
            try {
                val smallest: String = UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("item_code")), cursor.getDouble(cursor.getColumnIndex2("trade_inventory")), cursor.getString(cursor.getColumnIndex2("unit")), database).second.toString()
                itemCodeCount += smallest.toDouble()
                // The running total keeps growing on every row, but because rows are ordered by
                // timestamp, equal timestamps are consecutive. For example, rows t1:5, t1:3, t2:7
                // give (8, date of t1).
                val insertedDateTime = cursor.getString(cursor.getColumnIndex2("inserted_datetime"))

                val bDate = cursor.getString(cursor.getColumnIndex2("inserted_date"))

                if (insertedDate != "") {
                    if (insertedDate == insertedDateTime) {
                        mData = Pair(itemCodeCount, bDate)
                    }

                } else {
                    mData = Pair(itemCodeCount, bDate)
                    insertedDate = insertedDateTime
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()

        return  mData
    }

    /**
     * LIMIT 1 means the loop runs at most once; mDate stays "" when no log falls in the window.
     */
    private fun getVisitLogsDate(bc: String, cac: String, orderDate: String): String {
        var mDate = ""

        val query =
            " SELECT date_logged_in  FROM visit_location_logs WHERE date_logged_in >= date('now', '-3 month') AND date_logged_in <= date('now') " +
                    "AND branch_code =?  AND client_account_code =?  ORDER BY date_logged_in $orderDate LIMIT 1 ";

        val cursor = database.rawQuery(query, arrayOf(bc, cac))
        while (cursor.moveToNext()) {
            mDate = cursor.getString(cursor.getColumnIndex2("date_logged_in"))
        }
        cursor.close()
        return mDate
    }

    /**
     * The UNION merges van transaction dates and invoice dates into a single ordered list whose
     * column is named transaction_date by the first SELECT. UNION also removes duplicate dates
     * before LIMIT 1 takes the earliest or latest.
     */
    private fun getBasedOnSaleTransactDate(productCode: String, bc: String, cac: String, orderDate: String): String {
        var mDate = ""

        val query =
            " SELECT strftime('%Y-%m-%d', transaction_date)transaction_date FROM van_account_transactions " +
                    "JOIN van_account_transaction_items ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id " +
                    "WHERE strftime('%Y-%m-%d', transaction_date) >= date('now', '-3 month') AND strftime('%Y-%m-%d', transaction_date) <= date('now') " +
                    "AND branch_code =?  AND account_code =?  AND product_item_code =?  " +
                    "UNION  " +
                    "SELECT strftime('%Y-%m-%d', invoice_date) FROM actual_invoices " +
                    "JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                    "WHERE strftime('%Y-%m-%d', invoice_date) >= date('now', '-3 month') AND strftime('%Y-%m-%d', invoice_date) <= date('now') " +
                    "AND branch_code =?  AND client_account_code =?  AND product_code =?  " +
                    "ORDER BY transaction_date $orderDate "+
                    "LIMIT 1"

        val cursor = database.rawQuery(query, arrayOf(bc, cac, productCode, bc, cac, productCode))

        while (cursor.moveToNext()) {
            mDate = cursor.getString(cursor.getColumnIndex2("transaction_date"))
        }
        cursor.close()

        return mDate
    }

    /**
     * Returns (date, summed smallest-unit trade inventory) for the first snapshot date in the
     * chosen order, or ("", 0.0) when no row matches. Rows from later dates add to the running
     * total but do not change the result, as in getInventory.
     */
    private fun getTransactionDate(bc: String, cac: String, productCode: String, orderDate: String): Pair<String, Double> {
        var itemCodeCount = 0.0
        var insertedDate: String? = ""
        var mDate = Pair("", 0.0)

        // The subquery restricts rows to snapshot dates recorded for this branch and account in
        // the last three months; the outer query then keeps only this product's rows.
        val query =
            " SELECT date(transaction_date)transaction_date,product_item_code,trade_inventory,product_uom FROM van_account_trade_inventory_products " +
                    "WHERE transaction_date IN( SELECT transaction_date FROM van_account_trade_inventories " +
                    "WHERE strftime('%Y-%m-%d', transaction_date) >= strftime('%Y-%m-%d', 'now', '-3 month') AND strftime('%Y-%m-%d', transaction_date) <= strftime('%Y-%m-%d', 'now') " +
                    "AND branch_code =?  AND account_code =? )  " +
                    "AND product_item_code =?  ORDER BY transaction_date $orderDate"

        val cursor = database
            .rawQuery(
                query, arrayOf(bc, cac, productCode)
            )

        // The first row's date is kept; later rows update the result only when they share it
        while (cursor.moveToNext()) {
            try {
                val smallest: String = UomUtils.getSmallestConversion3(cursor.getString(cursor.getColumnIndex2("product_item_code")), cursor.getDouble(cursor.getColumnIndex2("trade_inventory")), cursor.getString(cursor.getColumnIndex2("product_uom")), database).second.toString()
                itemCodeCount += smallest.toDouble()
                val transactionDate = cursor.getString(cursor.getColumnIndex2("transaction_date"))

                if (insertedDate != "") {
                    if (insertedDate == transactionDate) {
                        mDate = Pair(transactionDate, itemCodeCount)
                    }
                } else {
                    mDate = Pair(transactionDate, itemCodeCount)
                    insertedDate = transactionDate
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        cursor.close()

        return mDate
    }

    /**
     * Delivered quantity between the two dates, inclusive, in the smallest unit: van transaction
     * items plus actual invoice items.
     */
    private fun getTransferIn(productCode: String, beginningDate: String, endingDate: String, bc: String, cac: String): Double {
        var noTransferIn = 0.0

        // Van items are joined to their transaction by invoice number and grouped by unit and day,
        // so each group is converted once.
        val query =
            " SELECT strftime('%Y-%m-%d', transaction_date)transaction_date,product_item_code,uom, SUM(quantity)quantity FROM van_account_transactions " +
                        "JOIN van_account_transaction_items ON auto_generated_invoice = auto_invoice_number " +
                        "WHERE strftime('%Y-%m-%d', van_account_transactions.transaction_date) >= ? " +
                        "AND strftime('%Y-%m-%d', van_account_transactions.transaction_date) <= ? " +
                        "AND product_item_code =? " +
                        "AND branch_code =? " +
                        "AND account_code =? " +
                        "GROUP BY uom, transaction_date ORDER BY transaction_date ASC "

        val beginningTransferIn = database.rawQuery(query, arrayOf(beginningDate, endingDate, productCode, bc, cac))

        while (beginningTransferIn.moveToNext()) {
            try {
                val smallestUOMS: String = UomUtils.getSmallestConversion3(beginningTransferIn.getString(beginningTransferIn
                    .getColumnIndex2("product_item_code")), beginningTransferIn.getDouble(beginningTransferIn
                    .getColumnIndex2("quantity")), beginningTransferIn.getString(beginningTransferIn.getColumnIndex2("uom")), database).second.toString()
                noTransferIn += smallestUOMS.toDouble()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        beginningTransferIn.close()

        // Invoice dates here are compared as stored, without strftime, so they must share the
        // yyyy-MM-dd form of the bound dates for the range to match.
        val beginningTransferIn2 = database.rawQuery(
            "SELECT product_code,unit_of_measure,SUM(quantity)quantity FROM actual_invoices " +
                    "JOIN actual_invoice_items ON actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                    "WHERE invoice_date >=? AND invoice_date <=? AND product_code =? AND branch_code =? " +
                    "AND client_account_code =? GROUP BY unit_of_measure", arrayOf(
                beginningDate, endingDate, productCode, bc, cac
            )
        )

        var smallestUOMS2 = 0.0
        while (beginningTransferIn2.moveToNext()) {
            try {
                smallestUOMS2 += UomUtils.getSmallestConversion3(
                    beginningTransferIn2.getString(beginningTransferIn2
                        .getColumnIndex2("product_code")), beginningTransferIn2.getDouble(
                        beginningTransferIn2.getColumnIndex2("quantity")), beginningTransferIn2
                        .getString(beginningTransferIn2.getColumnIndex2("unit_of_measure")), database).second
                    .toString().toDouble()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        beginningTransferIn2.close()


        return (noTransferIn + smallestUOMS2)
    }

    /**
     * Quantity returned from trade between the two dates, inclusive, summed per unit and converted
     * to the smallest unit.
     */
    private fun getTransferOut(productCode: String, beginningDate: String, endingDate: String, bc: String, cac: String): Double {
        var smallestUOMS = 0.0

        val query =
            " SELECT product_item_code,SUM(trade_quantity)trade_quantity, uom FROM return_from_trade_transactions " +
                    "JOIN return_from_trade_trade_products ON device_auto_generated_id = return_from_trade_auto_generated_id " +
                    "WHERE strftime('%Y-%m-%d', return_from_trade_transactions.transaction_date) >= ? AND strftime('%Y-%m-%d', return_from_trade_transactions.transaction_date) <= ? " +
                    "AND product_item_code =? AND branch_code =? " +
                    "AND account_code =? GROUP BY uom"

        val transferOut = database.rawQuery(query, arrayOf(beginningDate, endingDate, productCode, bc, cac))
        while (transferOut.moveToNext()) {
            try {
                smallestUOMS += UomUtils.getSmallestConversion3(transferOut.getString(transferOut.getColumnIndex2("product_item_code")), transferOut.getDouble(transferOut.getColumnIndex2("trade_quantity")), transferOut.getString(transferOut.getColumnIndex2("uom")), database).second.toString().toDouble()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        transferOut.close()

        return smallestUOMS
    }

    /**
     * Whole days between two yyyy-MM-dd strings. It parses in UTC so that daylight-saving shifts
     * cannot shorten a day. Dates three days apart give 3, an end before the start gives a
     * negative count, and an unparseable string such as "" gives 0.
     */
    private fun getTimeElapsed(startDate: String, endDate: String): Int {
        return try {
            val df = SimpleDateFormat("yyyy-MM-dd")
            df.timeZone = TimeZone.getTimeZone("UTC")
            val beginningDate = df.parse(startDate)
            val endingDate = df.parse(endDate)

            val timeElapsed = endingDate!!.time - beginningDate!!.time
            val daysElapsed = TimeUnit.DAYS.convert(timeElapsed, TimeUnit.MILLISECONDS)

            daysElapsed.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    }

    /**
     * −1.0 trade inventory is read as none before conversion.
     */
    private fun Double.defaultVal() = if (this == -1.0) 0.0 else this

    /**
     * −2.0 is the "not set" sentinel, for example from getInventory with no rows, and counts as 0
     * in the formulas.
     */
    private fun Double.origVal() = if (this == -2.0) 0.0 else this

    /**
     * Earliest or latest visit log date from three months ago onward, or "" when there is none.
     */
    private fun allVisitDate(bc: String, cac: String, orderDate: String): String {
        val query =
            " SELECT date_logged_in FROM visit_location_logs WHERE date_logged_in >= DATE('NOW', '-3 months') " +
                    "AND branch_code = ? AND client_account_code = ? " +
                    "ORDER BY date_logged_in $orderDate "+
                    "LIMIT 1"

        val cursor = database.rawQuery(query, arrayOf(bc, cac))
        var dateValue = ""
        if (cursor.moveToFirst())
            dateValue = cursor.getString(cursor.getColumnIndex2("date_logged_in"))

        cursor.close()

        return dateValue
    }

    // Subquery with placeholders for account code and branch code, in that order
    private fun getVanAutoGeneratedInvoiced(): String {
        return "SELECT auto_generated_invoice FROM van_account_transactions " +
                "WHERE account_code =? " +
                "AND branch_code =? " +
                "AND strftime('%Y-%m', transaction_date) = strftime('%Y-%m', date('now'))"
    }


    companion object {
        const val PFX_TRANSACTION = "van_account_transactions."
        const val PFX_ITEMS = "van_account_transaction_items."
        /**
         * Spliced directly into ORDER BY clauses; only these two values produce valid SQL there.
         */
        const val ASC = "ASC"
        const val DESC = "DESC"
    }
}
