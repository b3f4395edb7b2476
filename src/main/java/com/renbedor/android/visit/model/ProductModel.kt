/*
 * A Parcelable product record with descriptive text fields, per-branch account entries and units
 * of measure, used for product lists such as the one the visit view model posts. The thirteen
 * strings are written and read in one fixed order. The two typed lists follow them, and each
 * element is delegated to BranchAccountModel or ProductUnitOfMeasure, so an instance crosses a
 * parcel together with its nested objects.
 */
package com.renbedor.android.visit.model

import android.os.Parcel
import android.os.Parcelable

class ProductModel() : Parcelable {
    var productName:String = ""
    var productCode:String = ""
    var barcode:String = ""
    var description:String = ""
    var brand:String = ""
    var principal:String = ""
    var productGroup:String = ""
    var productFamily:String = ""
    var category:String = ""
    var subCategory:String = ""
    var variant:String = ""
    var size:String = ""
    var indication:String = ""
    var branchList:List<BranchAccountModel> = ArrayList()
    var uom:List<ProductUnitOfMeasure> = ArrayList()

    /**
     * The read order must match writeToParcel field for field; reordering either side shifts every
     * later value into the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        productName = parcel.readString().toString()
        productCode = parcel.readString().toString()
        barcode = parcel.readString().toString()
        description = parcel.readString().toString()
        brand = parcel.readString().toString()
        principal = parcel.readString().toString()
        productGroup = parcel.readString().toString()
        productFamily = parcel.readString().toString()
        category = parcel.readString().toString()
        subCategory = parcel.readString().toString()
        variant = parcel.readString().toString()
        size = parcel.readString().toString()
        indication = parcel.readString().toString()
        // Fills the initializer's ArrayList in place; each BranchAccountModel in turn reads its
        // own uom list, so the nesting is recursive.
        parcel.readTypedList(branchList, BranchAccountModel.CREATOR)
        parcel.readTypedList(uom, ProductUnitOfMeasure.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productCode)
        parcel.writeString(barcode)
        parcel.writeString(description)
        parcel.writeString(brand)
        parcel.writeString(principal)
        parcel.writeString(productGroup)
        parcel.writeString(productFamily)
        parcel.writeString(category)
        parcel.writeString(subCategory)
        parcel.writeString(variant)
        parcel.writeString(size)
        parcel.writeString(indication)
        // writeTypedList writes the list size and then each element's own writeToParcel output,
        // which readTypedList in the parcel constructor reverses.
        parcel.writeTypedList(branchList)
        parcel.writeTypedList(uom)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is also the creator that BranchAccountModel-style readers pass
     * to readTypedList when they rebuild lists of products.
     */
    companion object CREATOR : Parcelable.Creator<ProductModel> {
        override fun createFromParcel(parcel: Parcel): ProductModel {
            return ProductModel(parcel)
        }

        override fun newArray(size: Int): Array<ProductModel?> {
            return arrayOfNulls(size)
        }
    }

}
