/*
 * Holds one stage of a sales process, with its tasks, and can be passed as a Parcelable. The
 * Parcel constructor mirrors writeToParcel field by field and ends with sequential and then status
 * as single bytes, so the two methods must change together or every later field is read wrongly.
 */
package com.renbedor.android.sales_process_stage.model

import android.os.Parcel
import android.os.Parcelable

class SalesProcessStageModel() : Parcelable {
    var id: Int = 0
    var salesProcessCode: String = ""
    var salesProcessStage: String = ""
    var salesProcessStageCode: String = ""
    var salesProcessStageName: String = ""
    var salesProcessStageDesc: String = ""
    /**
     * When status is false, a sequential stage holds the adapter's dropdown on this stage.
     */
    var sequential: Boolean = false
    /**
     * False marks an unfinished stage; the adapter preselects the first stage whose status is
     * false.
     */
    var status: Boolean = false
    /**
     * Not parceled, so a copy made through CREATOR has no task list.
     */
    var salesProcessStageTaskModel: List<SalesProcessStageTaskModel>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        salesProcessCode = parcel.readString().toString()
        salesProcessStage = parcel.readString().toString()
        salesProcessStageCode = parcel.readString().toString()
        salesProcessStageName = parcel.readString().toString()
        salesProcessStageDesc = parcel.readString().toString()
        sequential = parcel.readByte() != 0.toByte()
        status = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(salesProcessCode)
        parcel.writeString(salesProcessStage)
        parcel.writeString(salesProcessStageCode)
        parcel.writeString(salesProcessStageName)
        parcel.writeString(salesProcessStageDesc)
        parcel.writeByte(if (sequential) 1 else 0)
        parcel.writeByte(if (status) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesProcessStageModel> {
        override fun createFromParcel(parcel: Parcel): SalesProcessStageModel {
            return SalesProcessStageModel(parcel)
        }

        /**
         * Parcel uses this to read arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<SalesProcessStageModel?> {
            return arrayOfNulls(size)
        }
    }
}
