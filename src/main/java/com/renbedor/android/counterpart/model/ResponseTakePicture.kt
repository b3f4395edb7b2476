/*
 * Gson-mapped paged response listing pictures.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * The JSON key "images" fills pictures; page fields default to 1 and hasError to true when absent
 * from the body.
 */
data class ResponseTakePicture(
        @SerializedName("has_error")
        var hasError: Boolean = true,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("current_page")
        var currentPage: Int = 1,
        @SerializedName("total_page")
        var totalPage: Int = 1,
        @SerializedName("images")
        var pictures: ArrayList<TakePicture> = ArrayList()
)
