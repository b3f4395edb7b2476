/*
 * Holds one task of a sales-process stage together with an account's answer to it (checked flag,
 * notes, time and user), and passes it between Android components as a Parcelable. The Parcel
 * constructor rebuilds an instance by reading the fields in exactly the order writeToParcel writes
 * them, and CREATOR hands that constructor to the framework.
 */
package com.renbedor.android.sales_process_stage.model

import android.os.Parcel
import android.os.Parcelable

class SalesProcessStageTaskModel() : Parcelable {

    var id: Int = 0

    var salesProcessCode: String = ""

    var salesProcessStageCode: String = ""

    var salesProcessStageTaskCode: String = ""

    var salesProcessStageTaskName: String = ""

    var salesProcessStageTaskDesc: String = ""

    var notes: String = ""

    var datetime: String = ""

    var username: String = ""

    var isChecked: Boolean = false

    /**
     * Reads must keep the same order and types as writeToParcel, so a new field has to be added at
     * the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        salesProcessCode = parcel.readString().toString()
        salesProcessStageCode = parcel.readString().toString()
        salesProcessStageTaskCode = parcel.readString().toString()
        salesProcessStageTaskName = parcel.readString().toString()
        salesProcessStageTaskDesc = parcel.readString().toString()
        notes = parcel.readString().toString()
        datetime = parcel.readString().toString()
        username = parcel.readString().toString()
        isChecked = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(salesProcessCode)
        parcel.writeString(salesProcessStageCode)
        parcel.writeString(salesProcessStageTaskCode)
        parcel.writeString(salesProcessStageTaskName)
        parcel.writeString(salesProcessStageTaskDesc)
        parcel.writeString(notes)
        parcel.writeString(datetime)
        parcel.writeString(username)
        // isChecked is written as a byte, 1 for true and 0 for false; on reading, any non-zero
        // byte becomes true.
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesProcessStageTaskModel> {
        override fun createFromParcel(parcel: Parcel): SalesProcessStageTaskModel {
            return SalesProcessStageTaskModel(parcel)
        }

        override fun newArray(size: Int): Array<SalesProcessStageTaskModel?> {
            return arrayOfNulls(size)
        }
    }
}
