/*
 * Bundles a finished order's warehouse, visit, totals, customer entries and all its applied deal
 * and discount groups into one Parcelable value, so it can be written to a Parcel and rebuilt
 * elsewhere. writeToParcel writes each property in constructor order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point the Android framework calls to
 * rebuild an instance. Because values are stored by position, any property that is added, removed
 * or moved must change the same way in the primary constructor, the Parcel constructor and
 * writeToParcel, or every later field is read from the wrong bytes.
 */
package com.renbedor.android.baof_new_layout.model

import android.os.Parcel
import android.os.Parcelable
import com.renbedor.android.deals.AppliedDeal
import com.renbedor.android.deals_mixed.AppliedDealsMixed
import com.renbedor.android.discounts.AppliedBrandDiscount
import com.renbedor.android.discounts.AppliedDiscount
import com.renbedor.android.discounts.AppliedFtpDiscount
import com.renbedor.android.discounts.AppliedPrincipalDiscount
import com.renbedor.android.discounts.AppliedProductDiscount
import com.renbedor.android.discounts.AppliedProductFamilyAccountDiscount
import com.renbedor.android.discounts.AppliedProductFamilyDiscount
import com.renbedor.android.main.Visit
import com.renbedor.android.mixed_discounts.MixedDiscount
import com.renbedor.android.mixed_purchase_multiple_discounts.MixedPurchaseMultipleDiscount
import com.renbedor.android.new_account_discounts.NewAccountDiscount

/**
 * Every property is a mutable var with a default, so a call with no arguments gives empty strings,
 * zero totals and empty lists. As a data class, equals, hashCode and copy cover all
 * primary-constructor properties, and copy shares the same list instances rather than duplicating
 * them.
 */
data class BaofFinalizeObject(
    var warehouseName: String?= "",
    var warehouseCode: String?= "-1",
    var countSheetNumber: String?= "",
    var visit: Visit?= null,
    var grandTotalWithTax: Double= 0.0,
    var grandTotalWithoutTax: Double= 0.0,
    var totalVat: Double= 0.0,
    var orderProtection: Boolean= false,
    var customerName: String?= "",
    var customerContactDetail: String?= "",
    var poNumber: String?= "",
    var notes: String?= "",
    var location: String?= "",
    var requestDeliveryDate: String?= "",
    var cancelDate: String?= "",
    var imageSize: Int= 0,
    var isPrintForDelivery: Boolean= false,
    var appliedDeals: List<AppliedDeal>? = mutableListOf(),
    var appliedDealsMixed: List<AppliedDealsMixed>? = mutableListOf(),
    var appliedFtpDiscounts: List<AppliedFtpDiscount>? = mutableListOf(),
    var appliedProductDiscounts: List<AppliedProductDiscount>? = mutableListOf(),
    var appliedPerProductDiscounts: List<AppliedProductDiscount>? = mutableListOf(),
    var appliedBrandDiscounts: List<AppliedBrandDiscount>? = mutableListOf(),
    var appliedProductFamilyDiscounts: List<AppliedProductFamilyDiscount>? = mutableListOf(),
    var appliedProductFamilyAccountDiscounts: List<AppliedProductFamilyAccountDiscount>? = mutableListOf(),
    var appliedPrincipalDiscounts: List<AppliedPrincipalDiscount>? = mutableListOf(),
    var appliedBranchDiscounts: List<AppliedDiscount>? = mutableListOf(),
    var appliedAccountDiscounts: List<AppliedDiscount>? = mutableListOf(),
    var appliedAccountClassificationDiscounts: List<AppliedDiscount>? = mutableListOf(),
    var appliedSalesmanDiscount: AppliedDiscount? = AppliedDiscount(),
    var appliedMixedDiscount: List<MixedDiscount>? = mutableListOf(),
    var appliedNewAccountDiscounts: List<NewAccountDiscount>? = mutableListOf(),
    var appliedMixedPurchaseMultipleDiscount: List<MixedPurchaseMultipleDiscount>? = mutableListOf(),
    var discountValue: Double = 0.0
): Parcelable {
    // Rebuilds an instance by reading the Parcel by position, so each read must match the type and
    // place of its write in writeToParcel. createTypedArrayList returns ArrayLists, and a list
    // written as null comes back as null rather than empty.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Visit::class.java.classLoader),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(AppliedDeal.CREATOR),
        parcel.createTypedArrayList(AppliedDealsMixed),
        parcel.createTypedArrayList(AppliedFtpDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedProductDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedProductDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedBrandDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedProductFamilyDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedProductFamilyAccountDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedPrincipalDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedDiscount.CREATOR),
        parcel.createTypedArrayList(AppliedDiscount.CREATOR),
        parcel.readParcelable(AppliedDiscount::class.java.classLoader),
        parcel.createTypedArrayList(MixedDiscount),
        parcel.createTypedArrayList(NewAccountDiscount),
        parcel.createTypedArrayList(MixedPurchaseMultipleDiscount),
        parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(warehouseName)
        parcel.writeString(warehouseCode)
        parcel.writeString(countSheetNumber)
        // The Visit is written with its class name, and readParcelable uses Visit's class loader
        // to resolve it. A null visit is written as a null marker and read back as null.
        parcel.writeParcelable(visit, flags)
        parcel.writeDouble(grandTotalWithTax)
        parcel.writeDouble(grandTotalWithoutTax)
        parcel.writeDouble(totalVat)
        // Booleans travel as one byte: true is written as 1 and read back as 1 != 0, which gives
        // true, while false is written as 0 and reads back as false.
        parcel.writeByte(if (orderProtection) 1 else 0)
        parcel.writeString(customerName)
        parcel.writeString(customerContactDetail)
        parcel.writeString(poNumber)
        parcel.writeString(notes)
        parcel.writeString(location)
        parcel.writeString(requestDeliveryDate)
        parcel.writeString(cancelDate)
        parcel.writeInt(imageSize)
        parcel.writeByte(if (isPrintForDelivery) 1 else 0)
        // writeTypedList writes the element count and then each element, or -1 for a null list.
        // createTypedArrayList uses that count to return either null or a list of that size.
        parcel.writeTypedList(appliedDeals)
        parcel.writeTypedList(appliedDealsMixed)
        parcel.writeTypedList(appliedFtpDiscounts)
        parcel.writeTypedList(appliedProductDiscounts)
        // The product and per-product discount lists have the same element type, so only their
        // position tells them apart when read back.
        parcel.writeTypedList(appliedPerProductDiscounts)
        parcel.writeTypedList(appliedBrandDiscounts)
        parcel.writeTypedList(appliedProductFamilyDiscounts)
        parcel.writeTypedList(appliedProductFamilyAccountDiscounts)
        parcel.writeTypedList(appliedPrincipalDiscounts)
        parcel.writeTypedList(appliedBranchDiscounts)
        parcel.writeTypedList(appliedAccountDiscounts)
        parcel.writeTypedList(appliedAccountClassificationDiscounts)
        // The salesman discount is a single Parcelable rather than a list, matching the
        // readParcelable call in the Parcel constructor.
        parcel.writeParcelable(appliedSalesmanDiscount, flags)
        parcel.writeTypedList(appliedMixedDiscount)
        parcel.writeTypedList(appliedNewAccountDiscounts)
        parcel.writeTypedList(appliedMixedPurchaseMultipleDiscount)
        // discountValue is written last and must stay last to match the final readDouble.
        parcel.writeDouble(discountValue)
    }

    // Returns 0 because none of the written values is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the framework looks
    // up when unparceling this class.
    companion object CREATOR : Parcelable.Creator<BaofFinalizeObject> {
        override fun createFromParcel(parcel: Parcel): BaofFinalizeObject {
            return BaofFinalizeObject(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill in.
         */
        override fun newArray(size: Int): Array<BaofFinalizeObject?> {
            return arrayOfNulls(size)
        }
    }
}
