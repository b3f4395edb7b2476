/*
 * Carries one applied mixed deal, with the chosen products, the rewards, and the branch, account
 * and visit context, so it can be passed between Android components as a Parcelable. The secondary
 * constructor and writeToParcel read and write the same fields in the same order, with the three
 * typed lists last. CREATOR rebuilds instances from a Parcel. generateUniqueId assigns a fresh
 * identifier when one is needed.
 */
package com.renbedor.android.deals_mixed

import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

class AppliedDealsMixed() : Parcelable {
    var id: Int = 0
    var uniqueId: String? = null
    var dealsMixed: DealsMixed? = null
    var appliedProducts: MutableList<DealsMixedCondition>? = null
    var appliedProductsV2: MutableList<DealsMixedConditionV2>? = null
    var appliedRewards: MutableList<DealsMixedReward>? = null
    var transactionId: String? = null
    var visitId: String? = null
    var branchId: Int = 0
    var branchCode: String? = null
    var branchName: String? = null
    var accountId: Int = 0
    var accountCode: String? = null
    var accountName: String? = null
    var dateReceived: String? = null
    var userId: Int = 0
    var appliedFrom: Int = 0
    var valid: Boolean = false

    /**
     * Reads must follow exactly the order used in writeToParcel, or every later field is misread.
     * The lists are created first because readTypedList fills an existing list rather than
     * returning a new one.
     */
    constructor(parcel: Parcel) : this() {
        appliedProducts = ArrayList()
        appliedProductsV2 = ArrayList()
        appliedRewards = ArrayList()
        id = parcel.readInt()
        uniqueId = parcel.readString()
        // The class loader lets the nested DealsMixed Parcelable be resolved when it is read back.
        dealsMixed = parcel.readParcelable(DealsMixed.CREATOR.javaClass.classLoader)
        transactionId = parcel.readString()
        visitId = parcel.readString()
        branchId = parcel.readInt()
        branchCode = parcel.readString()
        branchName = parcel.readString()
        accountId = parcel.readInt()
        accountCode = parcel.readString()
        accountName = parcel.readString()
        dateReceived = parcel.readString()
        userId = parcel.readInt()
        appliedFrom = parcel.readInt()
        // The Boolean travels as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads as true.
        valid = parcel.readByte() != 0.toByte()
        parcel.readTypedList(appliedProducts!!, DealsMixedCondition.CREATOR)
        parcel.readTypedList(appliedProductsV2!!, DealsMixedConditionV2.CREATOR)
        parcel.readTypedList(appliedRewards!!, DealsMixedReward.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(uniqueId)
        parcel.writeParcelable(dealsMixed, flags)
        parcel.writeString(transactionId)
        parcel.writeString(visitId)
        parcel.writeInt(branchId)
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeInt(accountId)
        parcel.writeString(accountCode)
        parcel.writeString(accountName)
        parcel.writeString(dateReceived)
        parcel.writeInt(userId)
        parcel.writeInt(appliedFrom)
        parcel.writeByte(if (valid) 1 else 0)
        // The three lists are written after all scalar fields, matching the read order in the
        // Parcel constructor.
        parcel.writeTypedList(appliedProducts)
        parcel.writeTypedList(appliedProductsV2)
        parcel.writeTypedList(appliedRewards)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A random UUID with its hyphens removed, so it is 32 hexadecimal characters long.
     */
    fun generateUniqueId() { uniqueId = UUID.randomUUID().toString().replace("-","") }

    companion object CREATOR : Parcelable.Creator<AppliedDealsMixed> {
        override fun createFromParcel(parcel: Parcel): AppliedDealsMixed {
            return AppliedDealsMixed(parcel)
        }

        override fun newArray(size: Int): Array<AppliedDealsMixed?> {
            return arrayOfNulls(size)
        }
    }
}
