package com.renbedor.android.accounts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the accounts list: a scheduled, potential or assigned branch with its account,
 * classification, location and address (the 23 columns AccountsRepository selects, in that
 * order), plus what AccountsRepository adds afterwards: sales, discounts, purpose of visit,
 * coordinates and the QuickMap status data.
 * viewType is the row's view_priority (0 = scheduled, 1 = potential, 2 = other branches);
 * branchType is 0 for a branch and 1 for a potential account.
 */
@Parcelize
class Account(
    var viewType: Int = 0,
    var branchType: Int = 0,
    var scheduleReferenceId: String? = null,
    var branchCode: String? = null,
    var branchName: String? = null,
    var branchDescription: String? = null,
    var locationCode: String? = null,
    var accountCode: String? = null,
    var accountName: String? = null,
    var accountClassificationId: Int = 0,
    var accountClassificationCode: String? = null,
    var creditLimit: String? = null,
    var daysCredit: String? = null,
    var accountClassification: String? = null,
    var locationGroup: String? = null,
    var address1: String = "",
    var address2: String = "",
    var address3: String = "",
    var address4: String = "",
    var address5: String = "",
    var street: String = "",
    var barangay: String = "",
    var cityOrMunicipality: String = "",
    var lastTransactionDate: String? = null,
    var vanSales: String? = null,
    var bookingSales: String? = null,
    var discounts: String? = null,
    var purpose: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var quickMapStatus: String? = null,
    /** Meters from the last login location; -1.0 when there is no data. */
    var distanceFromLastLogin: Double = -1.0,
    var lastQuickMapDate: String? = null,
    var isWithinRange: Boolean = false,
    var geofenceThreshold: Double = 0.0,
    var isScheduledForToday: Boolean = false,
    /** Row kind in the adapters: AccountsConstant.ITEM_VIEW_TYPE_DATA or ITEM_VIEW_TYPE_LOADING. */
    var listItemViewType: Int = AccountsConstant.ITEM_VIEW_TYPE_DATA
) : Parcelable {

    val branchTypeLabel: String
        get() = if (branchType == 1) "Potential Account" else "Branch"
}
