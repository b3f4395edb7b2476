/*
 * Holds one sales process for an account together with its stages, and can pass between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new field must go into both at the same position.
 */
package com.renbedor.android.sales_process_stage.model

import android.os.Parcel
import android.os.Parcelable

class SalesProcessModel() : Parcelable {
    var id: Int = 0
    var accountCode : String = ""
    var accountName : String = ""
    var salesProcessCode: String = ""
    var salesProcessName: String = ""
    var salesProcessDesc: String = ""
    var sequential: Boolean = false
    /**
     * Not written to the Parcel, so an object rebuilt through CREATOR has this set to null.
     */
    var salesProcessStageModel: List<SalesProcessStageModel>? = null

    /**
     * Example: accountName "North" and accountCode "A01" give "North - A01".
     */
    fun getAccountCodeName(): String {
        return "$accountName - $accountCode"
    }

     constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        accountCode = parcel.readString().toString()
        accountName = parcel.readString().toString()
        salesProcessCode = parcel.readString().toString()
        salesProcessName = parcel.readString().toString()
        salesProcessDesc = parcel.readString().toString()
        // The boolean travels as a single byte, 1 for true and 0 for false, matching
        // writeToParcel.
        sequential = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(accountCode)
        parcel.writeString(accountName)
        parcel.writeString(salesProcessCode)
        parcel.writeString(salesProcessName)
        parcel.writeString(salesProcessDesc)
        parcel.writeByte(if (sequential) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesProcessModel> {
        override fun createFromParcel(parcel: Parcel): SalesProcessModel {
            return SalesProcessModel(parcel)
        }

        override fun newArray(size: Int): Array<SalesProcessModel?> {
            return arrayOfNulls(size)
        }
    }
}
