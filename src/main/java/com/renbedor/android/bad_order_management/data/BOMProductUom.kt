/*
 * Holds one unit of measure for a product: its list prices, conversion, quantity, amount, return
 * type, lot and invoice number. It parcels itself so it can travel inside BOMProduct.productUoms.
 * Every BigDecimal is written as its toString text and parsed back with the BigDecimal string
 * constructor, which restores the same value and scale. The three DataCell fields are not
 * parcelled and come back null.
 */
package com.renbedor.android.bad_order_management.data

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.table.DataCell
import java.math.BigDecimal

class BOMProductUom() : Parcelable {

    var productCode:String = ""
    var name:String = ""
    var listPrice:BigDecimal = BigDecimal.ZERO
    var listPriceWOTax:BigDecimal = BigDecimal.ZERO
    var conversionTo:String? = ""
    var conversionFactor:BigDecimal = BigDecimal.ZERO
    var quantity:BigDecimal = BigDecimal.ZERO
    var amount:BigDecimal = BigDecimal.ZERO
    var returnType:String? = ""
    var lotNot:String? = ""
    var invoiceNum:String? = ""

    var cellAmount:DataCell? = null
    var cellInvoiceNum: DataCell? = null
    var cellLotNo: DataCell? = null

    /**
     * Must read in the same order writeToParcel writes. Fields are read by position, so a
     * mismatch shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        productCode = parcel.readString().toString()
        name = parcel.readString().toString()
        // Decimal values are parcelled as their full string form
        listPrice = BigDecimal(parcel.readString().toString())
        listPriceWOTax = BigDecimal(parcel.readString().toString())
        conversionTo = parcel.readString()
        conversionFactor = BigDecimal(parcel.readString().toString())
        quantity = BigDecimal(parcel.readString().toString())
        amount = BigDecimal(parcel.readString().toString())
        returnType = parcel.readString()
        lotNot = parcel.readString().toString()
        invoiceNum = parcel.readString().toString()
    }

    /**
     * This order defines the parcel layout: productCode, name, two prices, conversionTo, three
     * decimals, then returnType, lotNot and invoiceNum.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(name)
        parcel.writeString(listPrice.toString())
        parcel.writeString(listPriceWOTax.toString())
        parcel.writeString(conversionTo)
        // Each decimal keeps its fraction, so a conversionFactor of 0.5 is written as 0.5 and a
        // quantity of 2.5 as 2.5.
        parcel.writeString(conversionFactor.toString())
        parcel.writeString(quantity.toString())
        parcel.writeString(amount.toString())
        parcel.writeString(returnType)
        parcel.writeString(lotNot)
        parcel.writeString(invoiceNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework finds this companion by the name CREATOR when it rebuilds items, including the
     * ones BOMProduct reads through readList.
     */
    companion object CREATOR : Parcelable.Creator<BOMProductUom> {
        override fun createFromParcel(parcel: Parcel): BOMProductUom {
            return BOMProductUom(parcel)
        }

        override fun newArray(size: Int): Array<BOMProductUom?> {
            return arrayOfNulls(size)
        }
    }
}
