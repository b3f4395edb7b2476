/*
 * Builds a StoreLandingPage summary for a visited branch from the local SQLite database.
 * getStoreLandingPageDetails is the entry point. It calls private helpers that run parameterised
 * queries keyed on the visit's branch or account code and reduce each result to a number, pair or
 * string. The address and the coordinates each fall back to a second source when the first is
 * empty. All queries share the one database handle opened at construction, and several summary
 * fields are fixed placeholders.
 */
package com.renbedor.android.user_performance_dashboard.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit
import com.renbedor.android.user_performance_dashboard.data.StoreLandingPage

import java.text.DecimalFormat

class StoreLandingPageRepository(context: Context) {

    /**
     * A writable handle from the shared database instance, though this class only reads through
     * it.
     */
    private val db: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase


    /**
     * A null visit yields a default StoreLandingPage without touching the database. Otherwise each
     * helper runs in turn; status is always "Active" and many text fields are empty strings.
     */
    fun getStoreLandingPageDetails(visit: Visit?): StoreLandingPage {
        if (visit == null) return StoreLandingPage()

        val creditDetails = getCreditDetails(visit)
        // Last month's booking total and van total are added before formatting. A sum of 1234.5
        // becomes "1,234.50", while a zero sum becomes ".00" because the integer part is optional.
        // Separators follow the default locale.
        val avgSales = DecimalFormat("#,###.00").format((getAvgSalesFromBAOF(visit) + getAvgSalesFromVAOF(visit)))
        val longLat = getLongLat(visit)

        return StoreLandingPage(
            crLimit = creditDetails.first,
            crDays = creditDetails.second,
            freq = getFrequency(visit),
            status = "Active",
            classification = "",
            category = "",
            branchClassification = visit.branchClassificationCode ?: "",
            accountClassification = visit.accountClassificationCode ?: "",
            netDelivered = "",
            lastTransaction = "",
            lastDelivery = "",
            mechanicsCovered = "",
            avgSales = avgSales,
            importantTips = "",
            competitorPresence = "",
            branchName = visit.branchName,
            branchCode = visit.branchCode,
            branchAddress = getBranchAddress(visit),
            longitude = longLat.first,
            latitude = longLat.second
        )
    }

    /**
     * Sums tax-inclusive totals of non-cancelled booking orders timestamped from the start of last
     * month up to the start of this month. BETWEEN includes both ends, and 'NOW' is UTC. SUM over
     * no rows is NULL, which getDouble reads as 0.
     */
    private fun getAvgSalesFromBAOF(visit: Visit): Double {
        val query =
            """ SELECT SUM(sub_w_tax_total) FROM booking_account_order_informations WHERE branch_code =? """ +
                    """ AND cancel_status =0 """ +
                    """ AND ( timestamp BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') """ +
                    """AND DATETIME('NOW', 'START OF MONTH')) """
        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
                return if (cursor.moveToFirst()) {
                    cursor.getDouble(0)
                } else 0.0
        }
    }

    /**
     * Totals last month's non-cancelled van sales item by item as quantity times tax-inclusive
     * price. For example, items of 3 at 10.0 and 1 at 5.5 give 35.5.
     */
    private fun getAvgSalesFromVAOF(visit: Visit): Double {
        val query =
            """ SELECT quantity , price_with_tax FROM van_account_transaction_items JOIN van_account_transactions ON van_account_transactions.transaction_id = van_account_transaction_items.transaction_id WHERE branch_code =? """ +
                    """ AND cancelled =0 """ +
                    """ AND ( transaction_date BETWEEN DATETIME('NOW','START OF MONTH', '-1 MONTH') """ +
                    """AND DATETIME('NOW', 'START OF MONTH')) """
        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            var total = 0.0
            // The do-while runs after moveToFirst so the first row is not skipped, and no rows
            // leaves the total at 0.0.
            if (cursor.moveToFirst()) {
                do {
                    total += cursor.getDouble(0) * cursor.getDouble(1)
                } while (cursor.moveToNext())
            }
            return total
        }
    }

    /**
     * Keyed on the account code rather than the branch code. A missing account gives (0, 0).
     */
    private fun getCreditDetails(visit: Visit): Pair<Int, Int> {
        val query =
            " SELECT credit_limit , number_of_days_credit FROM client_accounts WHERE code =? "
        val selectionArgs = arrayOf(visit.accountCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            return if (cursor.moveToFirst()) {
                Pair(cursor.getInt(0), cursor.getInt(1))
            } else Pair(0 , 0)
        }
    }

    /**
     * Counts this branch's schedule entries dated in the current calendar month. Only year-month
     * strings are compared, so the day and time are ignored.
     */
    private fun getFrequency(visit: Visit): Int {
        val query =
            "SELECT COUNT(*) FROM scheduled_branches WHERE strftime('%Y-%m',scheduled_date) = STRFTIME('%Y-%m','now') AND branch_code = ? "
        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            val frequency = if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else 0
            return frequency
        }
    }

    /**
     * Joins the five lines of the branch's location with spaces, skipping null or empty lines. The
     * result keeps a trailing space, so "12", null, "Main St" give "12 Main St ".
     */
    private fun getBranchAddress(visit: Visit): String {
        val resultFromLocation = StringBuilder()
        val query =
            """ SELECT address_1 , address_2 , address_3 , address_4 , address_5 FROM locations WHERE location_code =? """
        // getLocationCode returns "" when the branch row is missing or has no location code.
        val selectionArgs = arrayOf(getLocationCode(visit))
        db.rawQuery(query, selectionArgs).use { cursor ->
            if (cursor.moveToFirst()) {
                val address1 = cursor.getString(0)
                val address2 = cursor.getString(1)
                val address3 = cursor.getString(2)
                val address4 = cursor.getString(3)
                val address5 = cursor.getString(4)
                if (!address1.isNullOrEmpty()) resultFromLocation.append("$address1 ")
                if (!address2.isNullOrEmpty()) resultFromLocation.append("$address2 ")
                if (!address3.isNullOrEmpty()) resultFromLocation.append("$address3 ")
                if (!address4.isNullOrEmpty()) resultFromLocation.append("$address4 ")
                if (!address5.isNullOrEmpty()) resultFromLocation.append("$address5 ")
            }
        }

        // Fall back to the branch's own address when the location has none
        if (resultFromLocation.toString().isEmpty()) {
            resultFromLocation.append(getBranchAddressFromBranch(visit))
        }

        // When both the location and the branch are empty, the literal "no branch address" is
        // returned, so the result is never empty.
        return resultFromLocation.toString().ifEmpty { "no branch address" }
    }

    /**
     * Uses the same space-joined pattern over the branch's street number, street name, barangay
     * and city. Returns "" when the row is missing or every part is empty.
     */
    private fun getBranchAddressFromBranch(visit: Visit): String {
        val resultFromBranch = StringBuilder()

        val query =
            """ SELECT street_number , street_name , barangay , city FROM branches WHERE code =? """
        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            if (cursor.moveToFirst()) {
                val streetNumber = cursor.getString(0)
                val streetName = cursor.getString(1)
                val barangay = cursor.getString(2)
                val city = cursor.getString(3)
                if (!streetNumber.isNullOrEmpty()) resultFromBranch.append("$streetNumber ")
                if (!streetName.isNullOrEmpty()) resultFromBranch.append("$streetName ")
                if (!barangay.isNullOrEmpty()) resultFromBranch.append("$barangay ")
                if (!city.isNullOrEmpty()) resultFromBranch.append("$city ")
            }
        }
        return resultFromBranch.toString()
    }


    private fun getLocationCode(visit: Visit): String {
        val query = """ SELECT location_code FROM branches WHERE code =? """
        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            val count = if (cursor.moveToFirst()) {
                cursor.getString(0) ?: ""
            } else ""
            return count
        }
    }

    /**
     * A potential account (potential == 1) reads its coordinates from
     * quick_map_potential_accounts. Any other account reads branch coordinates alongside those of
     * the left-joined location.
     */
    private fun getLongLat(visit: Visit): Pair<Double, Double> {
        val fromExisting =
            """ SELECT branches.longitude,branches.latitude,locations.longitude,locations.latitude FROM branches """ +
                    """LEFT JOIN locations ON locations.location_code = branches.location_code WHERE code =? """
        val fromNew =
            """ SELECT quick_map_potential_accounts.longitude,quick_map_potential_accounts.latitude FROM quick_map_potential_accounts WHERE branch_code =? """

        val query = if (visit.potential == 1) fromNew else fromExisting

        val selectionArgs = arrayOf(visit.branchCode)
        db.rawQuery(query, selectionArgs).use { cursor ->
            if (cursor.moveToLast()) {
                val ret = if (visit.potential == 1) {
                    Pair(cursor.getDouble(0), cursor.getDouble(1))
                } else {
                    // NULL columns read as 0.0 through getDouble, so a branch without coordinates
                    // hits the 0.0 check below. The fallback works per axis: branch (0.0, 14.5)
                    // with location (121.0, 14.6) gives (121.0, 14.5).
                    val longitude = cursor.getDouble(0)
                    val latitude = cursor.getDouble(1)
                    val locLongitude = cursor.getDouble(2)
                    val locLatitude = cursor.getDouble(3)

                    // Use the location's coordinates where the branch has none
                    val finalLongitude =
                        if (longitude.isNaN() || longitude == 0.0) locLongitude else longitude
                    val finalLatitude =
                        if (latitude.isNaN() || latitude == 0.0) locLatitude else latitude

                    Pair(finalLongitude, finalLatitude)

                }
                return ret
            }

        }

        // Reached only when the query returns no rows.
        return Pair(0.0,0.0)
    }

}
