/*
 * Holds one page of a branch report reply read through Gson's JSON names, with page counters and
 * the branch list.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Since has_error defaults to true, a reply lacking it counts as failed.
 */
data class ResponseBranchReport(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage: Int = 1,

    @SerializedName("branches")
    var branches: ArrayList<BranchReport> = arrayListOf()
)
