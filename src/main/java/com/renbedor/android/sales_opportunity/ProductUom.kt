/*
 * Holds a product code, name, two list prices, an integer tag and conversion fields, and carries
 * them across a Parcel in a fixed field order.
 */
package com.renbedor.android.sales_opportunity

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class ProductUom() : Parcelable {
    var productCode: String? = ""
    var name: String? = ""
    var listPrice: BigDecimal = BigDecimal(-1)
    var listPriceWOTax: BigDecimal = BigDecimal(-1)
    var tag: Int = -1
    var conversionTo: String? = ""
    var conversionFactor: BigDecimal = BigDecimal.ZERO

    /**
     * Reads mirror writeToParcel one for one.
     */
    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString()
        name = parcel.readString()
        // Prices travel as doubles, so precision beyond a double and the original scale are lost;
        // valueOf uses the double's shortest string, so 10.00 comes back as 10.0.
        listPrice = BigDecimal.valueOf(parcel.readDouble())
        listPriceWOTax = BigDecimal.valueOf(parcel.readDouble())
        tag = parcel.readInt()
        conversionTo = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        parcel.writeDouble(listPrice.toDouble())
        parcel.writeDouble(listPriceWOTax.toDouble())
        parcel.writeInt(tag)
        parcel.writeString(conversionTo)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductUom> {
        override fun createFromParcel(parcel: Parcel): ProductUom {
            return ProductUom(parcel)
        }

        override fun newArray(size: Int): Array<ProductUom?> {
            return arrayOfNulls(size)
        }
    }


}
