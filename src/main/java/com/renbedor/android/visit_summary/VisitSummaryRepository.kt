/*
 * Builds a per-date summary of logged branch visits from a local SQLite database and reads the
 * user's name and username from SharedPreferences. getVisitSummary walks each visit_location_logs
 * row for the date and, per row, runs the private lookups for classification, branch name, address
 * and the two completion flags, each opening and closing its own cursor on the same db. The
 * resulting VisitData list then feeds the totals and first/last times of the returned
 * VisitSummary.
 */
package com.renbedor.android.visit_summary

import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.util.AesHelper
import com.renbedor.android.visit_summary.model.VisitData
import com.renbedor.android.visit_summary.model.VisitSummary

class VisitSummaryRepository(
    val db: SQLiteDatabase,
    val pref: SharedPreferences) {

    /**
     * A missing key falls back to the empty default, so the result always has one space between
     * the two parts.
     */
    fun getFullName(): String {
        val firstName = pref.getString("user_first_name", "")
        val lastName = pref.getString("user_last_name", "")
        return "$firstName $lastName"
    }

    /**
     * The stored value is encrypted; it is passed to AesHelper.decrypt and that result is returned
     * unchanged.
     */
    fun getUsername(): String {
        val encryptedString =
            pref.getString("username", "")
        return AesHelper.decrypt(encryptedString)
    }

    /**
     * The date is compared as-is against date_logged_in, so it must use the stored format. With no
     * matching rows every count is zero and firstIn/firstOut are not assigned.
     */
    fun getVisitSummary(date: String): VisitSummary {
        val visitSummary = VisitSummary()

        // Query visit_location_logs
        val cursor = db.rawQuery(
            "SELECT * FROM visit_location_logs WHERE date_logged_in = ? ",
            arrayOf(date)
        )

        val visits = ArrayList<VisitData>()
        // Visits per classification name; accounts with no classification found are counted under
        // the empty string.
        val accountClassMap = HashMap<String, Int>()

        if (cursor.moveToFirst()) {
            do {
                val accountCode = cursor.getString(cursor.getColumnIndex2("client_account_code"))
                val accountClass = getAccountClassification(accountCode)
                accountClassMap[accountClass] = (accountClassMap[accountClass] ?: 0) + 1

                val visitId = cursor.getString(cursor.getColumnIndex2("visit_number"))
                val branchCode = cursor.getString(cursor.getColumnIndex2("branch_code"))
                val branchName = cursor.getString(cursor.getColumnIndex2("branch_name"))
                val dateLoggedIn = cursor.getString(cursor.getColumnIndex2("date_logged_in"))
                val timeLoggedIn = cursor.getString(cursor.getColumnIndex2("time_logged_in"))
                // A visit with no logout time gets an empty string instead of null.
                val timeLoggedOut = cursor.getString(cursor.getColumnIndex2("time_logged_out")) ?: ""

                val bname = getBranchName(branchCode, branchName)
                val branch = VisitData(
                    visitId,
                    branchCode,
                    bname,
                    accountClass,
                    dateLoggedIn,
                    timeLoggedIn,
                    timeLoggedOut,
                    address = getAddress(branchCode),
                    hasFieldExecution(visitId),
                    hasInventoryCount(visitId)
                )
                visits.add(branch)

            } while (cursor.moveToNext())
        }
        cursor.close()

        visitSummary.totalVisitedAccounts = visits.size
        val seen = HashSet<String>()
        // seen.add returns true only the first time a branch code appears, so one visit per branch
        // is kept: codes A, B, A give 2.
        visitSummary.totalUniqueVisit = visits.filter { seen.add(it.branchCode) }.size
        // Each row added one to some key, so this sums all rows: counts 2 and 1 give 3.
        visitSummary.totalAccountClassifications = accountClassMap.values.sum()
        visitSummary.totalFieldEx = visits.count { it.withFieldExecution }
        visitSummary.totalInventoryCount = visits.count { it.withInventoryCount }
        visitSummary.visits = visits

        // Indexing an empty list would throw; firstIn comes from the first row in cursor order and
        // firstOut from the last.
        if (visitSummary.visits.isNotEmpty()) {
            visitSummary.firstIn = visitSummary.visits[0].timeLoggedIn
            visitSummary.firstOut = visitSummary.visits[visitSummary.visits.size - 1].timeLoggedOut
        }

        return visitSummary
    }

    /**
     * Only the literal marker "downloaded" triggers a lookup by code in branches; an unmatched
     * code gives an empty string.
     */
    private fun getBranchName(branchCode: String, branchName: String): String {
        if (branchName != "downloaded") {
            return branchName
        }
        val cursor = db.rawQuery(
            "SELECT name FROM branches WHERE code = ? ",
            arrayOf(branchCode)
        )
        var name = ""
        if (cursor.moveToFirst()) {
            name = cursor.getString(0)
        }
        cursor.close()
        return name
    }

    /**
     * The subquery takes the first client account with this code; an unknown account or
     * classification code gives an empty string.
     */
    private fun getAccountClassification(accountCode: String): String {
        // Look up the classification through the client account's classification code
        val cursor2 = db.rawQuery(
            "SELECT classification FROM account_classifications WHERE classification_code = ( SELECT account_classification_code FROM client_accounts WHERE code = ?  LIMIT 1)",
            arrayOf(accountCode)
        )
        var accountClass = ""
        if (cursor2.moveToFirst()) {
            accountClass = cursor2.getString(0)
        }
        cursor2.close()
        return accountClass
    }

    /**
     * Returns "barangay, city, province" from the first matching branch, or an empty string; the
     * cursor is closed on both paths.
     */
    private fun getAddress(branchCode: String): String {
        val cursor = db.rawQuery(
            "SELECT * FROM branches WHERE code = ?  LIMIT 1", arrayOf(
                branchCode
            )
        )
        if (cursor.moveToFirst()) {
            val ads =
                (cursor.getString(cursor.getColumnIndex2("barangay")) + ", "
                        + cursor.getString(cursor.getColumnIndex2("city")) + ", "
                        + cursor.getString(cursor.getColumnIndex2("province"))
                        )
            cursor.close()
            return ads
        }
        cursor.close()
        return ""
    }

    /**
     * True when any inventory_count_informations row references the visit; only existence is
     * checked.
     */
    private fun hasInventoryCount(visitId: String): Boolean {
        var hasInventoryCount = false

        val cursor = db.rawQuery(
            "SELECT visit_id FROM inventory_count_informations WHERE visit_id = ? ",
            arrayOf(
                visitId
            )
        )
        if (cursor.moveToFirst()) {
            hasInventoryCount = true
        }
        cursor.close()
        return hasInventoryCount
    }

    /**
     * Only answered forms whose form_name is exactly "DPC - SSS" count.
     */
    private fun hasFieldExecution(visitId: String): Boolean {
        var hasFieldExecution = false

        val cursor = db.rawQuery(
            "SELECT visit_id FROM field_execution_answered_forms WHERE visit_id = ?  AND form_name = ? ",
            arrayOf(
                visitId, "DPC - SSS"
            )
        )
        if (cursor.moveToFirst()) {
            hasFieldExecution = true
        }
        cursor.close()
        return hasFieldExecution
    }


}
