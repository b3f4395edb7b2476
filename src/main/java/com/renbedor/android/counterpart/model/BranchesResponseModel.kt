/*
 * Wraps one page of branches from a list response; hasError defaults to true, so a response
 * without has_error reads as failed.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class BranchesResponseModel(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("branches")
    var branches: ArrayList<Branch> = ArrayList()
)
