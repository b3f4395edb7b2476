/*
 * Describes a deal by its identity, descriptive text, date strings, duration and multiplier
 * counts, plus its condition and reward groups, and lets it cross an Android Parcel. Only the nine
 * scalar fields are written and read; the condition and reward lists are not, so a rebuilt object
 * has them null and displayCondition unassigned.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

class DealsMixed() : Parcelable {
    var id: Int = 0
    var code: String? = null
    var name: String? = null
    var description: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var type: String? = null
    var cumulativeDuration: Int = 0
    var autoFillMultiplier: Int = 0
    /**
     * Reading this before assignment throws, which is the case after unparceling.
     */
    lateinit var displayCondition: List<ConditionGroup>
    var purchaseConditions: List<ConditionGroup>? = null
    var purchaseConditionsV2: List<ConditionGroupV2>? = null
    var rewards: List<RewardGroup>? = null

    enum class LogicalOperator {
        AND,
        OR
    }

    enum class ConditionalOperator {
        GREATER,
        GREATER_OR_EQUAL,
        EQUAL
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; any mismatch shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        code = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        type = parcel.readString()
        cumulativeDuration = parcel.readInt()
        autoFillMultiplier = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeString(type)
        parcel.writeInt(cumulativeDuration)
        parcel.writeInt(autoFillMultiplier)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when rebuilding instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<DealsMixed> {
        override fun createFromParcel(parcel: Parcel): DealsMixed {
            return DealsMixed(parcel)
        }

        override fun newArray(size: Int): Array<DealsMixed?> {
            return arrayOfNulls(size)
        }
    }
}
