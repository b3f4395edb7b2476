/*
 * Holds one tracked-asset record: where it was tracked, before and after photos, whether NFC was
 * scanned and the asset's own details. Gson maps the annotated fields to snake_case JSON keys,
 * while unannotated fields keep their Kotlin names. The label methods only read fields and turn
 * them into "Name : value" strings for display, so they can be called in any order.
 */
package com.renbedor.android.asset_tracker.model

import android.graphics.Bitmap

import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class AssetTrackedData (

    @SerializedName("system_generated_id")
    var autoGenerateId : String = "",

    // User's Activity data
    var latitude: Double = 0.toDouble(),

    var longitude: Double = 0.toDouble(),

    var beforeImage : Bitmap? = null,

    var afterImage : Bitmap? = null,

    var isUploaded : Boolean = true,

    var assetAtTheOutlet : Int = -1,

    // Asset's data
    @SerializedName("asset_number")
    var assetNumber : String? = "",

    @SerializedName("asset_name")
    var assetName : String? = "",

    @SerializedName("asset_group")
    var assetGroup : String? = "",

    var dateAcquired : String?  = "",

    var dateCommission : String?  = "",

    @SerializedName("timestamp")
    var dateTracked : String? = null,

    // tracked asset status
    var usedNfc : Boolean = false,

    @SerializedName("nfc_reason")
    var nonNfcReason : String = "",

    @SerializedName("before_take_picture")
    var beforeTakePicture : String = "",

    @SerializedName("after_take_picture")
    var afterTakePicture : String = "",

    @SerializedName("available_status")
    var availableStatus : Int = -1

) {
    fun getLatitudeLabel(): String {
        return "Latitude : $latitude"
    }

    fun getLongitudeLabel(): String {
        return "Longitude : $longitude"
    }

    fun getSystemIdLabel(): String{
        return "System ID : $autoGenerateId"
    }

    fun getNFCScannedLabel() : String {
        // A false usedNfc gives "Scanned NFC : NO".
        return "Scanned NFC : ${if (usedNfc) "YES" else "NO"}"
    }

    fun getReasonLabel(): String {
        return "Reason : $nonNfcReason"
    }

    fun getDateTrackedLabel() : String {
        // Every "T" in dateTracked becomes a space, so a date and time joined by T reach
        // DateTimeUtils space-separated. A null dateTracked is passed on as null.
        return "Date : " + DateTimeUtils.dateStringToReadableForm(dateTracked?.replace("T"," "))
    }

}
