/*
 * Measures how far a branch lies from the most recent logged-in visit, reading both points from
 * local SQLite tables and returning meters, or -1.0 when either point is missing.
 * getDistanceFromLastLogin drives the main path: it reads the newest visit_location_logs row,
 * resolves the branch point through getBranchLocation, and passes both to
 * Location.distanceBetween. The geofence threshold comes from SharedPreferences, and
 * isWithinGeofence compares a distance with it. Helper queries report the newest quickmap date and
 * whether a branch is scheduled today. All methods share one readable database handle and close
 * each cursor before returning.
 */
package com.renbedor.android.accounts.service

import android.content.Context
import android.location.Location
import android.util.Log
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.DateTimeUtils

/**
 * Queries run synchronously on the caller's thread and nothing is cached, so each call reflects
 * the tables as they are at that moment.
 */
class DistanceCalculationService(val context: Context) {

    /**
     * Taken once at construction from the RenbedorDatabase singleton and used by every query.
     */
    private val db = RenbedorDatabase.getInstance(context).readableDatabase

    /**
     * Calculate distance between two coordinates using Android Location API
     * Returns distance in meters
     */
    private fun calculateDistance(
        fromLat: Double,
        fromLon: Double,
        toLat: Double,
        toLon: Double
    ): Double {
        // distanceBetween writes the distance into index 0, and it writes bearings only when the
        // array is longer, so one element is enough.
        val results = FloatArray(1)
        Location.distanceBetween(fromLat, fromLon, toLat, toLon, results)
        return results[0].toDouble()
    }

    /**
     * Get geofence threshold in meters from SharedPreferences
     */
    fun getGeofenceThreshold(): Double {
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val geofenceValue = prefs.getInt("geofencing", 100)
        // A stored value of 0 or less also falls back to 100, so 0 gives 100.0 while 250 gives
        // 250.0.
        return if (geofenceValue > 0) geofenceValue.toDouble() else 100.0
    }

    /**
     * Get distance from last login location to branch location
     * Returns -1 if distance cannot be calculated (missing data)
     * Returns distance in meters
     */
    fun getDistanceFromLastLogin(branchCode: String, branchType: Int): Double {
        // Get last logged-in customer location
        val lastLoginLocation = getLastLoginLocation(branchCode) ?: return -1.0

        // Only the branch lookup and the distance math are inside this try, so exceptions from the
        // last-login query above reach the caller. Any exception here becomes -1.0, the same value
        // used for missing data.
        try {

            // Get branch location (from quickmap_table or branches table)
            val branchLocation = getBranchLocation(branchCode, branchType) ?: return -1.0

            // Example: points 0.001 degrees of latitude apart are about 111 meters apart, which
            // fails the default 100-meter threshold.
            val distance = calculateDistance(
                lastLoginLocation.latitude,
                lastLoginLocation.longitude,
                branchLocation.latitude,
                branchLocation.longitude
            )

            val latitude = branchLocation.latitude
            val longitude = branchLocation.longitude

            Log.v("DistanceService", "Distance from last login to $branchCode: $distance meters")
            Log.v("DistanceService", "Distance from last login to $branchCode: $latitude, $longitude")

            return distance
        } catch (e: Exception) {
            return -1.0
        }
    }

    /**
     * Get last logged-in customer location for a branch
     */
    private fun getLastLoginLocation(branchCode: String): Location? {
        // The newest login wins, and online_id breaks ties between rows that share a
        // date_logged_in.
        val query = """
SELECT latitude, 
        longitude,
        visit_number
FROM visit_location_logs
WHERE branch_code = ?
ORDER BY date_logged_in DESC,
online_id DESC
LIMIT 1
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode))
        var location: Location? = null

        // When no row matches, the result is null, which getDistanceFromLastLogin turns into -1.0.
        if (cursor.moveToFirst()) {
            val latitude = cursor.getDouble(cursor.getColumnIndex2("latitude"))
            val longitude = cursor.getDouble(cursor.getColumnIndex2("longitude"))

            cursor.close()

            location = Location("last_login").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
        } else {
            cursor.close()
        }

        return location
    }

    /**
     * Get branch location coordinates
     */
    fun getBranchLocation(branchCode: String, branchType: Int): Location? {
        // Type 1 reads only quickmap_table. Every other type prefers the branches table and falls
        // back to quickmap_table only when branches has no row for the code.
        if (branchType == 1) {
            // Branch type 1: Get latest valid coordinates from quickmap_table
            val quickmapQuery = """
                SELECT latitude, longtitude
                FROM quickmap_table
                WHERE branch_code = ?
                ORDER BY date_created DESC
                LIMIT 1
            """.trimIndent()

            // In quickmap_table the longitude column is named longtitude, and both the SELECT and
            // the getColumnIndex2 lookups must use that spelling.
            val quickmapCursor = db.rawQuery(quickmapQuery, arrayOf(branchCode))

            return if (quickmapCursor.moveToFirst()) {
                val latitude =
                    quickmapCursor.getDouble(quickmapCursor.getColumnIndex2("latitude"))
                val longitude =
                    quickmapCursor.getDouble(quickmapCursor.getColumnIndex2("longtitude"))

                quickmapCursor.close()

                // A 0.0 in either coordinate counts as missing, so a point exactly on the equator
                // or the prime meridian is rejected too.
                if (latitude != 0.0 && longitude != 0.0) {
                    Location("branch_location").apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                } else {
                    null
                }
            } else {
                quickmapCursor.close()
                null
            }
        } else {
            // For other branch types: Try branches table first
            val branchQuery = """
                SELECT latitude, longitude
                FROM branches
                WHERE code = ?
            """.trimIndent()

            val cursor = db.rawQuery(branchQuery, arrayOf(branchCode))

            // If a branches row exists but has a zero coordinate, this returns null at once and
            // the quickmap fallback below is never tried.
            if (cursor.moveToFirst()) {
                val latitude = cursor.getDouble(cursor.getColumnIndex2("latitude"))
                val longitude = cursor.getDouble(cursor.getColumnIndex2("longitude"))

                cursor.close()

                return if (latitude != 0.0 && longitude != 0.0) {
                    Location("branch_location").apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                } else {
                    null
                }
            }

            // Reached only when branches has no row for this code.
            cursor.close()

            // Fallback: Try quickmap_table
            val fallbackQuery = """
            SELECT latitude, longtitude
            FROM quickmap_table
            WHERE branch_code = ?
            ORDER BY date_created DESC
            LIMIT 1
        """.trimIndent()

            val fallbackCursor = db.rawQuery(fallbackQuery, arrayOf(branchCode))

            if (fallbackCursor.moveToFirst()) {
                val latitude =
                    fallbackCursor.getDouble(fallbackCursor.getColumnIndex2("latitude"))
                val longitude =
                    fallbackCursor.getDouble(fallbackCursor.getColumnIndex2("longtitude"))

                fallbackCursor.close()

                return if (latitude != 0.0 && longitude != 0.0) {
                    Location("branch_location").apply {
                        this.latitude = latitude
                        this.longitude = longitude
                    }
                } else {
                    null
                }
            }

            fallbackCursor.close()
        }

        // Reached only when the fallback query also finds no row.
        return null
    }

    /**
     * Get last quickmap date for a branch
     */
    fun getLastQuickMapDate(branchCode: String): String? {
        val query = """
            SELECT date_created
            FROM quickmap_table
            WHERE branch_code = ?
            ORDER BY date_created DESC
            LIMIT 1
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode))
        var dateCreated: String? = null

        // The result is null both when no row exists and when the newest date_created is NULL.
        if (cursor.moveToFirst()) {
            dateCreated = cursor.getString(cursor.getColumnIndex2("date_created"))
        }

        cursor.close()
        return dateCreated
    }

    /**
     * Check if branch is scheduled for today
     */
    fun isScheduledForToday(branchCode: String): Boolean {
        // scheduled_date must match the string from DateTimeUtils.getDate exactly, because the
        // query uses plain equality.
        val today = DateTimeUtils.getDate()
        val query = """
            SELECT COUNT(*)
            FROM scheduled_branches
            WHERE branch_code = ?
            AND scheduled_date = ?
        """.trimIndent()

        val cursor = db.rawQuery(query, arrayOf(branchCode, today))
        var isScheduled = false

        if (cursor.moveToFirst()) {
            // COUNT(*) always returns one row, so moveToFirst succeeds even when nothing is
            // scheduled, and several matching rows still just give true.
            val count = cursor.getInt(0)
            isScheduled = count > 0
        }

        cursor.close()
        return isScheduled
    }

    /**
     * Check if location is within geofence threshold
     */
    fun isWithinGeofence(distance: Double, threshold: Double): Boolean {
        // The check is inclusive: a distance equal to the threshold, such as 100.0 against 100.0,
        // counts as inside. The -1.0 sentinel from getDistanceFromLastLogin would also pass, so
        // callers must rule out a negative distance first.
        return distance <= threshold
    }
}
