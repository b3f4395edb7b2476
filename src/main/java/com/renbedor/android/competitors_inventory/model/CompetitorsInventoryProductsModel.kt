/*
 * Groups the per-week CompetitorsInventoryModel rows of one product under that product's name and
 * code so they can be parceled as a unit. The list is written with writeTypedList and rebuilt with
 * createTypedArrayList using the row type's CREATOR, so each row follows that class's own field
 * order.
 */
package com.renbedor.android.competitors_inventory.model

import android.os.Parcel
import android.os.Parcelable

class CompetitorsInventoryProductsModel(

        val productName: String = "",
        val productCode: String = "",
        val productItems: MutableList<CompetitorsInventoryModel>
) : Parcelable {


    /**
     * A missing list in the parcel becomes an empty list, and null name or code strings become the
     * text "null".
     */
    constructor(parcel: Parcel) : this(
            "${parcel.readString()}",
            "${parcel.readString()}",
            parcel.createTypedArrayList(CompetitorsInventoryModel.CREATOR) ?: arrayListOf()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productName)
        dest.writeString(productCode)
        dest.writeTypedList(productItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompetitorsInventoryProductsModel> {
        override fun createFromParcel(parcel: Parcel): CompetitorsInventoryProductsModel {
            return CompetitorsInventoryProductsModel(parcel)
        }

        override fun newArray(size: Int): Array<CompetitorsInventoryProductsModel?> {
            return arrayOfNulls(size)
        }
    }

}
