/*
 * Holds one product line of a bad order return, with its units of measure in productUoms, and
 * carries it between Android components through a Parcel. Parcel values are read by position, so
 * the parcel constructor reads fields in exactly the order writeToParcel writes them. The
 * framework calls CREATOR to rebuild an instance. uom, price, invoiceNumber and cellTotal are
 * never written, so a rebuilt copy has them at their defaults.
 */
package com.renbedor.android.bad_order_management.data

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.table.DataCell
import java.math.BigDecimal

class BOMProduct() : Parcelable {

    var productName:String = ""
    var productCode:String = ""
    var barcode:String = ""
    var description:String = ""
    var brand:String? = ""
    var principal:String? = ""
    var productGroup:String = ""
    var productFamily:String = ""
    var category:String = ""
    var subCategory:String = ""
    var variant:String = ""
    var size:String = ""
    var indication:String? = ""
    var expiryDate:String? = ""
    var uom:String = ""
    var price:String = ""
    var invoiceNumber:String = ""
    var total:BigDecimal = BigDecimal.ZERO

    var cellTotal:DataCell? = null

    var productUoms:ArrayList<BOMProductUom> = arrayListOf()

    /**
     * Each non-null String field goes through toString only to fit its non-null type. brand,
     * principal, indication and expiryDate keep a written null as null.
     */
    constructor(parcel: Parcel) : this() {
        productName = parcel.readString().toString()
        productCode = parcel.readString().toString()
        barcode = parcel.readString().toString()
        description = parcel.readString().toString()
        brand = parcel.readString()
        principal = parcel.readString()
        productGroup = parcel.readString().toString()
        productFamily = parcel.readString().toString()
        category = parcel.readString().toString()
        subCategory = parcel.readString().toString()
        variant = parcel.readString().toString()
        size = parcel.readString().toString()
        indication = parcel.readString()
        expiryDate = parcel.readString()
        // The total travels through the parcel as a plain decimal string
        total = BigDecimal(parcel.readString().toString())
        // The list starts empty so readList adds only the parcelled units. The class loader lets
        // each element be rebuilt through BOMProductUom.CREATOR.
        productUoms = arrayListOf()
        parcel.readList(productUoms, BOMProductUom::class.java.classLoader)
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
        parcel.writeString(expiryDate)
        // toPlainString never uses exponent notation, so a total of 1E+3 is written as 1000 and
        // read back by the BigDecimal constructor as 1000.
        parcel.writeString(total.toPlainString())
        parcel.writeList(productUoms)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BOMProduct> {
        override fun createFromParcel(parcel: Parcel): BOMProduct {
            return BOMProduct(parcel)
        }

        override fun newArray(size: Int): Array<BOMProduct?> {
            return arrayOfNulls(size)
        }
    }
}
