/*
 * SalesOpportunity holds one branch and account's codes and names, plus four product lists, and
 * makes the whole object passable through an Android Parcel. The parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them. The CREATOR companion lets the
 * framework rebuild single instances and arrays.
 */
package com.renbedor.android.sales_opportunity

import android.os.Parcel
import android.os.Parcelable

class SalesOpportunity() : Parcelable {

    var branchCode: String? = null
    var branchName: String? = null
    var accountCode: String? = null
    var mustCarryProductList: List<Product>? = null
    var stockAvailabilityProductList: List<Product>? = null
    var dealsProductList: List<Product>? = null
    var promoProductList: List<Product>? = null


    /**
     * Each read must match writeToParcel's order, because swapping two reads would silently put
     * one string into another field.
     */
    constructor(parcel: Parcel) : this() {
        branchCode = parcel.readString()
        branchName = parcel.readString()
        accountCode = parcel.readString()
        // Product serves as the Creator here, so its companion object must implement
        // Parcelable.Creator<Product>.
        mustCarryProductList = parcel.createTypedArrayList(Product)
        stockAvailabilityProductList = parcel.createTypedArrayList(Product)
        dealsProductList = parcel.createTypedArrayList(Product)
        promoProductList = parcel.createTypedArrayList(Product)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(accountCode)
        // writeTypedList marks a null list so that createTypedArrayList gives null back rather
        // than an empty list.
        parcel.writeTypedList(mustCarryProductList)
        parcel.writeTypedList(stockAvailabilityProductList)
        parcel.writeTypedList(dealsProductList)
        parcel.writeTypedList(promoProductList)
    }


    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesOpportunity> {
        override fun createFromParcel(parcel: Parcel) = SalesOpportunity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SalesOpportunity>(size)
    }
}
