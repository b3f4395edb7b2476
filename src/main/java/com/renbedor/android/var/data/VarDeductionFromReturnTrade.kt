/*
 * A mutable return-trade record holding account, branch and warehouse data, a transaction date,
 * totals, item quantities and status flags. It can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle every field in the same order
 * and with matching types. CREATOR is the entry point the framework uses to rebuild single
 * instances and arrays.
 */
package com.renbedor.android.`var`.data

import android.os.Parcel
import android.os.Parcelable

class VarDeductionFromReturnTrade(): Parcelable {
    var uniqueId: String? = null
    var accountCode: String? = null
    var accountName: String? = null
    var branchCode: String? = null
    var branchName: String? = null
    var transactionDate: String? = null
    var grandTotal: Double? = null
    var hasChangeProduct: Boolean = false
    var customerName: String? = null
    var productStatus: Int = 0
    var documentNo: String? = null
    var itemFromTrade: Double? = null
    var itemFromVan: Double? = null
    var warehouseName: String? = null
    var warehouseCode: String? = null
    var uploaded: Boolean = false

    /**
     * Reads mirror writeToParcel field for field. A new field must go in at the same position in
     * both methods, or every later value is read into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        uniqueId = parcel.readString()
        accountCode = parcel.readString()
        accountName = parcel.readString()
        branchCode = parcel.readString()
        branchName = parcel.readString()
        transactionDate = parcel.readString()
        // readValue, paired with writeValue, preserves a null Double. A plain readDouble could not
        // represent null.
        grandTotal = parcel.readValue(Double::class.java.classLoader) as? Double
        // Booleans travel as one byte: 1 for true, 0 for false. Any nonzero byte reads back as
        // true.
        hasChangeProduct = parcel.readByte() != 0.toByte()
        customerName = parcel.readString()
        productStatus = parcel.readInt()
        documentNo = parcel.readString()
        itemFromTrade = parcel.readValue(Double::class.java.classLoader) as? Double
        itemFromVan = parcel.readValue(Double::class.java.classLoader) as? Double
        warehouseName = parcel.readString()
        warehouseCode = parcel.readString()
        uploaded = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uniqueId)
        parcel.writeString(accountCode)
        parcel.writeString(accountName)
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(transactionDate)
        parcel.writeValue(grandTotal)
        parcel.writeByte(if (hasChangeProduct) 1 else 0)
        parcel.writeString(customerName)
        parcel.writeInt(productStatus)
        parcel.writeString(documentNo)
        parcel.writeValue(itemFromTrade)
        parcel.writeValue(itemFromVan)
        parcel.writeString(warehouseName)
        parcel.writeString(warehouseCode)
        parcel.writeByte(if (uploaded) 1 else 0)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<VarDeductionFromReturnTrade> {
        override fun createFromParcel(parcel: Parcel): VarDeductionFromReturnTrade {
            return VarDeductionFromReturnTrade(parcel)
        }

        override fun newArray(size: Int): Array<VarDeductionFromReturnTrade?> {
            return arrayOfNulls(size)
        }
    }


}
