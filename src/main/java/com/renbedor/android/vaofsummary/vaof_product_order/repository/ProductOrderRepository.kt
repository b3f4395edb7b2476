/*
 * Builds today's product-order summary from the van transaction tables, optionally narrowed to one
 * visit's branch and account. getProductOrder lists today's branches, then for each branch calls
 * helpers that count distinct products, total tax-inclusive value and sum discounts, each scoped
 * to today's matching transactions. A final query totals item quantities per unit of measure. All
 * queries share one database handle and close their cursors after reading.
 */
package com.renbedor.android.vaofsummary.vaof_product_order.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.vaofsummary.vaof_product_order.model.ProductOrderModel

import java.math.BigDecimal

class ProductOrderRepository(val context: Context) {

    /**
     * Opened when the repository is built and reused by every query below; only cursors are
     * closed, never this handle.
     */
    private val database : SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    fun getProductOrder(visit: Visit?): Pair<List<ProductOrderModel>, List<Pair<String, Int>>> {
        val dataList = mutableListOf<ProductOrderModel>()
        // Stays a single space without a visit so the appended SQL still has whitespace before
        // GROUP BY; the visit filter also ends in a space for that reason.
        var accountFilter = " "
        var filterArgs: Array<String>? = null
        if(visit != null){
            accountFilter = " AND branch_code = ? AND account_code = ? "
            filterArgs = arrayOf("${visit.branchCode}", "${visit.accountCode}")
        }
        // Grouping yields one row per branch_code. With a visit, account_code is read from the row
        // and scopes the helper queries; without one, an empty account_code covers every account.
        val sql = "SELECT * FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') ${accountFilter}GROUP BY branch_code"
        val cursor = database.rawQuery(sql, filterArgs)
        while (cursor.moveToNext()){
            val model = ProductOrderModel()
            val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
            val accountCode = if (visit != null) cursor.getString(cursor.getColumnIndex2("account_code")) else ""
            model.branchCode = branchCode
            model.branchName = cursor.getString(cursor.getColumnIndex2("branch_name"))
            // Throws if the row's branch_code is null.
            model.productCount = getProductCount(branchCode!!, accountCode!!)
            model.subWithTaxTotal = getTotalWithTax(branchCode, accountCode)
            model.discount = getTotalProductDiscount(branchCode, accountCode)
            dataList.add(model)
        }
        cursor.close()
        val groupUom = mutableListOf<Pair<String,Int>>()
        // Uses the same date rule and filter as the branch query, so its two placeholders bind to
        // filterArgs in the same branch-then-account order; without a visit it spans every branch
        // for today.
        val transaction_id_sql = "SELECT transaction_id FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') $accountFilter"
        val uomSql = "SELECT uom, SUM(quantity) as total FROM van_account_transaction_items WHERE transaction_id IN ($transaction_id_sql) GROUP BY uom"
        val cursor2 = database.rawQuery(uomSql, filterArgs)
        while (cursor2.moveToNext()){
            // Each pair is a unit of measure and its summed quantity, e.g. items of 3 and 2 in BOX
            // give (BOX, 5).
            groupUom.add(Pair(cursor2.getString(cursor2.getColumnIndex2("uom")), cursor2.getInt(cursor2.getColumnIndex2("total"))))
        }
        cursor2.close()
        return Pair(dataList, groupUom)
    }

    /**
     * Grouping by product_item_code leaves one row per distinct product, so the cursor's row count
     * is that count; e.g. items A, A, B give 2.
     */
    private fun getProductCount(branchCode: String, accountCode: String): Int{
        val sql = "SELECT product_item_code FROM van_account_transaction_items WHERE transaction_id IN ${getTransactionId()} GROUP BY product_item_code"
        val cursor = database.rawQuery(sql, arrayOf(branchCode, accountCode))
        val count = cursor.count
        cursor.close()
        return count
    }

    /**
     * Sums discount_value over today's transactions rather than items, with the same branch and
     * optional-account rule as getTransactionId.
     */
    private fun getTotalProductDiscount(branchCode: String, accountCode: String): BigDecimal{
        var totalProductDiscount: BigDecimal? = BigDecimal.ZERO
        val sql = "SELECT SUM(discount_value) as total FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') AND branch_code = ?1 AND (?2 = '' OR account_code = ?2)"
        val cursor = database.rawQuery(sql, arrayOf(branchCode, accountCode))
        // An aggregate query without GROUP BY returns exactly one row, so this loop runs once.
        while (cursor.moveToNext()){
            // Going through the double's string keeps its shortest decimal form, so 0.1 becomes
            // BigDecimal 0.1, not the double's long binary expansion.
            totalProductDiscount = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("total")).toString())
        }
        cursor.close()
        return totalProductDiscount!!
    }

    /**
     * Totals quantity times tax-inclusive price over today's items for the branch, e.g. 2 × 10.50
     * plus 1 × 4.00 gives 25.0.
     */
    private fun getTotalWithTax(branchCode: String, accountCode: String): BigDecimal{
        var withTax: BigDecimal? = BigDecimal.ZERO
        val sql = "SELECT SUM(quantity * price_with_tax) as total FROM van_account_transaction_items WHERE transaction_id IN ${getTransactionId()}"
        val cursor = database.rawQuery(sql, arrayOf(branchCode, accountCode))
        while (cursor.moveToNext()){
            withTax = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("total")).toString())
        }
        cursor.close()
        return withTax!!
    }

    // Subquery expecting branch_code and account_code as bind arguments, in that order.
    // An empty account_code matches every account of the branch.
    private fun getTransactionId(): String{
        return "(SELECT transaction_id FROM van_account_transactions WHERE strftime('%Y-%m-%d', transaction_date) = date('now') AND branch_code = ?1 AND (?2 = '' OR account_code = ?2))"
    }
}
