/*
 * Holds one form question parsed by Gson: type and question use their own names as JSON keys,
 * answered_value holds the answer, and choices may be null.
 */
package com.renbedor.android.asset_tracker.model

import com.renbedor.android.databinding.ElementAssetFormElementBinding
import com.google.gson.annotations.SerializedName

data class AssetFormElement(
    @SerializedName("id")
    var onlineId: Int = -1,
    @SerializedName("form_code")
    var formCode: String = "",
    var type: Int = -1,
    var question: String = "",
    @SerializedName("answered_value")
    var answeredValue: String = "",
    @SerializedName("choices")
    var choices: String? = "",
    @Transient
    var elementBinding: ElementAssetFormElementBinding? = null)
