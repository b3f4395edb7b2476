/*
 * Holds one initiative's details: name, number, code, type, target, start and end dates, branch
 * count, visit number, and communication and implementation status with notes and dates. The class
 * implements Parcelable so an initiative can be handed between Android screens through an Intent
 * or Bundle. writeToParcel writes the nineteen properties in one fixed sequence, and the Parcel
 * constructor, called from CREATOR.createFromParcel, reads them back in the same sequence.
 */
package com.renbedor.android.cycle_initiatives.data

import android.os.Parcel
import android.os.Parcelable

class ListOfInitiatives : Parcelable {
    /**
     * Defaults to 0 when the object is built in code, but reading from a Parcel can leave it null.
     */
    var initiativeOnlineId: Int? = 0
    var initiativeName:String? = null
    var initiativeNumber:String? = null
    var initiativeDescription:String? = null
    var initiativeCode:String? = null
    var initiativeType:String? = null
    var initiativeQuantityAchievedTarget: String? = null
    var initiativeStartDate:String? = null
    var initiativeEndDate:String? = null
    var initiativeAccountBranchesCount:String? = null
    var initiativeSystemId: String? = null
    var initiativeVisitNumber:String? = null
    var initiativeCommunicated:String? = null
    var initiativeCommunicationNotes:String? = null
    var initiativeCommunicationDate:String? = null
    var initiativeImplemented:String? = null
    /**
     * Unlike the other values, this is a number, so the round trip uses writeValue and readValue
     * instead of the string methods.
     */
    var initiativeImplementationQuantityAchieved: Double? = null
    var initiativeImplementationNotes:String? = null
    var initiativeImplementationDate:String? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed value after its type tag; the as? cast yields null, not an
        // exception, when the stored value is null or not an Int.
        initiativeOnlineId = parcel.readValue(Int::class.java.classLoader) as? Int
        initiativeName = parcel.readString()
        initiativeNumber = parcel.readString()
        initiativeDescription = parcel.readString()
        initiativeCode = parcel.readString()
        initiativeType = parcel.readString()
        // Reads rely only on position, so this line must stay in the same slot as its writeString
        // in writeToParcel or every later field receives the wrong value.
        initiativeQuantityAchievedTarget = parcel.readString()
        initiativeStartDate = parcel.readString()
        initiativeEndDate = parcel.readString()
        initiativeAccountBranchesCount = parcel.readString()
        initiativeSystemId = parcel.readString()
        initiativeVisitNumber = parcel.readString()
        initiativeCommunicated = parcel.readString()
        initiativeCommunicationNotes = parcel.readString()
        initiativeCommunicationDate = parcel.readString()
        initiativeImplemented = parcel.readString()
        initiativeImplementationQuantityAchieved = parcel.readValue(Double::class.java.classLoader) as? Double
        initiativeImplementationNotes = parcel.readString()
        initiativeImplementationDate = parcel.readString()
    }

    /**
     * Leaves all properties at their defaults; the Parcel constructor runs it first through this()
     * and then overwrites each field.
     */
    constructor()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used here because the id is nullable; writeInt would require a non-null
        // value.
        parcel.writeValue(initiativeOnlineId)
        parcel.writeString(initiativeName)
        parcel.writeString(initiativeNumber)
        parcel.writeString(initiativeDescription)
        parcel.writeString(initiativeCode)
        parcel.writeString(initiativeType)
        parcel.writeString(initiativeQuantityAchievedTarget)
        parcel.writeString(initiativeStartDate)
        parcel.writeString(initiativeEndDate)
        parcel.writeString(initiativeAccountBranchesCount)
        parcel.writeString(initiativeSystemId)
        parcel.writeString(initiativeVisitNumber)
        parcel.writeString(initiativeCommunicated)
        parcel.writeString(initiativeCommunicationNotes)
        parcel.writeString(initiativeCommunicationDate)
        parcel.writeString(initiativeImplemented)
        // Written with writeValue so a null quantity is preserved; it must stay at this position
        // to match the readValue in the Parcel constructor.
        parcel.writeValue(initiativeImplementationQuantityAchieved)
        parcel.writeString(initiativeImplementationNotes)
        parcel.writeString(initiativeImplementationDate)
    }

    /**
     * Returning 0 states that no file descriptors are among the contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is required: Android finds the creator through a static field with exactly
     * that name when rebuilding the object.
     */
    companion object CREATOR : Parcelable.Creator<ListOfInitiatives> {
        override fun createFromParcel(parcel: Parcel): ListOfInitiatives {
            return ListOfInitiatives(parcel)
        }

        /**
         * Gives back a null-filled array of the requested length, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<ListOfInitiatives?> {
            return arrayOfNulls(size)
        }
    }
}
