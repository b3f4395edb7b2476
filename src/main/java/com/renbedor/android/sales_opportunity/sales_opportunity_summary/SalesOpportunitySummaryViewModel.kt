/*
 * Keeps the state of the sales opportunity summary screen in an AndroidViewModel, so it outlives
 * configuration changes. It holds product code lists per category, the summary rows, price lists
 * and totals per category, and each category's selected unit of measure. There are no methods
 * here, so callers fill and read these mutable fields directly.
 */
package com.renbedor.android.sales_opportunity.sales_opportunity_summary

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.renbedor.android.sales_opportunity.ProductUom

class SalesOpportunitySummaryViewModel(application: Application) : AndroidViewModel(application) {

    var productCodeChecker = arrayListOf<String>()
    var mustCarryProducts = arrayListOf<String>()
    var stockAvailProducts = arrayListOf<String>()
    var dealProducts = arrayListOf<String>()
    var promoProducts = arrayListOf<String>()
    val smallestUom = 0
    var primaryColor: Int = 0
    var primaryDark: Int = 0

    var opportunityList: ArrayList<OpportunitySummary> = arrayListOf()
    /**
     * This is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOpportunityList: List<OpportunitySummary>

    var mustCarryPrice: ArrayList<List<ProductUom>> = arrayListOf()
    var stockAvailPrice: ArrayList<List<ProductUom>> = arrayListOf()
    var dealPrice: ArrayList<List<ProductUom>> = arrayListOf()
    var promoPrice: ArrayList<List<ProductUom>> = arrayListOf()

    var mustCarryTotal = arrayListOf<Double>()
    var stockAvailabilityTotal =arrayListOf<Double>()
    var dealTotal = arrayListOf<Double>()
    var promoTotal = arrayListOf<Double>()

    val biggestUom = 1

    /**
     * Each category keeps its own selected unit, and every one starts at smallestUom (0) rather
     * than biggestUom (1).
     */
    var mustCarryCurrentUom = smallestUom
    var stockAvailabilityCurrentUom = smallestUom
    var dealsCurrentUom = smallestUom
    var promoCurrentUom = smallestUom
}
