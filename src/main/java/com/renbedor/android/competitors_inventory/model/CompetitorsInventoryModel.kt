/*
 * Holds one product's competitor inventory figures for a branch and week, keeping the quantities
 * as editable strings. calculateAndStoreWeekSales derives weekSales from the stock fields and
 * writes it into weekXSalesDataCell when that cell is set, so the cell must be attached before the
 * call for the display to update. Parceling writes and reads the eleven constructor values in one
 * fixed order.
 */
package com.renbedor.android.competitors_inventory.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.table.DataCell

data class CompetitorsInventoryModel(
        val branchCode: String = "",
        val productName: String = "",
        val productCode: String = "",
        var beginningInventory: String = "",
        var purchase1: String = "",
        var purchase2: String = "",
        var purchase3: String = "",
        var endingInventory: String = "",
        val weekNumber: Int = 0,
        var weekSales: String = "",
        val date: String = ""
) : Parcelable{

    /**
     * Reads values in exactly the order writeToParcel writes them; a null string read here becomes
     * the text "null" through the string template.
     */
    constructor(parcel: Parcel) : this(
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            parcel.readInt(),
            "${parcel.readString()}",
            "${parcel.readString()}") {
    }

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and the
     * parcel.
     */
    var weekXSalesDataCell : DataCell? = null

    // Week sales = beginning inventory + purchases - ending inventory; a zero result is stored as an empty string.
    fun calculateAndStoreWeekSales(): Double {
        // Blank or non-numeric text counts as 0.0; for example, beginning "10", purchase1 "5",
        // ending "3" and the other fields empty give 12.0, stored as "12.0".
        val beginning = beginningInventory.toDoubleOrNull() ?: 0.0
        val purchase1 = purchase1.toDoubleOrNull() ?: 0.0
        val purchase2 = purchase2.toDoubleOrNull() ?: 0.0
        val purchase3 = purchase3.toDoubleOrNull() ?: 0.0
        val ending = endingInventory.toDoubleOrNull() ?: 0.0

        val result = beginning + purchase1 + purchase2 + purchase3 - ending

        weekSales = if(result == 0.0) "" else result.toString()

        weekXSalesDataCell?.setText(weekSales)

        // Reparses the stored text, so a zero result returns 0.0 from the empty string.
        return weekSales.toDoubleOrNull() ?: 0.0
    }

    /**
     * The write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(branchCode)
        dest.writeString(productName)
        dest.writeString(productCode)
        dest.writeString(beginningInventory)
        dest.writeString(purchase1)
        dest.writeString(purchase2)
        dest.writeString(purchase3)
        dest.writeString(endingInventory)
        dest.writeInt(weekNumber)
        dest.writeString(weekSales)
        dest.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<CompetitorsInventoryModel> {
        override fun createFromParcel(parcel: Parcel): CompetitorsInventoryModel {
            return CompetitorsInventoryModel(parcel)
        }

        override fun newArray(size: Int): Array<CompetitorsInventoryModel?> {
            return arrayOfNulls(size)
        }
    }

}
