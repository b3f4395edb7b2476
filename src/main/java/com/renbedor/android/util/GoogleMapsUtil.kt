package com.renbedor.android.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens locations and directions in Google Maps (any maps app when Google Maps is missing).
 */
class GoogleMapsUtil {
    companion object {
        private const val GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"

        /**
         * @param uriString a geo: address, e.g. "geo:14.5,121.0?q=Branch"
         */
        fun openGoogleMaps(context: Context, uriString: String) {
            open(context, uriString)
        }

        /**
         * @param uriString a google.navigation: address, e.g. "google.navigation:q=14.5,121.0&mode=d"
         */
        fun openGoogleMapsDirections(context: Context, uriString: String) {
            open(context, uriString)
        }

        private fun open(context: Context, uriString: String) {
            val uri = Uri.parse(uriString)
            val mapsIntent = Intent(Intent.ACTION_VIEW, uri).setPackage(GOOGLE_MAPS_PACKAGE)
            try {
                context.startActivity(mapsIntent)
            } catch (e: ActivityNotFoundException) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e2: ActivityNotFoundException) {
                    Toast.makeText(context, "No maps application found.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
