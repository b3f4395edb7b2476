/*
 * Declares order-form and warehouse-stock lookups used when reviewing an order.
 */
package com.renbedor.android.reorder.repository

interface ReviewOrderRepo {

    fun getOrderForms(): List<String>

    fun getWarehouseInventory(productCode: String): Double
}
