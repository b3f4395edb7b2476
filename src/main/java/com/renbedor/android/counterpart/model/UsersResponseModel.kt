/*
 * Gson target for a reply carrying an error flag, a message and a list of Users; hasError starts
 * as true.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class UsersResponseModel (
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("users")
    var users: ArrayList<Users> = ArrayList()
)
