package com.renbedor.android.accounts.service

import android.content.Context
import android.util.Log
import com.renbedor.android.accounts.Account
import com.renbedor.android.accounts.QuickMapStatus
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase

/**
 * Turns branch, quickmap and last-login data into one QuickMapStatus.
 */
class QuickMapStatusManager(val context: Context) {

    private val db = RenbedorDatabase.getInstance(context).readableDatabase
    private val distanceService = DistanceCalculationService(context)

    /**
     * Determine branch status
     * Returns the calculated QuickMapStatus
     */
    fun determineBranchStatus(account: Account): QuickMapStatus {
        // Step 1: Check if branch location coordinates exist
        val branchCode = account.branchCode ?: return QuickMapStatus.PENDING_QUICKMAP

        // Check BRANCHES table (NOT QuickMap table)
        if (!hasBranchesTableLocation(branchCode)) {

            return QuickMapStatus.PENDING_QUICKMAP
        }

        // Step 2: Check if pending approval
        if (isPendingQuickmap(branchCode)) {

            return QuickMapStatus.PENDING_APPROVAL
        }

        // Step 3: Check if within geofence range
        val isWithinRange = isBranchWithinRange(branchCode, account.branchType)

        return if (isWithinRange) {

            QuickMapStatus.WITHIN_RANGE
        } else {

            QuickMapStatus.NEEDS_RE_QUICKMAP
        }
    }

    /**
     * Check if QuickMap data exists for the branch
     */
    private fun hasQuickMapData(branchCode: String): Boolean {
        // Looks in quickmap_table first and only checks the branches table when no row there has
        // non-empty coordinates.
        val query = """
            SELECT COUNT(*)
            FROM quickmap_table
            WHERE branch_code = ?
            AND latitude IS NOT NULL
            AND latitude != ''
            AND longtitude IS NOT NULL
            AND longtitude != ''
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode))
        var hasData = false

        if (cursor.moveToFirst()) {
            val count = cursor.getInt(0)
            cursor.close()

            if (count > 0) {
                hasData = true
                Log.d("QuickMapStatusManager", "Found location data in QuickMap table for $branchCode")
            } else {
                cursor.close()
                hasData = false
            }
        } else {
            cursor.close()
            hasData = false
        }

        // If not found in QuickMap table, check branches table
        if (!hasData) {
            val branchesQuery = """
                SELECT COUNT(*)
                FROM branches
                WHERE code = ?
                AND latitude IS NOT NULL
                AND latitude != ''
                AND longitude IS NOT NULL
                AND longitude != ''
            """.trimIndent()

            val branchesCursor = db.rawQuery(branchesQuery, arrayOf(branchCode))

            if (branchesCursor.moveToFirst()) {

                val count = branchesCursor.getInt(0)
                branchesCursor.close()

                hasData = count > 0

            } else {
                branchesCursor.close()
            }
        }

        return hasData
    }

    /**
     * Check if BRANCH has location coordinates in BRANCHES table
     */
    private fun hasBranchesTableLocation(branchCode: String): Boolean {
        // The != '' checks exclude empty strings, but numeric 0 still counts as present.
        val query = """
        SELECT COUNT(*)
        FROM branches
        WHERE code = ?
        AND latitude IS NOT NULL
        AND latitude != ''
        AND longitude IS NOT NULL
        AND longitude != ''
    """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode))
        var hasData = false

        if (cursor.moveToFirst()) {
            val count = cursor.getInt(0)

            cursor.close()

            hasData = count > 0

        } else {
            cursor.close()
        }

        return hasData
    }


    /**
     * Check if branch has pending quickmap status
     * Returns true if status is NULL, empty, or "0"
     */
    private fun isPendingQuickmap(branchCode: String): Boolean {
        // Only the newest quickmap row by date_created decides; a branch with no quickmap rows is
        // not pending.
        val query = """
            SELECT status
            FROM quickmap_table
            WHERE branch_code = ?
            ORDER BY date_created DESC
            LIMIT 1
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode))
        var isPending = false

        if (cursor.moveToFirst()) {
            val statusIndex = cursor.getColumnIndex2("status")
            val status = if (cursor.isNull(statusIndex)) {
                null
            } else {
                cursor.getString(statusIndex)
            }

            cursor.close()

            // A NULL, "" or "0" status is pending, while any other value, such as "1", is not.
            isPending = status.isNullOrEmpty() || status == "0"

        } else {
            cursor.close()
            isPending = false
        }

        return isPending
    }

    /**
     * Check if branch is within geofence boundary
     */
    private fun isBranchWithinRange(branchCode: String, branchType: Int): Boolean {
        // Get last logged-in customer location
        val distanceFromLastLogin = distanceService.getDistanceFromLastLogin(branchCode, branchType)

        // A missing location or failed lookup is treated as out of range. The branch becomes
        // NEEDS_RE_QUICKMAP rather than raising an error.
        if (distanceFromLastLogin < 0) {
            // Cannot calculate distance, consider as not within range
            return false
        }

        // Get geofence threshold
        val threshold = getGeofenceThreshold()

        // Check if within threshold
        val isWithinRange = distanceService.isWithinGeofence(distanceFromLastLogin, threshold)


        return isWithinRange
    }

    /**
     * Get geofence threshold from SharedPreferences (in meters)
     * Defaults to 100 meters if not set
     */
    fun getGeofenceThreshold(): Double {
        // Must stay identical to DistanceCalculationService.getGeofenceThreshold, because both
        // read the same "geofencing" preference.
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val geofenceValue = prefs.getInt("geofencing", 100)
        return if (geofenceValue > 0) geofenceValue.toDouble() else 100.0
    }
}
