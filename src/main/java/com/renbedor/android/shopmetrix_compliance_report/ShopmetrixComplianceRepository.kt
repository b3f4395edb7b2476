/*
 * Reads branch and account-group options for a compliance report filter from the local database,
 * and puts a synthetic "All" entry at the head of each list. The first account group's code, "All
 * Account Group", is the value that getBranches treats as no filter. getBranches returns branches
 * joined to their client accounts, optionally limited to one account group. Each method opens and
 * closes its own cursor, so the methods can be called in any order.
 */
package com.renbedor.android.shopmetrix_compliance_report

import android.content.Context
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.shopmetrix_compliance_report.model.AccountGroup
import com.renbedor.android.shopmetrix_compliance_report.model.Branch

class ShopmetrixComplianceRepository(context: Context) {
        private val db = RenbedorDatabase.getInstance(context).writableDatabase

    fun getBranches(accountGroupCode: String): ArrayList<Branch>{
        val branches = ArrayList<Branch>()

        var sql =
            "SELECT account_group_code, account_group_name, branches.name,branches.code FROM branches JOIN client_accounts ON client_accounts.code = branches.client_account_code"
        // "All Account Group" means no filtering by account group
        val args = if (accountGroupCode != "All Account Group") {
            // The WHERE clause has to come before GROUP BY, so it is appended here and the
            // grouping is appended afterwards.
            sql += " WHERE account_group_code = ? "
            arrayOf(accountGroupCode)
        } else {
            null
        }
        // Collapses repeated join rows into one per client account and branch code pair.
        sql += " GROUP BY client_accounts.code, branches.code"

        val cursor = db.rawQuery(sql,args)
        // The "All Branch" entry goes first, with empty account-group fields. It is added even
        // when the query returns no rows.
        branches.add(
            Branch(
                branchName = "All Branch",
                branchCode = "All Branch",
                accountGroupCode = "",
                accountGroupName = ""
            )
        )
        // Moving from the before-first position reads every row. An empty result leaves only the
        // synthetic entry.
        while (cursor.moveToNext()) {
            val branchCode = cursor.getString(cursor.getColumnIndex2("code"))
            val branchName = cursor.getString(cursor.getColumnIndex2("name"))
            val accountGroupCode = cursor.getString(cursor.getColumnIndex2("account_group_code"))
            // A null group name becomes an empty string, while the other columns pass through as
            // read.
            val accountGroupName = cursor.getString(cursor.getColumnIndex2("account_group_name")) ?: ""
            branches.add(Branch(branchCode, branchName, accountGroupCode, accountGroupName))
        }
        cursor.close()
        return branches
    }

    fun getAccountGroups(): ArrayList<AccountGroup> {
        val accountGroups = ArrayList<AccountGroup>()

        // Skips groups whose name is null or only whitespace, and returns one row per
        // account_group_code.
        val sql =
            "SELECT account_group_code, account_group_name FROM client_accounts WHERE account_group_name IS NOT NULL AND LENGTH(TRIM(account_group_name)) > 0  GROUP BY account_group_code"
        val cursor = db.rawQuery(sql, null)
        // This sentinel code is what getBranches compares against to skip the account-group
        // filter.
        accountGroups.add(
            AccountGroup(
                accountGroupCode = "All Account Group",
                accountGroupName = "All Account Group",
            )
        )
        while (cursor.moveToNext()) {
            val accountGroupCode = cursor.getString(cursor.getColumnIndex2("account_group_code"))
            val accountGroupName = cursor.getString(cursor.getColumnIndex2("account_group_name"))
            accountGroups.add(
                AccountGroup(
                    accountGroupCode = accountGroupCode,
                    accountGroupName = accountGroupName,
                )
            )
        }
        cursor.close()
        return accountGroups
    }
}
