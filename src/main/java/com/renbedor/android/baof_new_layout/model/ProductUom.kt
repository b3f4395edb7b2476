/*
 * Groups one item's prices, conversion factor, retail figures and order and stock quantities for a
 * single unit of measure.
 */
package com.renbedor.android.baof_new_layout.model

import java.math.BigDecimal

/**
 * The generated equals compares BigDecimal fields by scale as well as value, so prices of 1.0 and
 * 1.00 make two instances unequal.
 */
data class ProductUom(
    var itemCode: String,
    var unitOfMeasure: String,
    val listPrice: BigDecimal = BigDecimal(-1),
    val listPriceWOTax: BigDecimal = BigDecimal(-1),
    var tag: Int = 0,
    var conversionFactor: BigDecimal = BigDecimal.ZERO,
    var suggestedRetailPrice: Double = 0.0,
    var suggestedRetailGrossProfit: Double = 0.0,
    var suggestedRetailGrossMargin: Double = 0.0,
    var order: Double = -1.0,
    var tradeInventory: Double = -1.0,
    var lastTradeInventory: Double = -1.0,
    var lastOrder: Double = 0.0,
    var lastRecordedStockAvailability: String? = "",
    var warehouseStockSupply: Double = -1.0,
    var withInventoryChecked: Int = 0
)
