/*
 * Carries one page of sync logs read from the "logs" JSON key into syncLogs, alongside the error
 * and paging fields.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * currentPage and totalPage both default to 1, so a body without paging keys reads as page 1 of 1.
 */
data class ResponseSyncLog(
    @SerializedName("has_error")
    var hasError : Boolean = true,
    @SerializedName("message")
    var message : String = "",
    @SerializedName("current_page")
    var currentPage : Int = 1,
    @SerializedName("total_page")
    var totalPage : Int = 1,
    @SerializedName("logs")
    var syncLogs : ArrayList<SyncLog> = arrayListOf()
)
