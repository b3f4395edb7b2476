/*
 * Wraps the platform LocationManager so a caller gets position fixes through a
 * LocationUtils.OnLocationAcquiredListener. requestLocationUpdates registers one shared listener
 * on each enabled provider, network and GPS. Each fix is passed to the callback, and
 * removeLocationUpdate unregisters that same listener. The two calls should be paired, because the
 * registrations outlive the method call.
 */
package com.renbedor.android.log_in_to_visit_notif

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.renbedor.android.util.LocationUtils
import com.renbedor.android.util.PermissionUtils

class LocationHelper (val context: Context, private val locationCallBack: LocationUtils.OnLocationAcquiredListener){
    private var locationManager : LocationManager? = null
    init {
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    /**
     * Interval is in milliseconds and the minimum distance is 0, so fixes arrive on time alone.
     * When both providers are enabled, the callback gets fixes from each, interleaved. When the
     * permission check fails or neither provider is enabled, nothing is registered and no error is
     * reported.
     */
    fun requestLocationUpdates(interval: Long){
        val permissions = arrayOf<String?>(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if(PermissionUtils.checkPermissions(context, permissions)) {
            if (isNetworkEnabled()){
                locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0f, locationListener)
            }
            if (isGPSEnabled()){
                locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, locationListener)
            }
        }
    }


    private fun isGPSEnabled(): Boolean {
        return if (locationManager != null) {
            locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else false
    }

    private fun isNetworkEnabled(): Boolean {
        return if (locationManager != null) {
            locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } else false
    }

    fun removeLocationUpdate() {
        locationManager?.removeUpdates(locationListener)
    }

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Fixes from this listener always carry request type -1.
            locationCallBack.onLocationAcquired(location,-1)
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    interface OnLocationAcquiredListener {
        fun onLocationAcquired(location: Location?, requestType: Int)
    }

}
