/*
 * Holds the details gathered to finalize an order during a visit: the visit itself, document
 * numbers, customer contact, each family of applied deals and discounts, a total discount value
 * and credit settings. Every property is a mutable var with a default, so an instance can be
 * created empty and filled in step by step. Because it is a Parcelable data class, the whole
 * bundle can travel between Android components in an Intent or Bundle.
 */
package com.renbedor.android.upsell.model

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
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so any property added here
 * must have a type Parcelize can write. Equality and copy cover every field. The salesman discount
 * is one non-null AppliedDiscount, not a list. The defaults are empty strings and lists, 0.0,
 * false and a creditStatus of 1.
 */
@Parcelize
data class VaofFinalizeObject (
    var visit: Visit? = null,
    var poNumber : String = "",
    var salesInvoiceNumber : String = "",
    var customerName: String = "",
    var contactDetail: String = "",
    var countSheetNumber: String = "",
    var appliedDeals: List<AppliedDeal> = mutableListOf(),
    var appliedDealsMixed: List<AppliedDealsMixed> = mutableListOf(),
    var appliedFtpDiscounts: List<AppliedFtpDiscount> = mutableListOf(),
    var appliedProductDiscounts: List<AppliedProductDiscount> = mutableListOf(),
    var appliedBrandDiscounts: List<AppliedBrandDiscount> = mutableListOf(),
    var appliedProductFamilyDiscounts: List<AppliedProductFamilyDiscount> = mutableListOf(),
    var appliedProductFamilyAccountDiscounts: List<AppliedProductFamilyAccountDiscount> = mutableListOf(),
    var appliedPrincipalDiscounts: List<AppliedPrincipalDiscount> = mutableListOf(),
    var appliedBranchDiscounts: List<AppliedDiscount> = mutableListOf(),
    var appliedAccountDiscounts: List<AppliedDiscount> = mutableListOf(),
    var appliedAccountClassificationDiscounts: List<AppliedDiscount> = mutableListOf(),
    var appliedSalesmanDiscount: AppliedDiscount = AppliedDiscount(),
    var appliedMixedDiscount: List<MixedDiscount> = mutableListOf(),
    var appliedNewAccountDiscounts: List<NewAccountDiscount> = mutableListOf(),
    var appliedMixedPurchaseMultipleDiscount: List<MixedPurchaseMultipleDiscount> = mutableListOf(),
    var discountValue: Double = 0.0,
    var creditLimitEnable: Boolean = false,
    var creditStatus: Int = 1
) :Parcelable
