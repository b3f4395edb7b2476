/*
 * Holds the string fields that describe a merchandising display unit under contract, and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order, because a parcel is read back by position. The three
 * getters build label text that starts with a "DETAILS" prefix and hand it to StringUtils with a
 * character range.
 */
package com.renbedor.android.merchandising_display_unit

import android.os.Parcel
import android.os.Parcelable

import com.renbedor.android.util.StringUtils

/**
 * Every field is nullable even though it defaults to "", because the parcel constructor passes in
 * whatever readString returns.
 */
data class MerchandisingDisplayUnit(
        var code: String? = "",
        var contractNumber: String? = "",
        var brands: String? = "",
        var accountCode: String? = "",
        var branchCode: String? = "",
        var location1: String? = "",
        var location2: String? = "",
        var location3: String? = "",
        var location4: String? = "",
        var contractStartDate: String? = "",
        var contractEndDate: String? = "",
        var monthlyRentalAmount: String? = "",
        var height: String? = "",
        var width: String? = "",
        var depth: String? = "",
        var layers: String? = "",
        var bays: String? = "",
        var provider: String? = "",
        var mduAssetNumber: String? = "",
        var mduName: String? = "",
        var mduType: String? = "",
        var mduSize: String? = "",
        var branchName: String? = "",
        var accountName: String? = "") : Parcelable {

    // branchName and accountName are not parceled and keep their defaults
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Writes 22 fields in the order the Parcel constructor reads them back. Adding, removing or
     * reordering a field here without the same change there would shift every later value into the
     * wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(contractNumber)
        parcel.writeString(brands)
        parcel.writeString(accountCode)
        parcel.writeString(branchCode)
        parcel.writeString(location1)
        parcel.writeString(location2)
        parcel.writeString(location3)
        parcel.writeString(location4)
        parcel.writeString(contractStartDate)
        parcel.writeString(contractEndDate)
        parcel.writeString(monthlyRentalAmount)
        parcel.writeString(height)
        parcel.writeString(width)
        parcel.writeString(depth)
        parcel.writeString(layers)
        parcel.writeString(bays)
        parcel.writeString(provider)
        parcel.writeString(mduAssetNumber)
        parcel.writeString(mduName)
        parcel.writeString(mduType)
        parcel.writeString(mduSize)
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors or other special
     * objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives it the static field name that Android looks up to rebuild
     * instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<MerchandisingDisplayUnit> {
        override fun createFromParcel(parcel: Parcel): MerchandisingDisplayUnit {
            return MerchandisingDisplayUnit(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<MerchandisingDisplayUnit?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The range 0 to 7 covers exactly the seven letters of "DETAILS", ending before " : ". A null
     * mduSize is interpolated as the text "null".
     */
    fun getMduSizeDetails(): CharSequence {
        return StringUtils.makePartialBoldText("DETAILS : $mduSize", 0, 7)
    }

    fun getBrandDetails(): CharSequence {
        return StringUtils.makePartialBoldText("DETAILS : $brands", 0, 7)
    }

    fun getMduAssetNumberDetails(): CharSequence {
        return StringUtils.makePartialBoldText("DETAILS : $mduAssetNumber", 0, 7)
    }
}
