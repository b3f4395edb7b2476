/*
 * Shared intent keys, opportunity type codes, table header captions, search options and fixed ids
 * for the sales opportunity screens. The header arrays fix the column order of the tables, and
 * SEARCH_DIALOG and SEARCH_PARAM pair labels with column names by index.
 */
package com.renbedor.android.sales_opportunity

object SalesOpportunityConstant {


    const val EXTRA_DATA = "extra_data"
    const val EXTRA_SALES_OPPORTUNITY = "sales_opportunity"


    /**
     * Type codes run 0 to 3 in the order must carry, stock availability, deal, promo.
     */
    const val mustCarryOpportunityType = 0
    const val stockAvailOpportunityType = 1
    const val dealOpportunityType = 2
    const val promoOpportunityType = 3

    /**
     * The spaces, tabs and newlines in these captions are part of the displayed text.
     */
    const val HEADER_BRANCH = "         BRANCH         "
    const val HEADER_ACCOUNT = "\tACCOUNT\t"
    const val HEADER_MUST_CARRY_DISTRIBUTION_UOM = "MUST CARRY \nDISTRIBUTION UOM"
    const val HEADER_STOCK_AVAILABILITY_UOM = "STOCK AVAILABILITY \nOPPORTUNITY UOM"
    const val HEADER_DEALS_UOM = "DEALS \nOPPORTUNITY UOM"
    const val HEADER_PROMO_UOM = "PROMO \nOPPORTUNITY UOM"
    const val HEADER_TOTAL = "\t\tTOTAL\t\t"

    val LEFT_HEADER = arrayOf(HEADER_ACCOUNT)
    /**
     * Promo comes before deals in these columns, while the type codes put deal (2) before promo
     * (3). Column order comes from this array, not from the codes.
     */
    val RIGHT_HEADER = arrayOf(HEADER_BRANCH, HEADER_MUST_CARRY_DISTRIBUTION_UOM, HEADER_STOCK_AVAILABILITY_UOM, HEADER_PROMO_UOM, HEADER_DEALS_UOM, HEADER_TOTAL)

    const val primaryDark = 1


    val SEARCH_DIALOG = arrayOf("Branch name", "Branch code", "Account name", "Account code")
    /**
     * This array matches SEARCH_DIALOG by index, so "Branch name" maps to "branch_name". The
     * private consts are compile-time constants, so referring to them before they are declared is
     * valid.
     */
    val SEARCH_PARAM = arrayOf(
        branchName,
        branchCode,
        accountName,
        accountCode,
    )

    private const val branchName = "branch_name"
    private const val branchCode = "branch_code"
    private const val accountName = "name"
    private const val accountCode = "code"

    const val HEADER_PRODUCT = "\tPRODUCT\t"

    val LEFT_SUMMARY_HEADER = arrayOf(HEADER_PRODUCT)
    /**
     * The summary table drops the branch column and keeps the same opportunity columns.
     */
    val RIGHT_SUMMARY_HEADER = arrayOf(HEADER_MUST_CARRY_DISTRIBUTION_UOM, HEADER_STOCK_AVAILABILITY_UOM, HEADER_PROMO_UOM, HEADER_DEALS_UOM, HEADER_TOTAL)

    const val MUST_CARRY_DISTRIBUTION_UOM_ID: Int = 137607
    const val STOCK_AVAILABILITY_UOM_ID: Int = 137608
    const val DEAL_UOM_ID: Int = 137609
    const val PROMO_UOM_ID: Int = 137617

    const val CELL_ACCOUNT_ID: Int = 137616
}
