/*
 * Describes one product as a Parcelable data class whose defaults let it be built from an id
 * alone; of its own properties, only total can be reassigned after construction.
 */
package com.renbedor.android.upsell.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the Parcel code from the constructor properties, so any new property needs a
 * type it can parcel.
 */
@Parcelize
data class ProductItem(
    val id: Int,
    val upsellCode: String = "",
    val activityType: Int = -1,
    val activityName: String = "",
    val activityDesc: String = "",
    val activityImageRes: String = "",
    val productImageRes: String = "",
    val productCode: String = "",
    val productName: String = "",
    val taggingSource: Int = -1,
    val productGroupId: Int = -1,
    val uoms: List<UnitOfMeasure> = emptyList(),
    val productInventory: Double = 0.0,
    var total: Double = 0.0,
    val checkInventory: Boolean = false,
    val hasInventoryError: Boolean = false,
    val isShimmer: Boolean = false
) : Parcelable
