/*
 * Holds the name fields and error flag that Gson maps from a JSON user response; hasError defaults
 * to true.
 */
package com.renbedor.android.downloads_api

import com.google.gson.annotations.SerializedName

data class UserInfo(@SerializedName(value = "has_error") var hasError: Boolean = true,
                    @SerializedName(value = "first_name") var firstName: String = "",
                    @SerializedName(value = "last_name") var lastName: String = "")
