/*
 * Holds a return reason with its condition settings. It is Java-serializable so it can be passed
 * whole, and toString shows only the reason text.
 */
package com.renbedor.android.bad_order_management.data

import java.io.Serializable

class BOMReturnReason: Serializable {

    var reason: String? = null
    var reasonId: String? = null
    var conditionCondition: String? = null
    var conditionType: Int = 0
    var conditionAmount: String? = null
    var conditionDuration: String? = null

    /**
     * reason must be set before this is called, because a null reason makes the !! throw
     * NullPointerException.
     */
    override fun toString(): String {
        return reason!!
    }

}
