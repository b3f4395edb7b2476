/*
 * Holds one field data capture record for JSON with Gson, each annotated property bound to the
 * snake_case key named in its annotation.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor, and Gson leaves any
 * key absent from the JSON at its default, such as id -1. viewType has no annotation, so it maps
 * under its own name.
 */
data class FieldDataCapture(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("fdc_id") var fdcId: String = "",
    @SerializedName("note_title") var noteTitle: String = "",
    @SerializedName("note_body") var noteBody: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("branch_name") var branchName: String = "",
    @SerializedName("date_taken") var dateTaken: String  = "",
    @SerializedName("visit_id") var visitId: String = "",
    @SerializedName("with_image") var withImage: Int = 0,
    @SerializedName("date_uploaded") var dateUploaded: String = "",
    @SerializedName("account_code") var accountCode: String  = "",
    @SerializedName("market_activity_names") var marketActivityName: String? = "",
    @SerializedName("competitor") var competitor: String? = "",
    @SerializedName("kpi") var kpi: String? = "",
    @SerializedName("principal") var principal: String? = "",
    @SerializedName("product_group") var productGroup: String? = "",
    @SerializedName("products") var products: String? = "",
    @SerializedName("images") var images: ArrayList<String> = ArrayList(),
    var viewType: Int = 0
)
