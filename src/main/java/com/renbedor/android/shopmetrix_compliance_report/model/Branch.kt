/*
 * Pairs a branch's code and name with its account group.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

data class Branch(
    var branchCode: String, var branchName: String, var accountGroupCode: String,
    var accountGroupName: String
)
