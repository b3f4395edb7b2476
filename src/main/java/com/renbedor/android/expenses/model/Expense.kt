/*
 * Holds one page of an expense listing that Gson fills from snake_case JSON keys, and lets that
 * page travel between Android components as a Parcelable. The Parcel constructor reads the fields
 * in the same order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.renbedor.android.expenses.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Expense (
    @SerializedName("has_error") var hasError: Boolean? = null,
    @SerializedName("current_page") var currentPage: Int? = null,
    @SerializedName("total_page") var totalPage: Int? = null,
    @SerializedName("total_data_count") var totalDataCount: Int? = null,
    @SerializedName("current_page_data_count") var currentPageDataCount: Int? = null,
    @SerializedName("data") var data: MutableList<ExpenseInfoList>? = null
        ):Parcelable {
    constructor(parcel: Parcel):this(){
        // The safe cast `as?` turns a value written as null, or of another type, into null instead
        // of throwing.
        hasError = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        currentPage = parcel.readValue(Int::class.java.classLoader) as? Int
        totalPage = parcel.readValue(Int::class.java.classLoader) as? Int
        totalDataCount = parcel.readValue(Int::class.java.classLoader) as? Int
        currentPageDataCount = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel values are positional, so this order must match the reads in the Parcel
        // constructor.
        parcel.writeValue(hasError)
        parcel.writeValue(currentPage)
        parcel.writeValue(totalPage)
        parcel.writeValue(totalDataCount)
        parcel.writeValue(currentPageDataCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory by this CREATOR name.
     */
    companion object CREATOR : Parcelable.Creator<Expense> {
        override fun createFromParcel(parcel: Parcel): Expense {
            return Expense(parcel)
        }

        override fun newArray(size: Int): Array<Expense?> {
            return arrayOfNulls(size)
        }
    }


}
