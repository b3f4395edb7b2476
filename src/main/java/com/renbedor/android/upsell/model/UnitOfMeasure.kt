/*
 * Holds one unit's prices and conversion value; order defaults to -1.0 and subTotal to 0.0, and
 * both can be reassigned.
 */
package com.renbedor.android.upsell.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnitOfMeasure(
    val uom : String,
    var order : Double = -1.0,
    val listPriceWithTax: Double,
    val listPriceWithoutTax: Double,
    val conversionValue: Double,
    var subTotal: Double = 0.0
): Parcelable
