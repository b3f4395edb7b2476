/*
 * Reads activity budget data from local SQLite tables into model lists. getActivityBudget loads
 * budget rows and calls getProducts for each one. getProducts in turn calls getProductName for
 * each product, so one list costs one query per budget plus one per product. getRequestedBudget
 * loads budget requests and resolves each activity name through getActivityName. Lookups that
 * match no row fall back to an empty name, and each method closes its cursor after reading.
 */
package com.renbedor.android.activity_budget_monitoring

import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.activity_budget_monitoring.model.ActivityBudget
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetProducts
import com.renbedor.android.activity_budget_monitoring.model.ActivityBudgetRequested
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.Visit

import java.math.BigDecimal

class ActivityBudgetMonitoringRepository(val db : SQLiteDatabase) {

    fun getActivityBudget(visit: Visit?): ArrayList<ActivityBudget> {
        val data = ArrayList<ActivityBudget>()
        val sql: String
        val params: Array<String>?
        val amountColumn: String
        // With a visit, the join returns budgets assigned to the visit's account or to no account
        // (NULL or empty account_code), using each assignment's allocated_amount. A budget with
        // several matching assignments, for example one for the account and one with a NULL
        // account, yields one row per assignment. Without a visit, each budget with at least one
        // assignment appears once, with its own budget column.
        if (visit != null) {
            amountColumn = "allocated_amount"
            sql =
                "SELECT * FROM activity_budget_monitoring_informations JOIN activity_budget_monitoring_assignments ON activity_budget_code = code WHERE account_code = ?  OR account_code IS NULL  OR account_code == '' "
            params = arrayOf(visit.accountCode)
        } else {
            amountColumn = "budget"
            sql =
                "SELECT * FROM activity_budget_monitoring_informations WHERE code IN (SELECT activity_budget_code FROM activity_budget_monitoring_assignments)"
            params = null
        }
        val cursor = db.rawQuery(
            sql,
           params
        )
        if (cursor.moveToFirst()) {
            do {
                val code = cursor.getString(cursor.getColumnIndex2("code"))
                val name = cursor.getString(cursor.getColumnIndex2("name"))
                val type = cursor.getString(cursor.getColumnIndex2("type"))
                val objective = cursor.getString(cursor.getColumnIndex2("objective"))
                // The amount goes through a double first, and BigDecimal(Double) keeps the exact
                // binary value. A stored 0.1 therefore becomes
                // 0.1000000000000000055511151231257827…, not 0.1.
                val budget = BigDecimal(cursor.getDouble(cursor.getColumnIndex2(amountColumn)))
                val products = getProducts(cursor.getString(cursor.getColumnIndex2("code")))

                data.add(ActivityBudget(code, name, type, objective, budget, products))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    /**
     * Products come back sorted by brand. A product_code with no row in products still yields a
     * product, just with an empty name.
     */
    private fun getProducts(budgetCode: String): ArrayList<ActivityBudgetProducts> {
        val data = ArrayList<ActivityBudgetProducts>()
        val cursor = db.rawQuery(
            "SELECT * FROM activity_budget_monitoring_products WHERE activity_budget_code = ?  ORDER BY brand",
            arrayOf(
                budgetCode
            )
        )

        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex2("online_id"))
                val activityCode =
                    cursor.getString(cursor.getColumnIndex2("activity_budget_code"))
                val brand = cursor.getString(
                    cursor.getColumnIndex2(
                        "brand"
                    )
                )
                val productCode = cursor.getString(
                    cursor.getColumnIndex2(
                        "product_code"
                    )
                )
                val productName = getProductName(cursor.getString(cursor.getColumnIndex2("product_code")))
                data.add(
                    ActivityBudgetProducts(
                        id,
                        activityCode,
                        brand,
                        productCode,
                        productName
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    /**
     * Takes the name from the first matching row. When item_code has no match, it returns an empty
     * name instead of null.
     */
    fun getProductName(code: String): String {
        val cursor = db.rawQuery("SELECT name FROM products WHERE item_code = ?", arrayOf(code))
        var name = ""
        if (cursor.moveToFirst()) {
            name = cursor.getString(0)
        }
        cursor.close()
        return name

    }

    /**
     * With a visit, requests are filtered on both branch and account; without one, every request
     * is returned. No ORDER BY is given, so the order is whatever SQLite yields.
     */
    fun getRequestedBudget(visit: Visit?): ArrayList<ActivityBudgetRequested> {
        val data = ArrayList<ActivityBudgetRequested>()
        val query: String
        val params: Array<String>?
        if (visit != null) {
            query =
                "SELECT * FROM activity_budget_requests WHERE branch_code = ?  AND account_code = ? "
            params = arrayOf(
               visit.branchCode,
               visit.accountCode
            )
        } else {
            query = "SELECT * FROM activity_budget_requests"
            params = null
        }
        val cursor = db.rawQuery(query, params)
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex2("id"))
                val systemId = cursor.getString(cursor.getColumnIndex2("system_id"))
                val budgetCode =
                    cursor.getString(cursor.getColumnIndex2("activity_budget_code"))
                // Runs one extra query per request while the outer cursor is still open. The model
                // stores this name instead of the budget code, so a code missing from the
                // informations table gives an empty name.
                val activityName = getActivityName(budgetCode)
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val accountCode = cursor.getString(cursor.getColumnIndex2("account_code"))
                val notes = cursor.getString(cursor.getColumnIndex2("notes"))
                val amount = BigDecimal(cursor.getDouble(cursor.getColumnIndex2("budget_requested")))
                val dateCreated =
                    cursor.getString(cursor.getColumnIndex2("date_requested"))
                data.add(
                    ActivityBudgetRequested(
                        id, systemId, activityName, branchCode,
                        accountCode, notes, amount, dateCreated
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
        return data
    }

    private fun getActivityName(activityCode: String): String {
        val cursor =
            db.rawQuery(
                "SELECT name FROM activity_budget_monitoring_informations WHERE code = ? ",
                arrayOf(activityCode)
            )
        var activityName = ""
        if (cursor.moveToFirst()) {
            activityName = cursor.getString(0)
        }
        cursor.close()
        return activityName
    }

}
