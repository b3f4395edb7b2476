/*
 * Holds asset details parsed from JSON; both flags start true until parsed data sets them, and a
 * helper labels the deployment date for display.
 */
package com.renbedor.android.asset_tracker.model

import com.google.gson.annotations.SerializedName

data class AssetInformation(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("is_asset_exists")
    var isAssetExists: Boolean = true,
    @SerializedName("account_name")
    var accountName: String = "",
    @SerializedName("account_code")
    var accountCode: String = "",
    @SerializedName("asset_group")
    var assetGroup: String = "",
    @SerializedName("asset_description")
    var assetDescription: String = "",
    @SerializedName("asset_number")
    var assetNumber: String = "",
    @SerializedName("serial_number")
    var serialNumber: String = "",
    @SerializedName("date_deployed")
    var dateDeployed: String = ""
) {
    /**
     * Keeps the text before the first T, so "YYYY-MM-DDThh:mm" gives "Date Deployed : YYYY-MM-DD";
     * text with no T stays whole, and an empty value leaves only the label.
     */
    fun getDeployedDate(): String {
        return "Date Deployed : ${dateDeployed.split("T")[0]}"
    }
}
