/*
 * Carries one order line: product code, quantity, unit and tax-inclusive price.
 */
package com.renbedor.android.mixed_purchase_multiple_discounts

import java.math.BigDecimal

class OrderToEvaluate(
    var productCode: String,
    var orderQuantity: Double,
    var uom: String,
    var priceWithTax: BigDecimal
)
