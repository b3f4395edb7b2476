/*
 * Holds one delivery line and labels it by comparing the delivered quantity with the booked
 * quantity. Table cells can be attached afterwards.
 */
package com.renbedor.android.baof_summary.model

import com.renbedor.android.util.table.DataCell

data class DeliveryStatusModel(var code: String = "", var uom: String = "", var bookedQuantity: Int = -1, var quantity: Int = -1, var price: Double = 0.0, var totalAmount: Double = 0.0, var deliveryStatus: String = ""){
    var statusDataCell: DataCell? = null
    var totalAmountDataCell: DataCell? = null

    init {
        // Overwrites any passed deliveryStatus. Later quantity changes do not refresh it.
        deliveryStatus = setStatus()
    }

    // Derives the status from the delivered quantity compared to the booked quantity
    private fun setStatus(): String {
        // -1 is the default, so an unset quantity is not delivered. For example, 3 delivered of 5
        // booked gives partial.
        return if(quantity == 0 || quantity == -1)
            "NOT DELIVERED"
        else{
            if(quantity >= bookedQuantity)
                "DELIVERED"
            else
                "PARTIAL DELIVERED"
        }
    }
}
