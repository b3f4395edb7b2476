/*
 * Holds a manually entered asset and its answers keyed by header. getValue returns the answer for
 * one header, or an empty string when that header has no answer.
 */
package com.renbedor.android.asset_tracker.model

import java.util.HashMap

data class ManualAsset(
    var assetSystemId : String = "",
    var assetNumber : String = "",
    var assetName : String = "",
    var answeredTrackingAsset : HashMap<String, String> = HashMap()
) {
    fun getValue(header : String) : String =
        answeredTrackingAsset[header] ?: ""
}
