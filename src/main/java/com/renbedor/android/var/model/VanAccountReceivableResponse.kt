/*
 * The Gson-mapped envelope of a paged server reply. It carries an error flag, messages, page
 * counters, and the VanAccountReceivable entries for one page.
 */
package com.renbedor.android.`var`.model

import com.renbedor.android.`var`.VanAccountReceivable
import com.google.gson.annotations.SerializedName

/**
 * Keys without SerializedName, such as message and data, use the property name itself.
 */
data class VanAccountReceivableResponse (@SerializedName("has_error") val hasError: Boolean,
                               val message: String?,
                               @SerializedName("error_message") val errorMessage: String?,
                               @SerializedName("current_page") val currentPage: Int,
                               @SerializedName("total_page") val totalPage: Int,
                               @SerializedName("total_data_count") val totalDataCount: Int,
                               val data: List<VanAccountReceivable> = emptyList())
