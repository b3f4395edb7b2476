/*
 * Holds one summary row: an item label with load-out, load-in and sales counts per case and per
 * bottle.
 */
package com.renbedor.android.vaofsummary.vaofsummary_load_summary

data class LoadSummaryObject(
    var items: String? = null,
    var loadOutPerCase: Int? = 0,
    var loadInPerCase: Int? = 0,
    var salesPerCase: Int? = 0,
    var loadOutPerBottle : Int? = 0,
    var loadInPerBottle : Int? = 0,
    var salesPerBottle : Int? = 0
)
