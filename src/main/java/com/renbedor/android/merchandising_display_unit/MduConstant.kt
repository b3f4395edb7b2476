/*
 * Holds shared keys and labels for the display-unit screens. The KEY values name Intent extras,
 * and the HEADER strings both label table columns and serve as the keys MduMain matches to fill
 * each cell. SEARCH_DIALOG and SEARCH_PARAM are parallel arrays that tie a filter label to a
 * column name by index.
 */
package com.renbedor.android.merchandising_display_unit

object MduConstant {
    const val KEY_MDU = "mdu"
    const val KEY_VISIT = "visit"

    /**
     * The tabs and spaces are part of the header text, and MduMain matches these exact constants.
     * Two headers must never end up with identical text, or the first matching branch would fill
     * both columns.
     */
    const val HEADER_ACCOUNT = "\tACCOUNT\t"
    const val HEADER_BRANCH = "         BRANCH         "
    const val HEADER_CONTRACT_NUMBER = "CONTRACT NUMBER"
    const val HEADER_LOCATION_1 = "Location 1"
    const val HEADER_LOCATION_2 = "Location 2"
    const val HEADER_LOCATION_3 = "Location 3"
    const val HEADER_LOCATION_4 = "Location 4"
    const val HEADER_CONTRACT_START_DATE = "CONTRACT START DATE"
    const val HEADER_CONTRACT_END_DATE = "CONTRACT END DATE"
    const val HEADER_MONTHLY_RENTAL_AMOUNT = "MONTHLY RENTAL AMOUNT"
    const val HEADER_MDU_NAME = "MDU NAME"
    const val HEADER_MDU_ASSET_NUMBER = "MDU ASSET NUMBER"
    const val HEADER_MDU_SIZE = "MDU SIZE"
    const val HEADER_MDU_TYPE = "MDU TYPE"
    const val HEADER_BRANDS = " BRANDS "
    const val HEADER_WIDTH = " WIDTH "
    const val HEADER_PROVIDER = " PROVIDER "
    const val HEADER_BAYS = " BAYS "
    const val HEADER_DEPTH = " DEPTH "
    const val HEADER_HEIGHT = " HEIGHT "
    const val HEADER_LAYERS = " LAYERS "

    /**
     * The account column stands alone in the left header, while RIGHT_HEADER fixes the order of
     * every other column.
     */
    val LEFT_HEADER = arrayOf(HEADER_ACCOUNT)

    val RIGHT_HEADER = arrayOf(
        HEADER_BRANCH,
        HEADER_CONTRACT_NUMBER,
        HEADER_BRANDS,
        HEADER_LOCATION_1,
        HEADER_LOCATION_2,
        HEADER_LOCATION_3,
        HEADER_LOCATION_4,
        HEADER_CONTRACT_START_DATE,
        HEADER_CONTRACT_END_DATE,
        HEADER_MONTHLY_RENTAL_AMOUNT,
        HEADER_HEIGHT,
        HEADER_WIDTH,
        HEADER_DEPTH,
        HEADER_LAYERS,
        HEADER_BAYS,
        HEADER_PROVIDER,
        HEADER_MDU_ASSET_NUMBER,
        HEADER_MDU_NAME,
        HEADER_MDU_TYPE,
        HEADER_MDU_SIZE
    )

    val SEARCH_DIALOG = arrayOf(
        "Branch code",
        "Branch Name",
        "Account code",
        "Account Name",
        "Contract number",
        "Brands"
    )

    /**
     * Each entry must stay at the same index as its SEARCH_DIALOG label, because MduFilterDialog
     * reads both arrays with the tapped position. For example, index 4 pairs the label Contract
     * number with merchandising_display_unit.contract_number.
     */
    val SEARCH_PARAM = arrayOf(
        "merchandising_display_unit.branch_code",
        "branch_name",
        "merchandising_display_unit.account_code",
        "account_name",
        "merchandising_display_unit.contract_number",
        "merchandising_display_unit.brands"

    )

}
