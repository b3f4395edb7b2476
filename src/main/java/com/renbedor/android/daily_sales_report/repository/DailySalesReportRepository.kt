/*
 * Builds today's sales summary for one user from the local SQLite database. getData first runs
 * four visit-count queries (productive, extra, unproductive, missed), then builds per-branch sales
 * and sums them into order amount, discount, deduction and total sales. The per-branch map merges
 * booking orders and van transactions keyed by branch code; discounts, van subtotals and van
 * deductions come from extra per-row queries. Every query selects "today" by comparing against
 * SQLite date('now'), which is the UTC date. All methods share the one database handle opened at
 * construction.
 */
package com.renbedor.android.daily_sales_report.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.daily_sales_report.model.BranchSalesModel
import com.renbedor.android.daily_sales_report.model.DailySalesReportModel
import com.renbedor.android.discounts.DbModelOfDiscounts
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.mixed_discounts.DbModelOfMixedDiscounts
import com.renbedor.android.mixed_discounts.MixedDiscount
import com.renbedor.android.mixed_purchase_multiple_discounts.DbModelMixedPurchaseMultipleDiscounts
import com.renbedor.android.new_account_discounts.DbModelOfNewAccountDiscount

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class DailySalesReportRepository(context: Context) {

    /**
     * Opened once when the repository is created and reused by every query here, including the
     * discount helpers in getTotalDiscount, which are handed this same handle.
     */
    private val database: SQLiteDatabase =  RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * The four counts are independent queries, and their order does not matter. The money totals
     * are derived only from the branch map, so a branch missing from getBranchSales contributes
     * nothing. Each total is rounded once at the end through TWO_DECIMAL_FORMATTER. For example,
     * branch subtotals 100.10 and 50.255 sum to 150.355, which is stored as 150.36.
     */
    fun getData(username: String): DailySalesReportModel {

        //Declare dailySalesReportModel model
        val dailySalesReportModel = DailySalesReportModel()
        //Set username
        dailySalesReportModel.username = username
        //Set productive call
        dailySalesReportModel.productiveCall = getProductiveCall()
        //Set extra call
        dailySalesReportModel.extraCall = getExtraCall()
        //Set unproductive call
        dailySalesReportModel.unproductiveCall = getUnproductiveCall()
        //Set miss call
        dailySalesReportModel.missCall = getMissCall()
        //Set branch sales
        dailySalesReportModel.branchSales = getBranchSales()

        //Get order amount, discount and deduction totals
        var orderAmount = BigDecimal.ZERO
        var discount = BigDecimal.ZERO
        var deduction = BigDecimal.ZERO

        //Check branch sales
        if(dailySalesReportModel.branchSales != null) {
            // Iterates map entries, so i.value is the BranchSalesModel and i.key is its branch
            // code.
            for (i in dailySalesReportModel.branchSales!!) {
                orderAmount = orderAmount.add(i.value.subWithTaxTotal)
                discount = discount.add(i.value.discount)
                deduction = deduction.add(i.value.deduction)
            }
        }

        //Set order amount, discount and deduction in dailySalesReportModel
        dailySalesReportModel.orderAmount = BigDecimal( TWO_DECIMAL_FORMATTER.format(orderAmount) )
        dailySalesReportModel.discount = BigDecimal( TWO_DECIMAL_FORMATTER.format(discount) )
        dailySalesReportModel.deduction = BigDecimal( TWO_DECIMAL_FORMATTER.format(deduction) )

        //Set total sales in dailySalesReportModel
        dailySalesReportModel.totalSales = BigDecimal( TWO_DECIMAL_FORMATTER.format(orderAmount.subtract(discount).subtract(deduction)) )

        return dailySalesReportModel
    }

    /**
     * Two passes fill one map keyed by branch code: first today's uncancelled booking orders, then
     * today's uncancelled van transactions. A branch seen in both gets its amounts added together.
     * The branch name kept is the one from the first row seen for that code. Booking rows add
     * subtotal and discount but no deduction; deductions come only from van transactions.
     */
    private fun getBranchSales(): HashMap<String, BranchSalesModel> {

        //Declare branchSales model
        val branchSales: HashMap<String, BranchSalesModel> = HashMap()

        //Get branch sales from booking account orders for today
        val q1 = "SELECT system_id, branch_code, branch_name, sub_w_tax_total FROM booking_account_order_informations WHERE STRFTIME('%Y-%m-%d', timestamp) = date('now') AND cancel_status = '0'"
        // The timestamp is cut to its YYYY-MM-DD part so rows from any time today match;
        // cancel_status is compared as text '0'.
        val config1 = database.rawQuery(q1, null)

        //Iterate config1 cursor
        while (config1.moveToNext()) {

            //Get values
            val systemId = config1.getString(config1.getColumnIndex2("system_id"))
            val branchCode = config1.getString(config1.getColumnIndex2("branch_code"))
            val branchName = config1.getString(config1.getColumnIndex2("branch_name"))
            // The double is converted through its string form, so 12.5 becomes BigDecimal 12.5
            // rather than the binary expansion of the double.
            val subWithTaxTotal = BigDecimal(config1.getDouble(config1.getColumnIndex2("sub_w_tax_total")).toString())

            //Branch already exists in branchSales
            if (branchSales.containsKey(branchCode)){

                //Accumulate sub w/tax total
                branchSales[branchCode]?.subWithTaxTotal = branchSales[branchCode]?.subWithTaxTotal?.add(subWithTaxTotal)

                //Accumulate discount
                branchSales[branchCode]?.discount = branchSales[branchCode]?.discount?.add(getTotalDiscount(systemId))
            // Branch does not exist in branchSales
            } else {

                // First order for this branch: the entry starts with this order's subtotal and its
                // summed discounts, looked up by system_id.
                branchSales[branchCode] = BranchSalesModel().apply {
                    this.branchCode = branchCode
                    this.branchName = branchName
                    this.subWithTaxTotal = subWithTaxTotal
                    this.discount = getTotalDiscount( systemId )
                }

            }

        }

        //Close cursor
        config1.close()

        //Get branch sales from van account transactions for today
        val q2 = "SELECT transaction_id, branch_code, branch_name, discount_value FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') AND cancelled = '0'"
        // Van rows take their discount straight from discount_value. Their subtotal and deduction
        // come from separate per-transaction queries, getVanTotal and getVanTotalDeduction.
        val config2 = database.rawQuery(q2, null)

        //Iterate config2 cursor
        while (config2.moveToNext()) {

            //Get values
            val transactionId = config2.getString(config2.getColumnIndex2("transaction_id"))
            val branchCode = config2.getString(config2.getColumnIndex2("branch_code"))
            val branchName = config2.getString(config2.getColumnIndex2("branch_name"))
            // Same string-based double-to-BigDecimal conversion as the booking subtotal.
            val discount = BigDecimal(config2.getDouble(config2.getColumnIndex2("discount_value")).toString())

            //Branch already exists in branchSales
            if (branchSales.containsKey(branchCode)){

                //Accumulate sub w/tax total
                branchSales[branchCode]?.subWithTaxTotal = branchSales[branchCode]?.subWithTaxTotal?.add(getVanTotal(transactionId))

                //Accumulate discount
                branchSales[branchCode]?.discount = branchSales[branchCode]?.discount?.add(discount)

                //Accumulate deduction
                branchSales[branchCode]?.deduction = branchSales[branchCode]?.deduction?.add( getVanTotalDeduction(transactionId) )
            // Branch does not exist in branchSales
            } else {

                //Set branchSales model
                branchSales[branchCode] = BranchSalesModel().apply {
                    this.branchCode = branchCode
                    this.branchName = branchName
                    // The van subtotal is the sum of its items' quantity times price with tax, not a
                    // column on the transaction row.
                    this.subWithTaxTotal = getVanTotal(transactionId)
                    this.discount = discount
                    // Deduction is set here for van transactions, which is the only place a branch
                    // gets a deduction.
                    this.deduction = getVanTotalDeduction(transactionId)
                }

            }
        }

        //Close cursor
        config2.close()

        // Keys are branch codes. A code with only van transactions still gets an entry through the
        // else branch above.
        return branchSales

    }

    /**
     * Sums quantity times price_with_tax over the transaction's items. For example, items 2 x
     * 10.50 and 1 x 3.00 give 24.0. An aggregate SUM returns a single row, so moveToFirst succeeds
     * even when no items match.
     */
    private fun getVanTotal(transactionId: String) : BigDecimal {
        //SQL Query for getVanTotal
        val q =
            "SELECT SUM(quantity * price_with_tax) as total FROM van_account_transaction_items WHERE transaction_id = ?"

        //Open cursor for q
        val config = database.rawQuery(q, arrayOf(transactionId))

        //Declare vanTotal
        var vanTotal = BigDecimal.ZERO

        //Check if Cursor is not empty
        if (config.moveToFirst()) {

            //Set value of vanTotal
            vanTotal =
                BigDecimal(config.getDouble(config.getColumnIndex2("total")).toString())

        }

        //Close cursor
        config.close()

        // Zero unless the cursor had a row.
        return vanTotal
    }

    /**
     * Sums value_applied over the deductions linked by van_account_transaction_transaction_id. It
     * follows the same single-row aggregate pattern as getVanTotal.
     */
    private fun getVanTotalDeduction(transactionId: String): BigDecimal {

        //SQL Query for getVanTotalDeduction
        val q = "SELECT SUM(value_applied) as total FROM van_account_transaction_deductions WHERE van_account_transaction_transaction_id = ?"

        //Open cursor for q
        val config: Cursor = database.rawQuery(
            q, arrayOf(transactionId)
        )

        //Declare vanTotalDeduction
        var vanTotalDeduction: BigDecimal = BigDecimal.ZERO

        //Check if cursor is not empty
        if (config.moveToFirst()) {

            //Set value of vanTotalDeduction
            vanTotalDeduction = BigDecimal(
                config.getDouble(config.getColumnIndex2("total")).toString()
            )

        }

        //Close cursor
        config.close()

        return vanTotalDeduction
    }

    /**
     * Counts visit log rows for today, not distinct branches. Each row scores 1 if an uncancelled
     * booking order for that visit has a subtotal above '0.0', and 1 more if an uncancelled van
     * transaction matches it. For example, three visits, one with a booking, one with both, one
     * with neither, give 1 + 2 + 0 = 3.
     */
    private fun getProductiveCall(): Int {

        //Declare productiveCall
        var productiveCall = 0

        // Each scalar subquery yields 1 when a match exists and NULL otherwise, which the loop
        // below treats as 0.
        val q = "SELECT visit_number, " +
                "(SELECT 1 FROM booking_account_order_informations WHERE strftime('%Y-%m-%d', timestamp) = date('now') AND visit_location_logs.visit_number = booking_account_order_informations.visit_number AND sub_w_tax_total > '0.0' AND cancel_status = '0') as baof, " +
                "(SELECT 1 FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') AND visit_number = visit_id AND cancelled = '0') as vaof FROM visit_location_logs WHERE date_logged_in = date('now')"

        //Open cursor for q
        val config : Cursor = database.rawQuery(q, null)

        //Iterate config cursor
        while (config.moveToNext()) {

            //Accumulate productiveCall
            productiveCall += (if(config.isNull(config.getColumnIndex2("baof"))) 0 else config.getInt(
                config.getColumnIndex2("baof")
            )) +
                    (if(config.isNull(config.getColumnIndex2("vaof"))) 0 else config.getInt(
                        config.getColumnIndex2("vaof")
                    ))

        }

        //Close cursor
        config.close()

        return productiveCall
    }

    /**
     * The first part selects branches visited today with neither a booking order nor a van
     * transaction for that visit. The second part selects branches visited today whose booking
     * order has a subtotal of '0.0'. UNION removes duplicate branch codes, so the cursor's row
     * count is the number of distinct unproductive branches. The empty second query is passed with
     * inCondition true, where visitLocationLogsUnproductive ignores it.
     */
    private fun getUnproductiveCall(): Int {

        //SQL Query for unproductive once
        val q =
            visitLocationLogsUnproductive(
                false,
                "SELECT visit_number FROM booking_account_order_informations WHERE strftime('%Y-%m-%d', timestamp) = date('now') AND cancel_status = '0'",
                "SELECT visit_id FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') AND cancelled = '0'"
            ) +
                    " UNION " +
                    visitLocationLogsUnproductive(
                        true,
                        "SELECT visit_number FROM booking_account_order_informations WHERE strftime('%Y-%m-%d', timestamp) = date('now') AND sub_w_tax_total = '0.0' AND cancel_status = '0'",
                        ""
                    ) +
                    " GROUP BY branch_code"

        //Declare cursor for q
        val config: Cursor = database.rawQuery(q, null)

        //Declare unproductiveCallCount
        val unproductiveCallCount: Int = config.count

        //Close cursor
        config.close()

        return unproductiveCallCount
    }

    /**
     * Returns SQL text, not a result. With true, it keeps today's visits whose visit_number is IN
     * query. With false, it keeps visits NOT IN either query. The subqueries are pasted in as
     * text, so callers must pass complete SELECTs that return one column.
     */
    private fun visitLocationLogsUnproductive(inCondition: Boolean,
                                              query: String, secondQuery: String
    ): String {

        //Return value
        return "SELECT branch_code FROM visit_location_logs WHERE date_logged_in = date('now') " +
                if (inCondition) {

                    " AND visit_number IN($query)"

                } else {

                    " AND visit_number NOT IN($query) AND visit_number NOT IN($secondQuery)"
                }

    }

    /**
     * Counts distinct branches scheduled for today with no visit log today. For example, scheduled
     * A, B and C with only A visited gives 2.
     */
    private fun getMissCall(): Int {

        //SQL Query to get number of miss call
        val q: String = "SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now') AND branch_code NOT IN(" +
                getVisitLocationLogs() + ") GROUP BY branch_code"

        //Declare cursor for q
        val config: Cursor = database.rawQuery(q, null)

        //Declare missCallCount
        //Get count of config Cursor
        val missCallCount: Int = config.count

        //Close cursor
        config.close()

        return missCallCount
    }

    /**
     * Returns SQL text for use as a subquery: distinct branch codes with a visit log dated today.
     */
    private fun getVisitLocationLogs(): String {

        //Return SQL query as string
        return "SELECT branch_code FROM visit_location_logs WHERE date_logged_in = date('now') GROUP BY branch_code"

    }

    /**
     * Counts distinct branches visited today that are not on today's schedule. For example, visits
     * to A and D with A and B scheduled gives 1.
     */
    private fun getExtraCall(): Int {

        //SQL Query for getting extra call
        val q: String =
            "SELECT branch_code FROM visit_location_logs WHERE date_logged_in = date('now') AND branch_code NOT IN(" + getScheduledBranches() + ") GROUP BY branch_code"

        //Declare cursor for q
        val config: Cursor = database.rawQuery(q, null)

        //Declare extraCallCount
        val extraCallCount: Int = config.count

        //Close cursor
        config.close()

        return extraCallCount

    }

    /**
     * Returns SQL text for use as a subquery inside getExtraCall's NOT IN.
     */
    private fun getScheduledBranches(): String {

        //Return value
        return "SELECT branch_code FROM scheduled_branches WHERE scheduled_date = date('now')"

    }

    /**
     * Adds thirteen discount amounts applied to one booking order, looked up by the system_id
     * passed from getBranchSales. Ten come from DbModelOfDiscounts; the rest are mixed discounts,
     * new-account brand discounts and mixed-purchase-multiple discounts, each read through the
     * shared database handle.
     */
    private fun getTotalDiscount(transactionId: String): BigDecimal{

        //Discount will be added with all the sales' discounts (regular, mixed and mixed purchase multiple)

        //Get summation of discounts
        val productDiscounts = DbModelOfDiscounts.getTotalProductDiscountValueApplied(database, transactionId)
        val productBrandDiscounts = DbModelOfDiscounts.getTotalBrandDiscountValueApplied(database, transactionId)
        val productFamilyDiscounts = DbModelOfDiscounts.getTotalProductFamilyDiscountValueApplied(database, transactionId)
        val principalDiscounts = DbModelOfDiscounts.getTotalPrincipalDiscountValueApplied(database, transactionId)
        val accountDiscounts = DbModelOfDiscounts.getTotalAccountDiscountValueApplied(database, transactionId)
        val branchDiscounts = DbModelOfDiscounts.getTotalBranchDiscountValueApplied(database, transactionId)
        val accountClassificationDiscounts = DbModelOfDiscounts.getTotalAccountClassificationDiscountValueApplied(database, transactionId)
        val salesmanDiscounts = DbModelOfDiscounts.getTotalSalesmanDiscountValueApplied(database, transactionId)
        val firstTimePurchaseDiscounts = DbModelOfDiscounts.getTotalFirstTimePurchaseDiscountValueApplied(database, transactionId)
        val productFamilyAccountDiscounts = DbModelOfDiscounts.getTotalProductFamilyAccountDiscountValueApplied(database, transactionId)

        // Mixed Discounts
        val mixedDiscountsTable = DbModelOfMixedDiscounts()
        // A null list leaves mixedDiscounts at zero, because the forEach below is skipped.
        val mixedDiscountsData: List<MixedDiscount>? = mixedDiscountsTable.getAppliedMixedDiscount(database, transactionId)
        var mixedDiscounts: BigDecimal = BigDecimal.ZERO
        val newAccountBrandDiscounts: BigDecimal = DbModelOfNewAccountDiscount.getNewAccountBrandDiscountApplied(database, transactionId)
        val mixedPurchaseMultipleDiscounts = DbModelMixedPurchaseMultipleDiscounts(database, null).getMixedPurchaseMultipleTotalDiscount(transactionId)

        //Get mixed discounts
        mixedDiscountsData?.forEach {
            //Summation of discount
            mixedDiscounts = mixedDiscounts.add(it.discountValue)
        }

        //Accumulate total discounts
        val totalDiscounts: BigDecimal = productDiscounts.add(productBrandDiscounts)
            .add(productFamilyDiscounts)
            .add(principalDiscounts)
            .add(accountDiscounts)
            .add(branchDiscounts)
            .add(accountClassificationDiscounts)
            .add(firstTimePurchaseDiscounts)
            .add(salesmanDiscounts)
            .add(productFamilyAccountDiscounts)
            .add(mixedDiscounts)
            .add(newAccountBrandDiscounts)
            .add(mixedPurchaseMultipleDiscounts)

        return totalDiscounts

    }

    companion object {

        /**
         * Keeps at most two fraction digits and drops trailing zeros, so 7.50 formats as "7.5". It
         * uses the default half-even rounding, so 2.345 becomes "2.34" and 2.355 becomes "2.36".
         * Locale.ROOT forces '.' as the decimal separator, so the BigDecimal(String) calls in
         * getData can parse the text in any device locale. The pattern has no grouping, so no
         * thousands separators appear.
         */
        val TWO_DECIMAL_FORMATTER = DecimalFormat("####.##", DecimalFormatSymbols(Locale.ROOT))

    }

}
