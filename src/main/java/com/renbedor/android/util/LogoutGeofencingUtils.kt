package com.renbedor.android.util

import android.content.Context
import com.renbedor.android.R
import com.renbedor.android.main.Visit

object LogoutGeofencingUtils {
    
    /**
     * Check if logout geofencing is enabled based on the geofencing setting
     * @param context Application context
     * @return true if geofencing setting > 0, false otherwise
     */
    @JvmStatic
    fun isLogoutGeofencingEnabled(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // The "geofencing" preference is both the radius in meters and the on/off switch: any
        // value of 0 or below disables it.
        val geofencingRadius = sharedPreferences.getInt("geofencing", 0)
        return geofencingRadius > 0
    }
    
    /**
     * Get the geofencing radius from settings
     * @param context Application context
     * @return geofencing radius in meters, 0 if disabled
     */
    @JvmStatic
    fun getGeofencingRadius(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("geofencing", 0)
    }
    
    /**
     * Check if user is within geofencing radius of the current visit location
     * @param context Application context
     * @param userLocation User's current location
     * @param visit Current visit with branch coordinates
     * @return true if within radius or geofencing disabled, false otherwise
     */
    @JvmStatic
    fun isWithinGeofencingRadius(
        context: Context,
        userLocation: android.location.Location?,
        visit: Visit?
    ): Boolean {
        // If geofencing is disabled, allow logout
        if (!isLogoutGeofencingEnabled(context)) {
            return true
        }
        
        // If user location or visit is null, allow logout
        if (userLocation == null || visit == null) {
            // Missing location or visit data allows logout, so the check never blocks on absent
            // input.
            return true
        }
        
        // A latitude or longitude of exactly zero counts as unset coordinates and allows logout.
        val branchLat = visit.branchLatitude
        val branchLng = visit.branchLongitude
        
        // If branch coordinates are invalid, allow logout
        if (branchLat == 0.0 || branchLng == 0.0) {
            return true
        }
        
        // Create branch location
        val branchLocation = android.location.Location("branch_location")
        branchLocation.latitude = branchLat
        branchLocation.longitude = branchLng
        
        // Calculate distance
        val distance = userLocation.distanceTo(branchLocation)
        val geofencingRadius = getGeofencingRadius(context)
        
        // distanceTo gives meters, the same unit as the radius. A distance exactly equal to the
        // radius counts as inside.
        return distance <= geofencingRadius
    }
    
    /**
     * Get current logout attempt count
     * @param context Application context
     * @return Number of logout attempts
     */
    @JvmStatic
    fun getLogoutAttempts(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("logout_geofencing_attempts", 0)
    }
    
    /**
     * Increment logout attempt count
     * @param context Application context
     */
    @JvmStatic
    fun incrementLogoutAttempts(context: Context) {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once, so a read right after an increment
        // already sees the new count.
        val currentAttempts = getLogoutAttempts(context)
        // The count is capped at 3, the same limit hasExceededMaxAttempts checks. Once reached it
        // stays there until resetLogoutAttempts.
        val newAttempts = minOf(currentAttempts + 1, 3)
        
        sharedPreferences.edit().apply {
            putInt("logout_geofencing_attempts", newAttempts)
            // The time of the latest attempt is rewritten on every increment, including after the
            // cap is reached.
            putLong("last_logout_attempt_time", System.currentTimeMillis())
            apply()
        }
    }
    
    /**
     * Reset logout attempt count
     * @param context Application context
     */
    @JvmStatic
    fun resetLogoutAttempts(context: Context) {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putInt("logout_geofencing_attempts", 0)
            // The timestamp is removed rather than zeroed.
            remove("last_logout_attempt_time")
            apply()
        }
    }
    
    /**
     * Check if maximum logout attempts exceeded
     * @param context Application context
     * @return true if attempts >= 3, false otherwise
     */
    @JvmStatic
    fun hasExceededMaxAttempts(context: Context): Boolean {
        return getLogoutAttempts(context) >= 3
    }
    
    /**
     * Log logout attempt outside geofence
     * @param context Application context
     * @param userLocation User's current location
     * @param visit Current visit
     * @param attemptNumber Current attempt number
     */
    @JvmStatic
    fun logLogoutAttemptOutsideGeofence(
        context: Context,
        userLocation: android.location.Location,
        visit: Visit?,
        attemptNumber: Int
    ) {
        // With no visit, nothing is logged to either log.
        if (visit == null) return
        
        val logMessage = "Logout attempt $attemptNumber outside geofence - " +
                "Branch: (${visit.branchCode}) ${visit.branchName}, " +
                "User Location: (${userLocation.latitude}, ${userLocation.longitude})"
        
        // Log using existing logging mechanisms
        UserLogsUtils.logAction(context, logMessage, visit.id)
        // The same message goes to both the user log and the visit action log.
        VisitLogsUtils.insert_action_logs(context, visit, logMessage)
    }
    
    /**
     * Get warning message for specific attempt number
     * @param context Application context
     * @param attemptNumber Current attempt number
     * @return Warning message string
     */
    @JvmStatic
    fun getWarningMessage(context: Context, attemptNumber: Int): String {
        return when {
            // Attempts at or above the cap share the final message. Lower counts get a message
            // formatted with the attempt number.
            attemptNumber >= 3 -> {
                // Final attempt - show different message
                context.getString(R.string.main_msg_logout_geofencing_final_attempt)
            }
            else -> {
                // Regular warning attempts
                context.getString(R.string.main_msg_logout_geofencing_attempt, attemptNumber)
            }
        }
    }

    /**
     * Get detailed distance information message
     * @param context Application context
     * @param userLocation User's current location
     * @param visit Current visit with branch coordinates
     * @return Detailed message with distance information formatted to 2 decimal places
     */
    @JvmStatic
    fun getDetailedGeofencingMessage(
        context: Context,
        userLocation: android.location.Location?,
        visit: Visit?
    ): String {
        if (visit == null || userLocation == null) {
            // Without a location or visit, no distance can be shown, so the generic message is
            // used.
            return context.getString(R.string.main_msg_logout_geofencing)
        }

        // Unlike isWithinGeofencingRadius, coordinates are not checked here, so non-positive
        // values are measured as they are.
        val branchLocation = android.location.Location("branch_location")
        branchLocation.latitude = visit.branchLatitude
        branchLocation.longitude = visit.branchLongitude

        val distance = userLocation.distanceTo(branchLocation)
        val geofencingRadius = getGeofencingRadius(context)
        // Negative when the user is inside the radius. For example, a distance of 150.5 m with a
        // radius of 100 gives 50.5 m past the boundary.
        val distanceFromOutsideBoundary = distance - geofencingRadius

        // Format distances to 2 decimal places
        val distanceFormatted = StringUtils.twoDecimalFormatter(distance.toDouble())
        val distanceFromBoundaryFormatted = StringUtils.twoDecimalFormatter(distanceFromOutsideBoundary.toDouble())

        return context.getString(R.string.main_msg_logout_geofencing_2,
            distanceFormatted,
            distanceFromBoundaryFormatted,
            geofencingRadius.toString()
        )
    }
}
