/*
 * Carries one product's categorization (name, code, type, description, account classification code
 * and the mrsl flag) through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * order, five strings then one byte, or fields shift on reading. CREATOR is what the framework
 * calls to rebuild instances.
 */
package com.renbedor.android.baof

import android.os.Parcel
import android.os.Parcelable

class BookingObjectProductCategorization() : Parcelable {
    var productName: String = ""
    var productCode: String = ""
    var typeOfCategorization: String = ""
    var description: String = ""
    var accountClassificationCode: String = ""
    var mrsl: Boolean = false

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes the text "null" through toString(), not an empty string.
        productName = parcel.readString().toString()
        productCode = parcel.readString().toString()
        typeOfCategorization = parcel.readString().toString()
        description = parcel.readString().toString()
        accountClassificationCode = parcel.readString().toString()
        // Written as 1 or 0; any nonzero byte reads as true.
        mrsl = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productCode)
        parcel.writeString(typeOfCategorization)
        parcel.writeString(description)
        parcel.writeString(accountClassificationCode)
        parcel.writeByte(if (mrsl) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<BookingObjectProductCategorization> {
        override fun createFromParcel(parcel: Parcel): BookingObjectProductCategorization {
            return BookingObjectProductCategorization(parcel)
        }

        /**
         * The framework fills the null slots itself.
         */
        override fun newArray(size: Int): Array<BookingObjectProductCategorization?> {
            return arrayOfNulls(size)
        }
    }
}
