/*
 * Holds the supply source recorded for three brands, each empty by default.
 */
package com.renbedor.android.competitors_inventory.model

data class CompetitorsInventoryAdditionalInfoModel(
    val sourceOfCocaCola: String = "",
    val sourceOfPepsi: String = "",
    val sourceOfAbi: String = ""
)
