/*
 * Carries a discount code and its applied products, serialized through Parcelable. Only code is
 * written to and read from the parcel.
 */
package com.renbedor.android.baof_summary.model

import android.os.Parcel
import android.os.Parcelable

class MixedDiscountAppliedModel(): Parcelable {
    var code: String = ""
    /**
     * The parcel constructor never sets this, so reading it there throws.
     */
    lateinit var productApplied: List<String>

    constructor(parcel: Parcel) : this() {
        // A null read becomes the text "null" through Kotlin's nullable toString.
        code = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MixedDiscountAppliedModel> {
        override fun createFromParcel(parcel: Parcel): MixedDiscountAppliedModel {
            return MixedDiscountAppliedModel(parcel)
        }

        override fun newArray(size: Int): Array<MixedDiscountAppliedModel?> {
            return arrayOfNulls(size)
        }
    }
}
