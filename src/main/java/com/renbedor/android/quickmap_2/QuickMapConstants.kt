/*
 * Intent extra keys for the address input screen's input and result, plus three prefix strings.
 */
package com.renbedor.android.quickmap_2

object QuickMapConstants {
    const val EXTRA_KEY_ADDRESS = "address"
    const val ACTIVITY_RESULT = "result"

    const val POTENTIAL_BRANCH_PREFIX = "BPOT"
    const val POTENTIAL_LOCATION_PREFIX = "LPOT"
    const val POTENTIAL_ACCOUNT_PREFIX = "APOT"
}
