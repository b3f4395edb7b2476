/*
 * Holds one visit's shelf-management record for a branch and category, filled by Gson from the
 * JSON keys named in each annotation. It nests ShelfManagementBrand rows and ShareOfShelfCategory
 * results as lists.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these defaults. with_image arrives as an Int, not a Boolean. The average score is
 * a Float, unlike the BigDecimal used per category.
 */
data class ShelfManagement(
    @SerializedName("unique_id") var uniqueId: String = "",
    @SerializedName("visit_number") var visitNumber: String = "",
    @SerializedName("username") var username: String = "",
    @SerializedName("client_account_code") var accountCode: String = "",
    @SerializedName("client_account_name") var accountName: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("branch_name") var branchName: String = "",
    @SerializedName("category") var category: String = "",
    @SerializedName("total_category_line_count") var categoryLineCount: Int = 0,
    @SerializedName("total_brand_line_count") var totalBrandLineCount: Int = 0,
    @SerializedName("total_brand_percentage") var totalBrandPercentage: Float = 0f,
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("timestamp") var timeStamp: String = "",
    @SerializedName("brands") var brands: List<ShelfManagementBrand> = ArrayList(),
    @SerializedName("average_score_percentage") var totalAverageScorePercentage: Float = 0f,
    @SerializedName("with_image") var withImage: Int = 0,
    @SerializedName("categories") var categories: List<ShareOfShelfCategory> = ArrayList()
)
