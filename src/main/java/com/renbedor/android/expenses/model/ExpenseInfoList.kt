package com.renbedor.android.expenses.model

import com.google.gson.annotations.SerializedName

/**
 * One expense waiting for approval, as listed by DownloadApprovalExpenseOfReport. The keys are the
 * ones ExpensesUpload sends for a user expense, plus its receipt image.
 */
data class ExpenseInfoList(
    @SerializedName("user_expense_unique_id") var userExpenseUniqueId: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("user_name") var username: String? = null,
    @SerializedName("expense_name") var expenseName: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("vendor") var vendor: String? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("or_number") var orNumber: String? = null,
    @SerializedName("or_date") var orDate: String? = null,
    @SerializedName("payment_type") var paymentType: String? = null,
    @SerializedName("location") var location: String? = null,
    @SerializedName("image") var image: String? = null
)
