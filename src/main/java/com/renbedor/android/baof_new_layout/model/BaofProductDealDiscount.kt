/*
 * Exposes an order line through the discount, deal and mixed-deal product interfaces, so one
 * object can feed all three. Each getter returns its matching mutable field unchanged, so a field
 * edit shows through on the next call.
 */
package com.renbedor.android.baof_new_layout.model

import com.renbedor.android.deals.DealsProduct
import com.renbedor.android.deals_mixed.DealsMixedProduct
import com.renbedor.android.discounts.DiscountProduct

import java.math.BigDecimal
import java.util.LinkedHashMap

/**
 * Every field has a default, so an empty instance reports zero quantity and zero price.
 */
data class BaofProductDealDiscount(
    var itemName : String = "",
    var itemCode : String = "",
    var unitOfMeasure : String = "",
    var order : Double = 0.0,
    var itemPriceWithTax : BigDecimal = BigDecimal.ZERO,
    var itemBrand : String = "",
    var itemPrincipal : String = "",
    var itemProductFamily : String = "",
    var itemCategory : String = "",
    var conversion : LinkedHashMap<String, BigDecimal> = linkedMapOf(),

    ): DiscountProduct, DealsProduct, DealsMixedProduct {

    override fun getProductName(): String = itemName

    override fun getProductCode() = itemCode

    override fun getPrincipal() = itemPrincipal

    override fun getBrand() = itemBrand

    override fun getCategory() = itemCategory

    override fun getProductFamily() = itemProductFamily

    override fun getUom() = unitOfMeasure

    override fun getQuantity() = order

    override fun getPriceWithTax() = itemPriceWithTax

    /**
     * Returns the very map held in conversion rather than a copy.
     */
    override fun getUomConversions(): LinkedHashMap<String, BigDecimal> = conversion
}
