/*
 * Runs as a foreground service that watches the device position and changes its ongoing
 * notification when the device leaves a circle around a branch. onCreate reads the radius and the
 * enable flag. onStartCommand takes the branch coordinates from the intent, posts the notification
 * and starts LocationHelper updates every ten seconds. Each fix reaches updateNotification through
 * onLocationAcquired. notifyChecker holds the last in/out state so the notification is re-posted
 * only on a change, and stopService tears everything down when the feature is off or no branch is
 * set.
 */
package com.renbedor.android.log_in_to_visit_notif

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.renbedor.android.R
import com.renbedor.android.activities.MainActivity
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.LocationUtils
import com.google.android.gms.location.LocationAvailability

class LocationService : Service(), LocationUtils.OnLocationAcquiredListener {
    private val notificationId = 1
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var geofencing = 0
    private var notificationManager: NotificationManager? = null
    private var notifyChecker = false
    private lateinit var notificationBuilder: NotificationCompat.Builder
    private lateinit var locationHelper: LocationHelper
    private lateinit var sharedPreferences: SharedPreferences
    private var settingEnable: Boolean = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        sharedPreferences = getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        geofencing= sharedPreferences.getInt("geofencing",0)
        // Computed once per service instance, so a later change to the setting, or a radius set to
        // 0, takes effect only after the service is recreated, even though updateNotification
        // re-reads the radius.
        settingEnable = GeneralSettingsTable.getSettings(this,"GPS_LOCK_GROUP",false) && geofencing > 0
        locationHelper = LocationHelper(this, this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, leaves both coordinates at 0.0, so the first fix
        // then stops the service.
        latitude = intent?.getDoubleExtra("latitude",0.0) ?: 0.0
        longitude = intent?.getDoubleExtra("longitude",0.0) ?: 0.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "channel_id"
            val channel = NotificationChannel(channelId, "Location Service Channel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        notificationBuilder = NotificationCompat.Builder(this, "channel_id")
            .setContentTitle(getString(R.string.location_service_is_running))
            .setSmallIcon(R.drawable.ic_renbedor)
            .setOngoing(true)
        val notificationIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
            0 or PendingIntent.FLAG_IMMUTABLE)
        notificationBuilder.setContentIntent(pendingIntent)
        startForeground(notificationId, notificationBuilder.build())
        // Reset to false because the notification just posted shows the in-range title, so a first
        // fix inside the radius re-posts nothing.
        notifyChecker = false
        locationHelper.requestLocationUpdates(INTERVAL)

        return START_STICKY
    }

    private fun updateNotification(location: Location) {
        geofencing= sharedPreferences.getInt("geofencing",0)
        var notifyIsOn = false
        // Only a nonzero branch latitude counts as set; zero stops the service.
        if (settingEnable && latitude != 0.0) {
            val branchLocation = Location("branch_location")
            branchLocation.latitude  = latitude
            branchLocation.longitude = longitude

            // Distance in meters is truncated before the comparison, so with a radius of 150 a fix
            // 150.9 m away counts as inside and one 151.2 m away counts as outside.
            if (location.distanceTo(branchLocation).toInt() > geofencing) {
                notifyIsOn = true
                val contentTitle = getString(R.string.please_log_out_to_visit)
                notificationBuilder.setContentTitle(contentTitle)
            } else {
                notifyIsOn = false
                val contentTitle = getString(R.string.location_service_is_running)
                notificationBuilder.setContentTitle(contentTitle)
            }
            // Re-post the notification only when the in/out of range state changes
            if (notifyChecker != notifyIsOn) {
                notifyChecker = notifyIsOn
                startForeground(notificationId, notificationBuilder.build())
            }
        } else {
            stopService()
        }
    }

    override fun onLocationAcquired(location: Location?, requestType: Int) {
        location?.let {
            updateNotification(location)
        }
    }
    private fun stopService() {
        locationHelper.removeLocationUpdate()
        // Id 1 matches notificationId. notificationManager is set only on API 26 and up, so below
        // that this cancel does nothing.
        notificationManager?.cancel(1)
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopService()
    }

    companion object {
        private const val INTERVAL = 10000L // 10 seconds
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability, requestType: Int) {
    }
}
