/*
 * Describes a branch parsed by Gson and made Parcelable so it can travel between Android
 * components; itemViewType has no SerializedName, so Gson matches it by its field name.
 */
package com.renbedor.android.counterpart.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Branch(
    @SerializedName("code")
    var branchCode: String? = "",
    @SerializedName("name")
    var branchName: String? = "",
    @SerializedName("account_code")
    var accountCode: String? = "",
    var itemViewType: Int = 0
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, so changing either order breaks
     * the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(accountCode)
        parcel.writeInt(itemViewType)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this CREATOR to rebuild Branch instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Branch> {
        override fun createFromParcel(parcel: Parcel): Branch = Branch(parcel)
        override fun newArray(size: Int): Array<Branch?> = arrayOfNulls(size)
    }
}
