/*
 * Holds one lot-and-expiry entry of an invoice item, filled from JSON by Gson through the
 * SerializedName keys and carried between Android components as a Parcelable. The Parcel
 * constructor reads back the five strings in the same order that writeToParcel writes them.
 * CREATOR rebuilds instances from that stream.
 */
package com.renbedor.android.baof_summary.invoice_summary.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class InvoiceItemLotsAndExpiry(
        @SerializedName("id")
        var onlineId: String?,
        @SerializedName("product_code")
        var itemCode: String?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("lot_number")
        var lotNumber: String?,
        @SerializedName("expiry_date")
        var expiry: String?
): Parcelable {
    /**
     * The reads must match writeToParcel field by field. Every field is a nullable String, so
     * swapping two reads would not fail; it would quietly swap their values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(onlineId)
            writeString(itemCode)
            writeString(quantity)
            writeString(lotNumber)
            writeString(expiry)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceItemLotsAndExpiry> {
        override fun createFromParcel(parcel: Parcel): InvoiceItemLotsAndExpiry {
            return InvoiceItemLotsAndExpiry(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceItemLotsAndExpiry?> {
            return arrayOfNulls(size)
        }
    }
}
