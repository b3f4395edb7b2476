/*
 * Holds one reward of a mixed deal and lets it be passed in a Parcel.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds one reward of a mixed deal and lets it be passed in a Parcel. The Parcel constructor must
 * read the fields in exactly the order and types that writeToParcel writes them. Adding a field
 * therefore means changing both places in step. CREATOR is the hook that Android uses to rebuild
 * instances.
 */
class DealsMixedReward : Parcelable {
    var rewardName: String? = null
    var rewardCode: String? = null
    var quantity = 0
    var uom: String? = null
    var logicalOperator: DealsMixed.LogicalOperator? = null
    var rewardType: RewardType? = null
    var printQuantity = 0

    constructor(parcel: Parcel) {
        rewardName = parcel.readString()
        rewardCode = parcel.readString()
        quantity = parcel.readInt()
        uom = parcel.readString()
        val operator = parcel.readString()
        // Enums travel as their names; a null is written as a null string and read back as null,
        // and valueOf throws on any name the enum lacks.
        logicalOperator = if (operator != null) DealsMixed.LogicalOperator.valueOf(operator) else null
        rewardType = parcel.readString()?.let { RewardType.valueOf(it) }
        printQuantity = parcel.readInt()
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rewardName)
        parcel.writeString(rewardCode)
        parcel.writeInt(quantity)
        parcel.writeString(uom)
        parcel.writeString(if (logicalOperator != null) logicalOperator.toString() else null)
        parcel.writeString(rewardType?.toString())
        parcel.writeInt(printQuantity)
    }

    companion object CREATOR : Parcelable.Creator<DealsMixedReward> {
        override fun createFromParcel(parcel: Parcel): DealsMixedReward {
            return DealsMixedReward(parcel)
        }

        override fun newArray(size: Int): Array<DealsMixedReward?> {
            return arrayOfNulls(size)
        }
    }
}
