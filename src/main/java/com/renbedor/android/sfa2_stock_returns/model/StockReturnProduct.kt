/*
 * Data model for one product line in a stock return, holding catalog details plus the user's
 * entry: quantity, reason, image, chosen unit and totals. It is Parcelable: writeToParcel writes
 * every field in constructor order, and CREATOR reads them back in that same order by position, so
 * adding, removing or reordering a field means changing both methods together.
 */
package com.renbedor.android.sfa2_stock_returns.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.util.StringUtils
import java.util.Locale

/**
 * The var fields hold what the user edits. selectedUomPosition defaults to -1, which is outside
 * any index of uoms.
 */
data class StockReturnProduct(
    var productCode: String = "",
    val productName: String = "",
    val description: String = "",
    val category: String = "",
    val productGroup: String = "",
    val barcode: String = "",
    var uom: String = "",
    val price: Double = 0.0,
    val inventoryQuantity: Double = 0.0,
    var isSelected: Boolean = false,
    val brand: String = "",
    val principal: String = "",
    val indication: String = "",
    val keyword: String = "",
    var quantity: Double = 0.0,
    var returnReason: String = "",
    var imagePath: String = "",
    var totalAmount: Double = 0.0,
    var uoms: List<StockReturnProductUom> = emptyList(),
    var selectedUomPosition: Int = -1,
    var total: Double = 0.0,
    var viewType: Int = 1
) : Parcelable {

    /**
     * Prefixes a currency symbol to totalAmount formatted by StringUtils; it does not use the
     * separate total field.
     */
    val formattedTotal: String
        get() = "\u20B1${StringUtils.moneyFormatter(totalAmount)}"

    /**
     * Locale.US keeps a period as the decimal mark whatever the device locale, so quantity 3.0
     * with uom "BOX" gives "3.00 BOX".
     */
    val formattedQuantityWithUom: String
        get() = String.format(
            locale = Locale.US,
            format = "%.2f %s",
            quantity,
            uom
        )

    companion object CREATOR : Parcelable.Creator<StockReturnProduct> {

        override fun createFromParcel(parcel: Parcel): StockReturnProduct {
            // The !! on each readString throws if the parcel holds a null where a string was
            // expected.
            return StockReturnProduct(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                mutableListOf<StockReturnProductUom>().let {
                    // The count comes first, matching writeInt(uoms.size). Each element then reads
                    // its own fields from the same parcel, which moves the position on for the
                    // reads that follow.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        val uom = StockReturnProductUom.CREATOR.createFromParcel(parcel)
                        it.add(uom)
                    }
                    it
                },
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<StockReturnProduct?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productCode)
        parcel.writeString(productName)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(productGroup)
        parcel.writeString(barcode)
        parcel.writeString(uom)
        parcel.writeDouble(price)
        parcel.writeDouble(inventoryQuantity)
        // The Boolean goes in as 1 or 0, and createFromParcel treats any nonzero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(brand)
        parcel.writeString(principal)
        parcel.writeString(indication)
        parcel.writeString(keyword)
        parcel.writeDouble(quantity)
        parcel.writeString(returnReason)
        parcel.writeString(imagePath)
        parcel.writeDouble(totalAmount)
        // The size is written before the elements so the reader knows how many unit records to
        // read.
        parcel.writeInt(uoms.size)
        uoms.forEach { stockReturnProductUom ->
            stockReturnProductUom.writeToParcel(parcel, flags)
        }
        parcel.writeInt(selectedUomPosition)
        parcel.writeDouble(total)
        parcel.writeInt(viewType)
    }
}
