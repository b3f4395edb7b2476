/*
 * Sfa2VsoItem holds one item line's code, name, quantity, totals, tax-inclusive and tax-exclusive
 * prices, unit of measure and inventory values, and implements Parcelable so it can travel in
 * Android bundles. The secondary constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds items through it.
 */
package com.renbedor.android.sfa2_vso.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every parameter has a default, so Sfa2VsoItem() builds an empty item.
 */
data class Sfa2VsoItem(
    var itemCode: String = "",
    var shortName: String = "",
    var quantity: Int = -1,
    var total: Double = 0.0,
    var totalWoTax: Double = 0.0,
    var priceWTax: Double = 0.0,
    var priceWoTax: Double = 0.0,
    var uom: String = "",
    var withInventoryCount : Int = -1,
    var withInventory : Int = 0
):
  Parcelable {
  // Reads fields in the same order writeToParcel writes them (uom before the prices)
  constructor(parcel: Parcel) : this(
    itemCode = parcel.readString() ?: "",
    shortName = parcel.readString() ?: "",
    quantity = parcel.readInt(),
    total = parcel.readDouble(),
    totalWoTax = parcel.readDouble(),
    uom = parcel.readString() ?: "",
    priceWTax = parcel.readDouble(),
    priceWoTax = parcel.readDouble(),
    withInventoryCount = parcel.readInt(),
    withInventory = parcel.readInt(),
  ) {
  }

  /**
   * Keep this order identical to the parcel constructor, or every later field is read into the
   * wrong property.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(itemCode)
    parcel.writeString(shortName)
    parcel.writeInt(quantity)
    parcel.writeDouble(total)
    parcel.writeDouble(totalWoTax)
    parcel.writeString (uom)
    parcel.writeDouble(priceWTax)
    parcel.writeDouble(priceWoTax)
    parcel.writeInt (withInventoryCount)
    parcel.writeInt (withInventory)
  }

  /**
   * Zero marks that no file descriptors are written.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
   * unparceling.
   */
  companion object CREATOR : Parcelable.Creator<Sfa2VsoItem> {
    override fun createFromParcel(parcel: Parcel): Sfa2VsoItem {
      return Sfa2VsoItem(parcel)
    }

    /**
     * The returned slots are all null until the caller fills them.
     */
    override fun newArray(size: Int): Array<Sfa2VsoItem?> {
      return arrayOfNulls(size)
    }
  }
}
