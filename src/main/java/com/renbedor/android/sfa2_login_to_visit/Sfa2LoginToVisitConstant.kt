/*
 * Tags that tell the adapter's listener which part of a row was tapped.
 */
package com.renbedor.android.sfa2_login_to_visit

object Sfa2LoginToVisitConstant {
    const val TYPE_CARD_VIEW = "card_view"
    const val TYPE_QUICK_MAP = "quick_map"
}
