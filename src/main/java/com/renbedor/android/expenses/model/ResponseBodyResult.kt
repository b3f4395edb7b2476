package com.renbedor.android.expenses.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of the expense approval upload: whether it failed, its message and the
 * user_expense_unique_id it was about.
 */
data class ResponseBodyResult(
    @SerializedName("has_error") var hasError: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("unique_id") var unique_id: String? = null
)
