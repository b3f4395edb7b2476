/*
 * Lists the outlets that logged a no-order reason in a date range and had no van transaction on
 * that visit, optionally narrowed to one reason. getAllReason supplies the reason names, headed by
 * the ALL REASON entry, which getAllOutletsWithoutOrder treats as no filter. A specific reason
 * name is mapped back to its code through no_order_reasons, and branch and reason names are looked
 * up for each row.
 */
package com.renbedor.android.reports_vaof.repository

import android.content.Context
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.reports_vaof.model.OutletWithoutOrders

class OutletWithoutOrderRepository(context: Context) {

    private val db = RenbedorDatabase.getInstance(context).writableDatabase

    /**
     * GROUP BY gives one row per outlet and reason code, and SQLite takes visit_number from one
     * row of each group. A null reason adds nothing.
     */
    fun getAllOutletsWithoutOrder(dateFrom: String?, dateTo: String?, reason: String?): ArrayList<OutletWithoutOrders> {
        val outlets = ArrayList<OutletWithoutOrders>()
        db.rawQuery(
                " SELECT branch_code,no_order_code,visit_number FROM no_order_inputs " +
                        "WHERE STRFTIME ('%Y-%m-%d', timestamp ) " +
                        "BETWEEN ? " +
                        "AND ? " +
                        " GROUP BY branch_code,no_order_code",
                arrayOf(dateFrom, dateTo)
        ).let {
            if (it.moveToFirst()) do {
                val outletCode = it.getString(0)
                val outletName = getBranchName(outletCode)
                // Keeps the text before the first colon, so "A:B" gives "A", and a value without a
                // colon is kept whole.
                val reasonCode = it.getString(1).substringBefore(":")
                val visitNumber = it.getString(2)

                // Outlets missing from branches are skipped.
                if (outletName.isNotEmpty()) {
                    if (!hasSales(visitNumber)) {
                        val reasonName: String = getReasonName(reasonCode)
                        reason?.let {
                            if (it == "ALL REASON") {
                                outlets.add(OutletWithoutOrders(outletCode, outletName, reasonName))
                            } else if (getReasonCode(it) == reasonCode) {
                                outlets.add(OutletWithoutOrders(outletCode, outletName, reasonName))
                            }
                        }
                    }
                }
            } while (it.moveToNext())
            it.close()
            return outlets
        }
    }


    /**
     * ALL REASON is always the first entry, followed by the names in query order.
     */
    fun getAllReason(): ArrayList<String> {
        db.rawQuery(" SELECT name FROM no_order_reasons", null).let {
            val reason = ArrayList<String>()
            reason.add("ALL REASON")
            if (it.moveToFirst()) do {
                val reasonName = it.getString(0)
                reason.add(reasonName)
            } while (it.moveToNext())
            it.close()
            return reason
        }
    }

    /**
     * When several reasons share a name, the last row's code wins.
     */
    private fun getReasonCode(reasonName: String): String {
        var reasonCode = ""
        db.rawQuery(
                " SELECT code FROM no_order_reasons WHERE name =? ",
                arrayOf(reasonName)
        ).let {
            if (it.moveToFirst()) do {
                reasonCode = it.getString(0)
            } while (it.moveToNext())
            it.close()
            return reasonCode
        }

    }

    /**
     * Stays empty when no reason has that code, and the outlet is still listed.
     */
    private fun getReasonName(reasonCode: String): String {
        var reasonName = ""
        db.rawQuery(
                " SELECT name FROM no_order_reasons WHERE code =? ",
                arrayOf(reasonCode)
        ).let {
            if (it.moveToFirst()) do {
                val data = it.getString(0)
                reasonName = data
            } while (it.moveToNext())
            it.close()
            return reasonName
        }
    }

    /**
     * Returns the last matching branch name.
     */
    private fun getBranchName(code: String): String {
        var name = ""
        db.rawQuery(
                " SELECT name FROM branches WHERE code =? ",
                arrayOf(code)
        ).let {
            if (it.moveToFirst()) do {
                name = it.getString(0)
            } while (it.moveToNext())
            it.close()
            return name
        }
    }

    /**
     * Any transaction on the visit excludes the outlet from the list.
     */
    private fun hasSales(visitNumber: String): Boolean {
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
