/*
 * Builds month-by-month chart series for one branch from the local SQLite database, covering
 * sales, targets, must-carry distribution, inventory value, field execution score and stock
 * availability. Each public method takes a Visit whose branch code filters the queries; the
 * must-carry queries also filter on the visit's account classification id and code. The private
 * helpers each run one GROUP BY query keyed on the month digits of a date column and write the
 * totals into a 12-slot map preset to zero. They then keep only the months up to the current
 * month, and the public methods combine these lists index by index. Every cursor is closed before
 * returning, and each public series except sales is logged under one tag.
 */
package com.renbedor.android.sales_impact.model

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils

/**
 * Holds no state beyond the database handle, so the methods can be called in any order, and each
 * call runs its queries again.
 */
class SalesImpactModel(var context: Context) {

    /**
     * Taken from the shared RenbedorDatabase instance when the model is built; every method below
     * only reads through it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Adds the invoice and van totals month by month, so invoices of 1000 and van sales of 250 in
     * one month give 1250. Both helpers trim to the current month in the same way, so their lists
     * line up index for index. Both helpers are queried again on every pass of the loop.
     */
    fun salesPerMonth(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        for (item in getInvoicePerMonth(visit).indices)result.add(getInvoicePerMonth(visit)[item] + getVanPerMonth(visit)[item])
        return result

    }

    /**
     * Unlike the other series, this one is not cut at the current month, so it gives twelve
     * values, one per calendar month.
     */
    fun targetPerMonth(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        val months = HashMap<Int, Int>()
        months[1] = 0
        months[2] = 0
        months[3] = 0
        months[4] = 0
        months[5] = 0
        months[6] = 0
        months[7] = 0
        months[8] = 0
        months[9] = 0
        months[10] = 0
        months[11] = 0
        months[12] = 0
        run {
            // Reads at most one target row for the branch, and the month columns are appended in
            // calendar order so that index 0 is January.
            val c = db.rawQuery(" SELECT * FROM sales_targets WHERE branch_code =?  LIMIT 1", arrayOf(visit.branchCode))
            while (c.moveToNext()) {
                result.add(c.getInt(c.getColumnIndex2("JAN")))
                result.add(c.getInt(c.getColumnIndex2("FEB")))
                result.add(c.getInt(c.getColumnIndex2("MAR")))
                result.add(c.getInt(c.getColumnIndex2("APR")))
                result.add(c.getInt(c.getColumnIndex2("MAY")))
                result.add(c.getInt(c.getColumnIndex2("JUN")))
                result.add(c.getInt(c.getColumnIndex2("JUL")))
                result.add(c.getInt(c.getColumnIndex2("AUG")))
                result.add(c.getInt(c.getColumnIndex2("SEP")))
                result.add(c.getInt(c.getColumnIndex2("OCT")))
                result.add(c.getInt(c.getColumnIndex2("NOV")))
                result.add(c.getInt(c.getColumnIndex2("DEC")))
            }
            c.close()
        }
        // No target row for this branch: fall back to zero for every month
        if (result.isEmpty()) for (i in months.keys)result.add(months[i]!!)
        Log.v("jp", " targets " + result)
        return result
    }

    /**
     * For each month up to now, gives the count from getTotalOfProductWithMustCarryPerMonth as a
     * percentage of the must-carry list size, so 3 of 12 gives 25.0.
     */
    fun mustCarryDistribution(visit: Visit): ArrayList<Float> {
        val result = ArrayList<Float>()
        for (item in getTotalOfProductWithMustCarryPerMonth(visit).indices) {
            val value = (getTotalOfProductWithMustCarryPerMonth(visit)[item].toFloat() / getListSizeOfMustCarryProducts(visit)) * 100
            // 0 / 0 yields NaN when there are no must-carry products
            if (value.toString() == "NaN") result.add(0F) else result.add(value)
        }
        Log.v("jp", " mustCarryDistribution " + result)
        return result
    }

    fun inventoryValueFromInventoryCount(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        val months = HashMap<Int, Int>()
        months[1] = 0
        months[2] = 0
        months[3] = 0
        months[4] = 0
        months[5] = 0
        months[6] = 0
        months[7] = 0
        months[8] = 0
        months[9] = 0
        months[10] = 0
        months[11] = 0
        months[12] = 0
        // Each month's value is the sum over that month's rows of beginning_inventory times
        // price_with_tax. For example, rows of 10 x 5 and 2 x 3 give 56.
        // getInt truncates any fraction.
        val c: Cursor = db.rawQuery(" SELECT  SUM (beginning_inventory * price_with_tax) AS total_inventory_count, SUBSTR (date_created, 6,2) AS inventory_per_month FROM inventory_count_items,inventory_count_informations WHERE unique_id=inventory_count_info_unique_id AND inventory_count_items.branch_code=? GROUP BY SUBSTR (date_created, 6,2 )", arrayOf(visit.branchCode))
        // SUBSTR(date_created, 6, 2) takes characters 6 and 7, the month in a YYYY-MM-DD value,
        // and getInt turns '05' into the map key 5. Rows from the same month of different years
        // fall into one group.
        while (c.moveToNext()) {
            months.containsKey(c.getInt(c.getColumnIndex2("inventory_per_month")))
            months[c.getInt(c.getColumnIndex2("inventory_per_month"))] = c.getInt(c.getColumnIndex2("total_inventory_count"))
        }
        c.close()
        // Only months up to the current one are reported
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        Log.v("jp", " inventory " + result)
        return result
    }

    /**
     * Each month's score is the sum of element_total_score over the sum of element_perfect_score,
     * times 100, computed in SQL. Months with no answered forms stay at 0.
     */
    fun fieldExScorePerMonth(visit: Visit): ArrayList<Float> {
        val result = ArrayList<Float>()
        val months = HashMap<Int, Float>()
        months[1] = 0F
        months[2] = 0F
        months[3] = 0F
        months[4] = 0F
        months[5] = 0F
        months[6] = 0F
        months[7] = 0F
        months[8] = 0F
        months[9] = 0F
        months[10] = 0F
        months[11] = 0F
        months[12] = 0F
        val c: Cursor = db.rawQuery(" SELECT element_perfect_score,element_total_score, (SUM(element_total_score) /  SUM(element_perfect_score)" +
                " * 100)  AS field_ex_total_score, SUBSTR (datetime, 6,2) per_month FROM field_execution_answered_form_elements,field_execution_answered_forms " +
                "WHERE field_execution_answered_forms.visit_id = field_execution_answered_form_elements.visit_id AND branch_code =?  GROUP BY " +
                "SUBSTR (datetime, 6,2) ", arrayOf(visit.branchCode))
        while (c.moveToNext()) {
            months.containsKey(c.getInt(c.getColumnIndex2("per_month")))
            months[c.getInt(c.getColumnIndex2("per_month"))] = c.getFloat(c.getColumnIndex2("field_ex_total_score"))
        }
        c.close()
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        Log.v("jp", " fieldExScore " + result)
        return result
    }

    /**
     * Divides each month's count of stocked products by the size of the whole product table and
     * scales it to a percentage, so 40 of 200 products gives 20.0.
     */
    fun stockAvailability(visit: Visit): ArrayList<Float> {
        val result = ArrayList<Float>()
        for (item in getStockPerMonth(visit).indices) {
            result.add((getStockPerMonth(visit)[item] / getAllProducts()) * 100)
        }
        Log.v("jp", " stockAvailable " + result)
        return result
    }

    private fun getStockPerMonth(visit: Visit): ArrayList<Float> {
        val result = ArrayList<Float>()
        val months = HashMap<Int, Float>()
        months[1] = 0F
        months[2] = 0F
        months[3] = 0F
        months[4] = 0F
        months[5] = 0F
        months[6] = 0F
        months[7] = 0F
        months[8] = 0F
        months[9] = 0F
        months[10] = 0F
        months[11] = 0F
        months[12] = 0F
        // Counts the distinct product codes that had a non-zero beginning inventory in the
        // branch's counts for each month. The count is read as a Float so the later division keeps
        // its fraction.
        val c: Cursor = db.rawQuery(" SELECT  COUNT (DISTINCT product_item_code) AS product_code, MAX( SUBSTR(date_created, 1,10)) AS max_date, " +
                "SUBSTR(date_created, 6,2) AS month FROM inventory_count_items,inventory_count_informations WHERE inventory_count_informations.unique_id " +
                "= inventory_count_items.inventory_count_info_unique_id AND inventory_count_informations.branch_code=? AND beginning_inventory!=" +
                " 0 GROUP BY month ORDER BY month", arrayOf(visit.branchCode))
        while (c.moveToNext()) {
            months.containsKey(c.getInt(c.getColumnIndex2("month")))
            months[c.getInt(c.getColumnIndex2("month"))] = c.getFloat(c.getColumnIndex2("product_code"))
        }
        c.close()
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        return result
    }

    /**
     * Counts every row in products with no branch filter. COUNT(*) always returns one row, so
     * moveToFirst has a row to read.
     */
    private fun getAllProducts(): Int {
        val query = db.rawQuery(" SELECT COUNT(*) FROM products", emptyArray())
        query.moveToFirst()
        val countResult = query.getInt(0)
        query.close()
        return countResult
    }

    private fun getInvoicePerMonth(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        val months = HashMap<Int, Int>()
        months[1] = 0
        months[2] = 0
        months[3] = 0
        months[4] = 0
        months[5] = 0
        months[6] = 0
        months[7] = 0
        months[8] = 0
        months[9] = 0
        months[10] = 0
        months[11] = 0
        months[12] = 0
        // Totals quantity_received times price over the branch's invoices for each invoice month,
        // and months without invoices stay at 0.
        val c: Cursor = db.rawQuery(" SELECT  SUM(quantity_received * price) AS invoice_total, SUBSTR (invoice_date, 6,2) AS invoice_per_month FROM " +
                "actual_invoice_items,actual_invoices WHERE actual_invoices.system_invoice_number = actual_invoice_items.system_invoice_number " +
                "AND branch_code=? GROUP BY SUBSTR (invoice_date, 6,2)", arrayOf(visit.branchCode))
        while (c.moveToNext()) {
            months.containsKey(c.getInt(c.getColumnIndex2("invoice_per_month")))
            months[c.getInt(c.getColumnIndex2("invoice_per_month"))] = c.getInt(c.getColumnIndex2("invoice_total"))
        }
        c.close()
        // The keys are read in the map's iteration order. For the Integer keys 1 to 12 in a
        // default-sized HashMap this order is ascending, which puts January first.
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        return result
    }

    private fun getVanPerMonth(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        val months = HashMap<Int, Int>()
        months[1] = 0
        months[2] = 0
        months[3] = 0
        months[4] = 0
        months[5] = 0
        months[6] = 0
        months[7] = 0
        months[8] = 0
        months[9] = 0
        months[10] = 0
        months[11] = 0
        months[12] = 0
        // Same shape as the invoice query, but it sums quantity times price_with_tax over the
        // branch's van transactions, grouped by transaction month.
        val c: Cursor = db.rawQuery(" SELECT  SUM(quantity * price_with_tax) AS van_price_with_tax, SUBSTR (transaction_date, 6,2) AS van_per_month" +
                " FROM van_account_transaction_items,van_account_transactions WHERE van_account_transactions.transaction_id = " +
                "van_account_transaction_items.transaction_id AND branch_code=? GROUP BY SUBSTR (transaction_date, 6,2)", arrayOf(visit.branchCode))
        while (c.moveToNext()) {
            months.containsKey(c.getInt(c.getColumnIndex2("van_per_month")))
            months[c.getInt(c.getColumnIndex2("van_per_month"))] = c.getInt(c.getColumnIndex2("van_price_with_tax"))
        }
        c.close()
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        return result
    }

    private fun getListSizeOfMustCarryProducts(visit: Visit): Int {
        val result = ArrayList<Int>()
        // Matches the classification column against both the visit's id and its code, so either
        // form selects the list. The method returns the number of joined rows; the ids collected
        // in the list are only counted.
        val c: Cursor = db.rawQuery(" SELECT * FROM must_carry_product_items LEFT JOIN must_carry_products ON must_carry_products." +
                "online_id=must_carry_product_items.must_carry_product_id WHERE (account_classification_id=? OR account_classification_id=?)", arrayOf(visit.accountClassificationId.toString(), visit.accountClassificationCode.toString() + ""))
        if (c.moveToFirst()) {
            do {
                result.add(c.getInt(c.getColumnIndex2("must_carry_product_id")))
            } while (c.moveToNext())
        }
        c.close()
        return result.size
    }

    private fun getTotalOfProductWithMustCarryPerMonth(visit: Visit): ArrayList<Int> {
        val result = ArrayList<Int>()
        val listOfProductWithMustCarry = ArrayList<String>()
        val months = HashMap<Int, Int>()
        months[1] = 0
        months[2] = 0
        months[3] = 0
        months[4] = 0
        months[5] = 0
        months[6] = 0
        months[7] = 0
        months[8] = 0
        months[9] = 0
        months[10] = 0
        months[11] = 0
        months[12] = 0
        // Groups by product_item_code so each product appears once, ordered by month. A product's
        // month is taken from one of its grouped rows.
        val c: Cursor = db.rawQuery(" SELECT product_item_code, SUBSTR (transaction_date, 6,2) AS month FROM van_account_transaction_items " +
                "LEFT JOIN van_account_transactions ON van_account_transactions.transaction_id=van_account_transaction_items.transaction_id " +
                "LEFT JOIN must_carry_product_items ON must_carry_product_items.product_code=van_account_transaction_items.product_item_code " +
                "LEFT JOIN must_carry_products ON must_carry_products.online_id=must_carry_product_items.must_carry_product_id LEFT JOIN " +
                "actual_invoice_items ON actual_invoice_items.product_code=van_account_transaction_items.product_item_code WHERE " +
                "(account_classification_id=? OR account_classification_id=? ) AND branch_code=? GROUP BY product_item_code ORDER BY " +
                "SUBSTR (transaction_date, 6,2) ", arrayOf(visit.accountClassificationId.toString(), visit.accountClassificationCode.toString() + "", visit.branchCode))
        // Each month holds the running count of products seen so far
        while (c.moveToNext()) {
            // Suppose products A and B fall in month 3 and C falls in month 5. Then month 3 ends
            // at 2, month 5 ends at 3, and month 4 keeps 0 instead of carrying the count forward.
            listOfProductWithMustCarry.add(c.getString(c.getColumnIndex2("product_item_code")))
            months.containsKey(c.getInt(c.getColumnIndex2("month")))
            months[c.getInt(c.getColumnIndex2("month"))] = listOfProductWithMustCarry.size
        }
        c.close()
        for (i in months.keys) {
            if (i <= DateTimeUtils.getMonthNumber()) {
                result.add(months[i]!!)
            }
        }
        return result
    }
}
