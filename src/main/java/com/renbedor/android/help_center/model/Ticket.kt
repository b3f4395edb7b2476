/*
 * Represents one help-center ticket that Gson fills from the id, title, description, status and
 * created fields. It is Parcelable, so it can be passed between activities in an Intent extra.
 * viewType has no @SerializedName and defaults to TicketListActivity.VIEW_TYPE_DATA.
 */
package com.renbedor.android.help_center.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.help_center.TicketListActivity
import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class Ticket(
    @SerializedName("id")
    var ticketId: Int = -1,

    @SerializedName("title")
    var ticketTitle: String = "",

    @SerializedName("description")
    var ticketDescription: String = "",

    @SerializedName("status")
    var ticketStatus: String = "",

    @SerializedName("created")
    var dateReported: String = "",

    var viewType: Int = TicketListActivity.VIEW_TYPE_DATA
): Parcelable {

    /**
     * With ticketId 42 this gives "Ticket # 42"; an unset id gives "Ticket # -1".
     */
    val ticketLabel: String
        get() = "Ticket # $ticketId"

    /**
     * Every "T" in dateReported becomes a space before DateTimeUtils formats the string.
     */
    val dateReadable: String
        get() = DateTimeUtils.dateTimeStringToReadableFormat(dateReported.replace("T", " "))

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string slot throws
     * at !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ticketId)
        parcel.writeString(ticketTitle)
        parcel.writeString(ticketDescription)
        parcel.writeString(ticketStatus)
        parcel.writeString(dateReported)
        parcel.writeInt(viewType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild Ticket instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(parcel)
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
