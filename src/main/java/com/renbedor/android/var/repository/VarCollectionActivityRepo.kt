/*
 * Finds return-from-trade records that can still be deducted in a receivable collection.
 * Candidates share the account code and have var_collection_deducted = 0. Records already used by
 * the collection's deductions are excluded. One method only counts candidates. The other builds
 * full rows and prices each one from its trade products. Rows with a zero or negative total are
 * dropped, and the currently selected return is listed first.
 */
package com.renbedor.android.`var`.repository

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.`var`.Deduction
import com.renbedor.android.`var`.VanAccountReceivable
import com.renbedor.android.`var`.VarCollection
import com.renbedor.android.`var`.data.VarDeductionFromReturnTrade

class VarCollectionActivityRepo(val context: Context) {
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * Gives the same count as the list method, except that no returnFromTradeId is kept
     * selectable.
     */
    fun getDeductionFromReturnFromTradeCount(collection: VarCollection): Long {
        val selectionArgs = ArrayList<String>()
        // Only the last transaction's account code survives the loop, so all transactions are
        // expected to share one account.
        var accountCode =""
        for (trnx in collection.transactions){
            accountCode = trnx.accountCode
        }
        val trIds = ArrayList<String>()
        for (deduction in collection.deductions) {
            if (deduction.returnFromTradeId!=null)
                trIds.add(deduction.returnFromTradeId)
        }

        selectionArgs.add(accountCode)
        selectionArgs.add("0")
        selectionArgs.addAll(trIds)
        // Arguments bind in order: account code, the deducted flag "0", then one id per
        // placeholder in the NOT IN list.
        val selection = "account_code =? " +
                " AND var_collection_deducted =? " +
                " AND device_auto_generated_id NOT IN ( ${makePlaceholders(trIds.size)} ) "
        return DatabaseUtils.queryNumEntries(db, "return_from_trade_transactions", selection, selectionArgs.toTypedArray())
    }

    /**
     * returnFromTradeId is the return already picked for the deduction being edited; it stays
     * among the candidates.
     */
    fun getDeductionFromReturnFromTrade(transactions: ArrayList<VanAccountReceivable>, deductions: ArrayList<Deduction>, returnFromTradeId: String?): ArrayList<VarDeductionFromReturnTrade> {
        val returnDeductions = ArrayList<VarDeductionFromReturnTrade>()
        val trIds = ArrayList<String>()
        var accountCode = ""
        for (trnx in transactions){
            accountCode = trnx.accountCode
        }
        for (deduction in deductions) {
            // Skipping the selected id leaves it out of the NOT IN list, so the record is still
            // returned and can stay selected.
            if (deduction.returnFromTradeId!=null && deduction.returnFromTradeId != returnFromTradeId)
                trIds.add(deduction.returnFromTradeId)
        }

        val selectionArgs = ArrayList<String>()
        selectionArgs.add(accountCode)
        selectionArgs.add("0")
        selectionArgs.addAll(trIds)
        val selection = " SELECT * FROM return_from_trade_transactions WHERE account_code =? " +
                " AND var_collection_deducted =? " +
                " AND device_auto_generated_id NOT IN ( ${makePlaceholders(trIds.size)} ) "
        val cur = db.rawQuery(selection, selectionArgs.toTypedArray())
        if (cur!!.moveToFirst()) {
            do {
                val uniqueId = cur.getString(cur.getColumnIndex2("device_auto_generated_id"))
                val df = VarDeductionFromReturnTrade()
                df.uniqueId = uniqueId
                df.accountCode = cur.getString(cur.getColumnIndex2("account_code"))
                df.accountName = cur.getString(cur.getColumnIndex2("account_name"))
                df.branchCode = cur.getString(cur.getColumnIndex2("branch_code"))
                df.branchName = cur.getString(cur.getColumnIndex2("branch_name"))
                df.transactionDate = cur.getString(cur.getColumnIndex2("transaction_date"))
                // The grand total is not read from this row; getTotalWithTax sums it from the
                // product rows.
                df.grandTotal = getTotalWithTax(uniqueId!!)
                df.hasChangeProduct = cur.getInt(cur.getColumnIndex2("has_change_product")) == 1
                df.customerName = cur.getString(cur.getColumnIndex2("audience_name"))
                df.productStatus = cur.getInt(cur.getColumnIndex2("product_status"))
                df.documentNo = cur.getString(cur.getColumnIndex2("product_out_doc_num"))
                df.itemFromTrade = cur.getDouble(cur.getColumnIndex2("trade_product_count"))
                df.itemFromVan = cur.getDouble(cur.getColumnIndex2("van_product_count"))
                df.warehouseName = cur.getString(cur.getColumnIndex2("warehouse_name"))
                df.warehouseCode = cur.getString(cur.getColumnIndex2("warehouse_code"))
                df.uploaded = cur.getInt(cur.getColumnIndex2("uploaded")) == 1
                // A return with a zero total is never offered. For example, all trade quantities
                // at 0 give 0.0 and the row is skipped.
                if(df.grandTotal!! > 0.0){
                    returnDeductions.add(df)
                    // the currently selected return is moved to the top of the list
                    if (df.uniqueId == returnFromTradeId && returnFromTradeId != null) {
                        // The selected return is moved from the end of the list to index 0. The
                        // other rows keep their query order.
                        returnDeductions.removeAt(returnDeductions.indexOf(df))
                        returnDeductions.add(0, df)
                    }
                }
            } while (cur.moveToNext())
        }
        cur.close()
        return returnDeductions
    }

    /**
     * Sums trade_quantity × price_with_tax over the return's product rows. For example, 2 × 10.5
     * plus 1 × 4.0 gives 25.0. No rows gives 0.0.
     */
    private fun getTotalWithTax(id:String):Double{
        val cur = db.rawQuery("SELECT * FROM return_from_trade_trade_products WHERE return_from_trade_auto_generated_id = ? ", arrayOf(id))
        var total = 0.0
        if (cur!!.moveToFirst()) {
            do {
                total += (cur.getDouble(cur.getColumnIndex2("trade_quantity")) * cur.getDouble(cur.getColumnIndex2("price_with_tax")))
            } while (cur.moveToNext())
        }
        cur.close()
        return total
    }


    /**
     * Makes len comma-separated bind markers. For example, len 3 gives "?,?,?", exactly len*2-1 =
     * 5 characters. len below 1 gives none.
     */
    private fun makePlaceholders(len: Int): String {
        if (len < 1) {
            return StringBuilder(0).toString()
        } else {
            val sb = StringBuilder(len * 2 - 1)
            sb.append("?")
            for (i in 1 until len) {
                sb.append(",?")
            }
            return sb.toString()
        }
    }
}
