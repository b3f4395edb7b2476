/*
 * Carries a product's descriptive strings and its list of ProductUom entries, and lets Android
 * pass them between components as a Parcel. The parcel constructor reads fields in the same order
 * that writeToParcel writes them, and the CREATOR companion rebuilds single instances and arrays.
 */
package com.renbedor.android.sales_opportunity

import android.os.Parcel
import android.os.Parcelable

class Product() : Parcelable {
    var productName: String? = ""
    var productCode: String? = ""
    var barcode: String? = ""
    var description: String? = ""
    var brand: String? = ""
    var principal: String? = ""
    var productGroup: String? = ""
    var productFamily: String? = ""
    var category: String? = ""
    var subCategory: String? = ""
    var variant: String? = ""
    var size: String? = ""
    var indication: String? = ""
    var productUoms: List<ProductUom> = ArrayList()

    /**
     * Each read must match the write at the same position below; a field added to only one side
     * shifts every field after it.
     */
    constructor(parcel: Parcel) : this() {
        productName = parcel.readString()
        productCode = parcel.readString()
        barcode = parcel.readString()
        description = parcel.readString()
        brand = parcel.readString()
        principal = parcel.readString()
        productGroup = parcel.readString()
        productFamily = parcel.readString()
        category = parcel.readString()
        subCategory = parcel.readString()
        variant = parcel.readString()
        size = parcel.readString()
        indication = parcel.readString()
        // Elements are rebuilt through ProductUom's CREATOR, so its read order must also match its
        // writes.
        productUoms = parcel.createTypedArrayList(ProductUom)!!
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
        parcel.writeTypedList(productUoms)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so that Product has the static field that Android's
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

}
