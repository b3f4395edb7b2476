/*
 * Holds one form parsed from JSON by Gson together with its elements; the serialized names map id
 * and form keys, and by default Gson skips the transient binding and layout fields.
 */
package com.renbedor.android.asset_tracker.model

import com.renbedor.android.asset_tracker.AssetFormLayout
import com.renbedor.android.databinding.ElementAssetFormBinding
import com.google.gson.annotations.SerializedName

data class AssetForm(
    @SerializedName("id")
    var onlineId: Int = -1,
    @SerializedName("form_code")
    var formCode: String = "",
    @SerializedName("form_name")
    var formName: String = "",
    var elements: ArrayList<AssetFormElement> = arrayListOf(),
    @Transient
    var formBinding: ElementAssetFormBinding? = null,
    @Transient
    var formLayout: AssetFormLayout? = null)
