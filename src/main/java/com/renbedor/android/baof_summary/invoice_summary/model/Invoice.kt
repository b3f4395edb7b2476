/*
 * Holds one invoice read from JSON by Gson and passes it between Android components as a
 * Parcelable. The parcel constructor must read the nine strings and then the item list in exactly
 * the order writeToParcel writes them. Otherwise the values shift into the wrong fields.
 */
package com.renbedor.android.baof_summary.invoice_summary.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * bookingSystemId is filled from the sales_order_number JSON key.
 */
data class Invoice(
    @SerializedName("id")
    var onlineId: String?,

    @SerializedName("system_invoice_number")
    var systemInvoiceNumber: String?,

    @SerializedName("invoice_number")
    var invoiceNumber: String?,

    @SerializedName("invoice_date")
    var invoiceDate: String?,

    @SerializedName("sales_order_number")
    var bookingSystemId: String?,

    @SerializedName("branch_code")
    var branchCode: String?,

    @SerializedName("branch_name")
    var branchName: String?,

    @SerializedName("account_code")
    var accountCode: String?,

    @SerializedName("account_name")
    var accountName: String?,

    @SerializedName("app_invoice_items")
    var items: List<InvoiceItems>?
) : Parcelable {
    /**
     * If a null item list was written, it is read back as null rather than empty.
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
        parcel.createTypedArrayList(InvoiceItems.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(onlineId)
        parcel.writeString(systemInvoiceNumber)
        parcel.writeString(invoiceNumber)
        parcel.writeString(invoiceDate)
        parcel.writeString(bookingSystemId)
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(accountCode)
        parcel.writeString(accountName)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        // Zero means the parcelled content carries no file descriptors.
        return 0
    }

    /**
     * Named CREATOR so Android can find it when it unparcels an Invoice.
     */
    companion object CREATOR : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice {
            return Invoice(parcel)
        }

        override fun newArray(size: Int): Array<Invoice?> {
            return arrayOfNulls(size)
        }
    }
}
