/*
 * Keeps an in-memory order map keyed by product code, built from quantity edits on a product's
 * units of measure. updateProductOrder rewrites one unit, recomputes the product total, and stores
 * a copy that holds only units with a positive order, or removes the product when none remain. The
 * other methods replace, copy out or clear that same map.
 */
package com.renbedor.android.reorder.usecase

import com.renbedor.android.reorder.model.ProductItem
import com.renbedor.android.reorder.model.UnitOfMeasure
import com.renbedor.android.util.DateTimeUtils
import javax.inject.Inject

class OrderUpdater @Inject constructor() {

    private val orderMap = mutableMapOf<String, ProductItem>()

    fun updateProductOrder(product: ProductItem, uomIndex: Int, orderQty: Double): ProductItem {
        val orderDateTime = DateTimeUtils.getDateTime()

        val updatedUoms = product.uoms.mapIndexed { index, uom ->
            if (index == uomIndex) {
                // A zero or negative quantity becomes -1.0, which gives a subtotal of 0 and an
                // empty timestamp; for example, 3 at a price of 2.5 gives a subtotal of 7.5.
                val qty = if (orderQty <= 0) -1.0 else orderQty
                uom.copy(
                    order = qty,
                    subTotal = if (qty == -1.0) 0.0 else qty * uom.listPriceWithTax,
                    dateTimeInserted = if (qty > 0) orderDateTime else ""
                )
            } else uom
        }

        // The total adds up every unit, including the units left unchanged.
        val totalSubTotal = updatedUoms.sumOf { it.subTotal }
        val updatedProduct = product.copy(uoms = updatedUoms, total = totalSubTotal)

        val activeUoms = updatedUoms.filter { it.order > 0 }
        if (activeUoms.isNotEmpty()) {
            // The stored copy keeps the full total but lists only the ordered units.
            orderMap[product.productCode] = updatedProduct.copy(uoms = activeUoms)
        } else {
            orderMap.remove(product.productCode)
        }

        return updatedProduct
    }

    // Replace the whole orderMap with the given entries
    fun updateOrderMap(map: Map<String, ProductItem>) {
        orderMap.clear()
        orderMap.putAll(map)
    }


    /**
     * Returns a new map, so callers cannot change the internal one.
     */
    fun getOrderMap(): Map<String, ProductItem> = orderMap.toMap()

    fun clearOrders() {
        orderMap.clear()
    }
}
