/*
 * Holds one pick-list entry's name, read from JSON key short_name.
 */
package com.renbedor.android.stock_audit.objects

import com.google.gson.annotations.SerializedName

data class PickListShortName(
    @SerializedName("short_name") val shortName: String
)
