/*
 * Gson maps one page of field-data captures from the "field_data_captures" key; currentPage and
 * totalPage carry paging, and absent fields keep defaults: error set, page 1 of 1.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class ResponseFieldDataCapture(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("field_data_captures")
    var captures: ArrayList<FieldDataCapture> = ArrayList<FieldDataCapture>()
)
