/*
 * Plain code-and-name pair for branch filtering, with empty-string defaults and no Parcel support.
 */
package com.renbedor.android.shopmetrix_report.model

data class BranchFilterData(
        var branchCode: String = "",
        var branchName: String = ""
)
