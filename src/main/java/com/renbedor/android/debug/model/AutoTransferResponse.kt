/*
 * Holds the auto_transfer_settings flag read by Gson, or null when the field is absent.
 */
package com.renbedor.android.debug.model

import com.google.gson.annotations.SerializedName

data class AutoTransferResponse(@SerializedName("auto_transfer_settings")
                                var isEnable: Boolean? = null)
