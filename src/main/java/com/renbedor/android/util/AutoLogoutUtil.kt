/*
 * Ends a user's session from stored state. forceLogout compares the last sync time in the
 * "renbedor" preferences with the app_timeout minutes in general_settings, and the two
 * changePassword methods handle an expired password. Each logout clears the login flags. When a
 * visit is open it also clears the visit preference keys, closes the open visit and engagement
 * rows in the database and writes user and visit log entries. setLastSyncDateTime writes the
 * timestamp that forceLogout reads.
 */
package com.renbedor.android.util

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.Visit

class AutoLogoutUtil {

    companion object {

        /**
         * Returns true only when the logout steps ran. A missing last_sync_date falls back to the
         * current date-time. Logout is triggered when DateTimeUtils.compareDateForAutoLogout
         * returns zero or more.
         */
        fun forceLogout(context: Context): Boolean {

            val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

            val datetime = pref.getString("last_sync_date",
                DateTimeUtils.getDateTime())
            val minutes = getForceLogOutSetting(context)

            // a timeout of 0 disables forced logout
            if (minutes == 0) {
                return false
            }

            if(DateTimeUtils.compareDateForAutoLogout(minutes, datetime) >= 0){
                //logout immediately
                removeUsernameAndSetLoginStatus(pref)
                //if user logout of visit in forced logout
                if(pref.getBoolean("is_login_to_visit", false)){
                    // removeLocks resets is_login_to_visit before the database close-out. The flag
                    // was already read by the check above, so the close-out still runs once.
                    removeLocks(pref)
                    logoutOfVisitAndEngagement(context)
                }

                // log forced logout to logs
                val deviceId = AesHelper.decrypt(pref.getString ("device_id", "error") )

                // The auto-logout log entry is written only on the forced path, after the
                // preference and database changes.
                UserLogsUtils.logAction(
                    context, context.getString(
                        R.string.user_logs_action_app_logout_force_auto,
                        deviceId
                    ), null
                )
            }else{
                return false
            }
            return true
        }

        /**
         * Runs the same preference and visit close-out steps as forceLogout, but without the
         * timeout check and without a log entry. ChangePassNotification calls it before
         * changePasswordForceLogOut.
         */
        fun changePasswordLogOutToVisit(context: Context) {
            val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            removeUsernameAndSetLoginStatus(pref)

            if(pref.getBoolean("is_login_to_visit", false)){
                removeLocks(pref)
                logoutOfVisitAndEngagement(context)
            }
        }

        /**
         * Only sets password_expired and logs the expired-password logout. The login flags are
         * changed by changePasswordLogOutToVisit, so callers run both.
         */
        fun changePasswordForceLogOut(context: Context) {
            val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            pref.edit().putBoolean("password_expired", true).apply()

            val deviceId = AesHelper.decrypt(pref.getString ("device_id", "error") )
            UserLogsUtils.logAction(
                context, context.getString(
                    R.string.user_logs_action_app_logout_force_auto_password_expired,
                    deviceId
                ), null
            )
        }

        /**
         * Reads the first matching app_timeout row as an int. With no row the result is 0, which
         * forceLogout treats as disabled.
         */
        private fun getForceLogOutSetting(context: Context): Int{
            val db = RenbedorDatabase.getInstance(context).readableDatabase
            val cursor = db.rawQuery("SELECT value FROM general_settings WHERE settings = ?", arrayOf("app_timeout"))

            var ret = 0

            if(cursor.moveToFirst()){
                ret = cursor.getInt(0)
            }

            cursor.close()

            return ret
        }

        /**
         * Closes at most one open visit. The limit "1" takes a single row from
         * visit_location_logs, and its logout date and time are written on every row with that
         * visit_number. One engagement of that visit not yet logged out is marked logged_out = 1
         * and logged. Last, a visit-out entry goes to both the user logs and the visit action
         * logs. With no matching visit row nothing changes.
         */
        private fun logoutOfVisitAndEngagement(context: Context){
            val db = RenbedorDatabase.getInstance(context).readableDatabase
            var visit = Visit()
            val csrVisit =  db.query(true, "visit_location_logs",
                null, "date_logged_out IS NULL OR time_logged_out IS NULL AND uploaded = 0",
                null, null, null, null, "1")

            if(csrVisit.moveToFirst()){

                visit.id = csrVisit.getString(csrVisit.getColumnIndex("visit_number"))
                visit.userName = csrVisit.getString(csrVisit.getColumnIndex("user_name"))
                visit.longitude = csrVisit.getDouble(csrVisit.getColumnIndex("longitude"))
                visit.latitude = csrVisit.getDouble(csrVisit.getColumnIndex("latitude"))
                visit.branchCode = csrVisit.getString(csrVisit.getColumnIndex("branch_code"))
                visit.branchName = csrVisit.getString(csrVisit.getColumnIndex("branch_name"))
                // identifies a temporary visit
                visit.temporaryPass = csrVisit.getInt(csrVisit.getColumnIndex("temporary_visit")) == 1

                val values = ContentValues()
                val engagementLogs = ContentValues()

                // The engagement cursor is queried before the visit update and closed at the end
                // of this branch, after the logging.
                val csrEngagement = db.query(true, "engagement_logs", null,
                    "visit_id = ? AND logged_out = 0", arrayOf(visit.id), null, null, null, "1" )

                values.put("date_logged_out", DateTimeUtils.getDate())
                values.put("time_logged_out", DateTimeUtils.getTime())
                db.update("visit_location_logs", values, "visit_number = ? ", arrayOf(visit.id))

                if(csrEngagement.moveToFirst()){
                    visit.engagementId = csrEngagement.getString(csrEngagement.getColumnIndex("engagement_id"))
                    visit.audienceFirstName = csrEngagement.getString(csrEngagement.getColumnIndex("audience_first_name"))
                    visit.audienceLastName = csrEngagement.getString(csrEngagement.getColumnIndex("audience_last_name"))

                    engagementLogs.put("engagement_id", visit.engagementId)
                    engagementLogs.put("logged_out", 1)
                    // The existing engagement row is updated in place, so its other columns are
                    // kept.
                    db.update("engagement_logs", engagementLogs, "engagement_id = ?", arrayOf(visit.engagementId))
                    val message = context.getString(R.string.ended_engagement, visit.branchName)
                    UserLogsUtils.logAction(context, message, visit.id)
                    VisitLogsUtils.validateAndLogEngagementEnd(context, visit, message )
                }


                // Temporary visits use their own message string. Both branches pass the branch
                // code and name to UserLogsUtils and VisitLogsUtils.
                if(visit.temporaryPass){
                    UserLogsUtils.logAction(
                        context, context.getString(
                            R.string.user_logs_action__temporary_visit_out,
                            visit.branchCode, visit.branchName), visit.id
                    )
                    VisitLogsUtils.insert_action_logs(context, visit, context.getString(
                        R.string.user_logs_action__temporary_visit_out,
                        visit.branchCode, visit.branchName))
                }else {
                    UserLogsUtils.logAction(
                        context, context.getString(
                            R.string.user_logs_action_visit_out,
                            visit.branchCode, visit.branchName), visit.id
                    )
                    VisitLogsUtils.insert_action_logs(context, visit, context.getString(
                        R.string.user_logs_action_visit_out,
                        visit.branchCode, visit.branchName))
                }

                csrEngagement.close()
            }

            csrVisit.close()

        }

        /**
         * Only sets logged_in to false and forced_logout to true, and removes no key. Each write
         * is a separate asynchronous apply.
         */
        private fun removeUsernameAndSetLoginStatus(pref: SharedPreferences){
            pref.edit().putBoolean("logged_in", false).apply()
            pref.edit().putBoolean("forced_logout", true).apply()
        }

        /**
         * Removes the notes, visit_status and picture_lock keys and clears is_login_to_visit, so
         * later checks of that flag skip the visit close-out.
         */
        private fun removeLocks(pref: SharedPreferences){
            pref.edit().remove("notes").apply()
            pref.edit().remove("visit_status").apply()
            pref.edit().remove("picture_lock").apply()
            pref.edit().putBoolean("is_login_to_visit", false).apply()
        }

        /**
         * Stores the timestamp that forceLogout reads as last_sync_date. Until it is first
         * written, forceLogout compares against the current time instead.
         */
        fun setLastSyncDateTime(context: Context, date: String) {
            val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
            pref.edit().putString("last_sync_date", date).apply()
        }
    }
}
