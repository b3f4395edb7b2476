/*
 * Holds a product code, a Double order quantity and a uom.
 */
package com.renbedor.android.mixed_discounts

class OrderToEvaluate(var productCode:String, var orderQuantity:Double, var uom:String) {

}
