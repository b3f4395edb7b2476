/*
 * Bundles a product's identifiers and name with its delivery status lines.
 */
package com.renbedor.android.baof_summary.model

data class DeliveryStatusProduct(
    val bookingSystemId: String = "",
    val productCode: String = "",
    val name: String = "",
    val uom: List<DeliveryStatusModel> = ArrayList()
)
