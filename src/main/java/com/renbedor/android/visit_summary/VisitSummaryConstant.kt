/*
 * Header texts for the visit summary table: one left column and five right columns, which the
 * fragment hands to the table.
 */
package com.renbedor.android.visit_summary

object VisitSummaryConstant {
    const val HEADER_BRANCH_NAME = "BRANCH\nNAME"
    const val HEADER_TRANSACTION_DATE = "TRANSACTION DATE"
    const val HEADER_ACCOUNT_CLASSIFICATION = "ACCOUNT\nCLASSIFICATION"
    const val HEADER_ADDRESS = "  ADDRESS  "
    const val HEADER_WITH_FIELD_EXECUTION = "WITH DPC - SSS"
    const val HEADER_WITH_INVENTORY_COUNT = "WITH INVENTORY COUNT"
    val LEFT_HEADER = arrayOf(HEADER_BRANCH_NAME)
    /**
     * Each string is matched exactly when cells are filled, so newlines and padding spaces matter.
     */
    val RIGHT_HEADER = arrayOf(
        HEADER_TRANSACTION_DATE,
        HEADER_ACCOUNT_CLASSIFICATION,
        HEADER_ADDRESS,
        HEADER_WITH_FIELD_EXECUTION,
        HEADER_WITH_INVENTORY_COUNT
    )
}
