/*
 * A product row that belongs to an activity budget through activityBudgetCode, made Parcelable so
 * it can travel inside ActivityBudget's typed product list.
 */
package com.renbedor.android.activity_budget_monitoring.model

import android.os.Parcel
import android.os.Parcelable

data class ActivityBudgetProducts (
        var onlineId : Int = -1,
        var activityBudgetCode : String? = "",
        var brand : String? = "",
        var productCode : String? = "",
        var productName : String? = ""
) : Parcelable {
    /**
     * Reads the five fields in exactly the order writeToParcel writes them, so changing the order
     * or count in one without the other assigns values to the wrong fields when unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(onlineId)
        parcel.writeString(activityBudgetCode)
        parcel.writeString(brand)
        parcel.writeString(productCode)
        parcel.writeString(productName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that ActivityBudget can pass it to createTypedArrayList
     * when rebuilding its product list.
     */
    companion object CREATOR : Parcelable.Creator<ActivityBudgetProducts> {
        override fun createFromParcel(parcel: Parcel): ActivityBudgetProducts {
            return ActivityBudgetProducts(parcel)
        }

        override fun newArray(size: Int): Array<ActivityBudgetProducts?> {
            return arrayOfNulls(size)
        }
    }
}
