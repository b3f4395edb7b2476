/*
 * Holds one ordered product line: item code, name, quantity and unit.
 */
package com.renbedor.android.deals_mixed

class OrderToEvaluate(
    var productItemCode: String,
    var productItemName: String,
    var orderQuantity: Double,
    var uom: String
)
