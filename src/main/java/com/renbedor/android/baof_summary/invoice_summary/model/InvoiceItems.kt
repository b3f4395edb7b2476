/*
 * Models one invoice line item as parsed by Gson, including a nested list of lot and expiry
 * entries, and makes it Parcelable. writeToParcel writes nine strings followed by a typed list.
 * The Parcel constructor reads them back in exactly that order and hands each nested entry to
 * InvoiceItemLotsAndExpiry.CREATOR. Adding or reordering a field means changing both methods
 * together.
 */
package com.renbedor.android.baof_summary.invoice_summary.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

@SuppressLint("ParcelCreator")
data class InvoiceItems(
        @SerializedName("id")
        var onlineId: String?,
        @SerializedName("system_invoice_number")
        var systemInvoiceNumber: String?,
        @SerializedName("invoice_number")
        var invoiceNumber: String?,
        @SerializedName("product_code")
        var productCode: String?,
        @SerializedName("product_name")
        var productName: String?,
        @SerializedName("quantity_invoiced")
        var quantity: String?,
        @SerializedName("uom")
        var uom: String?,
        @SerializedName("total_price_with_tax")
        var price: String?,
        @SerializedName("lot_number")
        var lotNumber: String?,
        @SerializedName("app_invoice_lot_number_and_expiries")var lotNumberAndExpiry: List<InvoiceItemLotsAndExpiry>?
): Parcelable {
    /**
     * The tenth argument uses createTypedArrayList, which reads the count and entries written by
     * writeTypedList. A null list written there comes back as null, and an empty list comes back
     * as an empty ArrayList.
     */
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
            parcel.createTypedArrayList(InvoiceItemLotsAndExpiry.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(onlineId)
            writeString(systemInvoiceNumber)
            writeString(invoiceNumber)
            writeString(productCode)
            writeString(productName)
            writeString(quantity)
            writeString(uom)
            writeString(price)
            writeString(lotNumber)
            // This must stay last, after the nine strings, so it lines up with the constructor's
            // final createTypedArrayList read.
            writeTypedList(lotNumberAndExpiry)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceItems> {
        override fun createFromParcel(parcel: Parcel): InvoiceItems {
            return InvoiceItems(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceItems?> {
            return arrayOfNulls(size)
        }
    }
}
