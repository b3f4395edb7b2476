/*
 * Holds one branch's record for an initiative: names, codes, communication and implementation
 * status, notes, dates and achieved quantity, all as mutable nullable properties. It implements
 * Parcelable so the record can be passed between Android components inside an Intent or Bundle.
 * writeToParcel flattens the seventeen properties in a fixed order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in exactly that order.
 */
package com.renbedor.android.cycle_initiatives.data

import android.os.Parcel
import android.os.Parcelable

class ListOfBranches: Parcelable {
    /**
     * Starts at 0 on an object built with the no-argument constructor, but is null after
     * unparcelling if null was written.
     */
    var branchOnlineId: Int? = 0
    var branchBranchName: String? = null
    var branchBranchCode: String? = null
    var branchCommunicated: String? = null
    var branchImplemented: String? = null
    var branchSystemId: String? = null
    var branchInitiativeCode: String? = null
    var branchCommunicationNotes: String? = null
    var branchCommunicationDate: String? = null
    var branchQuantityAchievedTarget: String? = null
    var branchImplementationQuantityAchieved: Double? = null
    var branchImplementationNotes: String? = null
    var branchImplementationDate: String? = null
    var branchInitiativeName: String? = null
    var branchInitiativeNumber: String? = null
    var branchInitiativeDescription: String? = null
    var branchInitiativeType: String? = null


    constructor(parcel: Parcel) : this() {
        // writeValue stores a type tag before the value, so a null id survives the round trip; the
        // safe cast gives null instead of throwing if the stored value is not an Int.
        branchOnlineId = parcel.readValue(Int::class.java.classLoader) as? Int
        // Every read must sit in the same position as its matching write, because a Parcel has no
        // field names; adding, removing or reordering a field on only one side shifts every later
        // value.
        branchBranchName = parcel.readString()
        branchBranchCode = parcel.readString()
        branchCommunicated = parcel.readString()
        branchImplemented = parcel.readString()
        branchSystemId = parcel.readString()
        branchInitiativeCode = parcel.readString()
        branchCommunicationNotes = parcel.readString()
        branchCommunicationDate = parcel.readString()
        branchQuantityAchievedTarget = parcel.readString()
        branchImplementationQuantityAchieved = parcel.readValue(Double::class.java.classLoader) as? Double
        branchImplementationNotes = parcel.readString()
        branchImplementationDate = parcel.readString()
        branchInitiativeName = parcel.readString()
        branchInitiativeNumber = parcel.readString()
        branchInitiativeDescription = parcel.readString()
        branchInitiativeType = parcel.readString()
    }

    /**
     * Leaves every property at its default; the Parcel constructor delegates here through this()
     * before filling the fields.
     */
    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable Int and Double go through writeValue, since writeInt and writeDouble take
        // non-null primitives and cannot record a null.
        parcel.writeValue(branchOnlineId)
        parcel.writeString(branchBranchName)
        parcel.writeString(branchBranchCode)
        parcel.writeString(branchCommunicated)
        parcel.writeString(branchImplemented)
        parcel.writeString(branchSystemId)
        parcel.writeString(branchInitiativeCode)
        parcel.writeString(branchCommunicationNotes)
        parcel.writeString(branchCommunicationDate)
        parcel.writeString(branchQuantityAchievedTarget)
        parcel.writeValue(branchImplementationQuantityAchieved)
        parcel.writeString(branchImplementationNotes)
        parcel.writeString(branchImplementationDate)
        parcel.writeString(branchInitiativeName)
        parcel.writeString(branchInitiativeNumber)
        parcel.writeString(branchInitiativeDescription)
        parcel.writeString(branchInitiativeType)
    }

    /**
     * 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android locates the Parcelable.Creator through a
     * static field with that exact name.
     */
    companion object CREATOR : Parcelable.Creator<ListOfBranches> {
        override fun createFromParcel(parcel: Parcel): ListOfBranches {
            return ListOfBranches(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which callers then populate.
         */
        override fun newArray(size: Int): Array<ListOfBranches?> {
            return arrayOfNulls(size)
        }
    }
}
