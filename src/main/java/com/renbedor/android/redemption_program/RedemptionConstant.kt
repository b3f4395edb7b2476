/*
 * Holds shared constants for the redemption program: table header labels, string keys, tab
 * indices, item types, and the code prefixes for each program type. The padded header arrays
 * repeat the text of the single HEADER constants.
 */
package com.renbedor.android.redemption_program

object RedemptionConstant {
    /**
     * The leading and trailing spaces are part of the value and match HEADER_BRANCH_NAME, so edit
     * both together.
     */
    val RIGHT_HEADER: Array<String> = arrayOf("    Branch Name  ",)
    val LEFT_HEADER: Array<String> =  arrayOf("  Form Name   ", "Points")
    val STICKER_LEFT_HEADER: Array<String> =  arrayOf("  Form Name   ", "Value")
    const val HEADER_BRANCH_NAME = "    Branch Name  "
    const val HEADER_FORM_NAME = "  Form Name   "
    const val HEADER_POINTS = "Points"
    const val HEADER_VALUE = "Value"
    const val FORM = "form"
    const val TYPE = "type"
    const val FROM_LOYALTY =  "from_loyalty"
    const val LOYALTY_TAB = 0
    const val STICKER_TAB = 1
    const val FORM_TYPE = 0
    const val REDEEMED_TYPE = 1
    /**
     * These four type values (0 to 3) pair in order with the prefixes L, S, RL and RS declared
     * below.
     */
    const val LOYALTY_PROGRAM = 0
    const val STICKER_REDEMPTION = 1
    const val REDEEMED_LOYALTY_PROGRAM = 2
    const val REDEEMED_STICKER_REDEMPTION = 3
    const val LOYALTY_PROGRAM_PREFIX = "L"
    const val STICKER_REDEMPTION_PREFIX = "S"
    const val REDEEMED_LOYALTY_PROGRAM_PREFIX = "RL"
    const val REDEEMED_STICKER_REDEMPTION_PREFIX = "RS"
    const val LOYALTY_STICKER = "loyalty_sticker"
    const val KEY_HISTORY_LOGS_EXIT = "key_history_logs_exit"

}
