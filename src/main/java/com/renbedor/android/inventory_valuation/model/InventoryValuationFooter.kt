/*
 * Holds the three display texts of one valuation footer row.
 */
package com.renbedor.android.inventory_valuation.model

data class InventoryValuationFooter(var uom: String = "", var totalUom: String = "", var totalValue: String = "")
