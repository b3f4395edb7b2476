/*
 * Models one product's row in a sales opportunity summary. It holds the product's price lists for
 * four categories (must carry, stock availability, deal and promo), its code and name, and the
 * table cells used to show the row.
 */
package com.renbedor.android.sales_opportunity.sales_opportunity_summary

import com.renbedor.android.sales_opportunity.ProductUom
import com.renbedor.android.util.table.DataCell

class OpportunitySummary {
    var mustCarryPrice: List<ProductUom> = arrayListOf()
    var stockAvailabilityPrice: List<ProductUom> = arrayListOf()
    var dealPrice: List<ProductUom> = arrayListOf()
    var promoPrice: List<ProductUom> = arrayListOf()
    var productCode : String? = null
    var productName : String? = null

    /**
     * These cells are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cellMustCarry: DataCell
    lateinit var cellStockAvailability : DataCell
    lateinit var cellDeal: DataCell
    lateinit var cellPromo : DataCell
    lateinit var cellAccount: DataCell
    lateinit var cellTotal: DataCell
}
