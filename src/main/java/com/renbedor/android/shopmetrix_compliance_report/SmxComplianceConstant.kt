/*
 * Holds the sentinel filter values that the ViewModel starts with and sends to the API, the table
 * header labels, and the three report-flag codes returned by SwitchMaterial.getValue.
 */
package com.renbedor.android.shopmetrix_compliance_report

object SmxComplianceConstant {

    const val DEFAULT_ALL_BRANCH = "All Branch"
    const val DEFAULT_ALL_USERS = "All User"
    const val DEFAULT_ALL_ACCOUNT_GROUP = "All Account Group"
    const val DEFAULT_ALL_TEAMS = "All Teams"

    const val HEADER_BRANCH_NAME = "BRANCH NAME"
    /**
     * The "\n" characters split this label over three lines.
     */
    const val HEADER_ACCOUNT_GROUP_NAME = "ACCOUNT\nGROUP\nNAME"
    const val HEADER_COMPETITOR_PRICE = "COMPETITOR PRICE SURVEY"
    const val HEADER_INVENTORY_REPORT = "WITH INVENTORY REPORT"
    const val HEADER_NEAR_EXPIRY_REPORT = "NEAR EXPIRY REPORT"

    const val SWITCH_NO_REPORT = 0
    const val SWITCH_WITH_REPORT = 1
    const val SWITCH_DISABLED = 2
}
