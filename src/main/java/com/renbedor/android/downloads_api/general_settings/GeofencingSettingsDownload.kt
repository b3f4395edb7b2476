package com.renbedor.android.downloads_api.general_settings

import android.content.Context
import com.renbedor.android.downloads.generalsettings.GeneralSetting
import com.renbedor.android.util.AesHelper
import java.io.InputStream
import org.json.JSONObject

/**
 * Fetches the company's geofencing setting and keeps it in the "renbedor" preferences under the key
 * "geofencing".
 */
class GeofencingSettingsDownload(val context: Context)
    : GeneralSetting() {

    override fun getUrl(): String = "https://api.vendor.example/api/DownloadDeviceSettings/downloadGeofencesSettings"

    /**
     * Credentials are kept encrypted in preferences and decrypted here; company_id is sent as
     * stored.
     */
    init {
        // Get Renbedor settings
        val settings = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(settings!!.getString("username", null)))
        setParam("password", AesHelper.decrypt(settings.getString("password", null)))
        // Set the company ID
        setParam("company_id", settings.getString("company_id", null))
    }

    /**
     * A null stream, a body that isn't JSON, or a missing or non-integer "geofences" value returns
     * false and leaves the stored setting unchanged.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // No response
        if (stream == null) {
            return false
        }
        // Receive response
        try {
            // Make response readable
            val data = JSONObject(makeReadableStringData(stream))

            // Get stored preferences
            val settings = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

            // Store data
            settings!!.edit().putInt("geofencing", data.getInt("geofences")).commit()

            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }
}
