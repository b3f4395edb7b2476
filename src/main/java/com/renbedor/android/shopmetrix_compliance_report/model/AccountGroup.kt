/*
 * Holds an account group's code and its display name.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

data class AccountGroup(
    var accountGroupCode: String, var accountGroupName: String
)
