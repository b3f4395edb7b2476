/*
 * Carries a stock return document's header fields and its product lines, and derives display text
 * from the total and status. It packs everything into an Android Parcel and unpacks it in the same
 * order. Products are written as a count followed by each product's own parcel form, so the reader
 * knows how many to rebuild.
 */
package com.renbedor.android.sfa2_stock_returns.model

import android.os.Parcel
import android.os.Parcelable

data class StockReturnTransaction(
    val transactionId: Long = 0,
    val documentNumber: String = "",
    val transactionDate: String = "",
    val branchCode: String = "",
    val userId: String = "",
    val status: String = "",
    val totalAmount: Double = 0.0,
    val linesReturned: Int = 0,
    val createdAt: Long = 0,
    val products: List<StockReturnProduct> = emptyList()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readLong(),
        mutableListOf<StockReturnProduct>().apply {
            // The count that writeToParcel wrote comes first. A count of 0 gives an empty list,
            // and each product is then read in turn from the shared parcel position.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(StockReturnProduct.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(transactionId)
        parcel.writeString(documentNumber)
        parcel.writeString(transactionDate)
        parcel.writeString(branchCode)
        parcel.writeString(userId)
        parcel.writeString(status)
        parcel.writeDouble(totalAmount)
        parcel.writeInt(linesReturned)
        parcel.writeLong(createdAt)
        // The size must precede the products, because the parcel constructor relies on it to stop
        // reading after exactly that many entries.
        parcel.writeInt(products.size)
        products.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    // ============================================================================
    // Utility Properties
    // ============================================================================

    val formattedTotalAmount: String
        get() = "$${String.format("%.2f", totalAmount)}"

    val formattedCreatedDate: String
        get() = transactionDate

    /**
     * Case is ignored, so "finalized" also counts. Any other status, including the empty default,
     * gives false.
     */
    val isFinalized: Boolean
        get() = status.equals("FINALIZED", ignoreCase = true)

    /**
     * With a total of 12.5 and 3 lines, this gives "Total: $12.50 | Lines: 3", since it reuses the
     * two-decimal formatting of formattedTotalAmount.
     */
    val summaryText: String
        get() = "Document: $documentNumber | Total: $formattedTotalAmount | Lines: $linesReturned"

    companion object CREATOR : Parcelable.Creator<StockReturnTransaction> {
        override fun createFromParcel(parcel: Parcel): StockReturnTransaction {
            return StockReturnTransaction(parcel)
        }

        override fun newArray(size: Int): Array<StockReturnTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
