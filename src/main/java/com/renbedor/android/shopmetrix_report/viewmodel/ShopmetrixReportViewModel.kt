/*
 * Keeps the report screen's state: a fixed list of five report titles, plus the current visit, the
 * chosen branch and date, a reload flag and a view type that starts at 1. All of it sits in plain
 * fields with no LiveData.
 */
package com.renbedor.android.shopmetrix_report.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.renbedor.android.main.Visit
import com.renbedor.android.shopmetrix_report.model.Branch
import com.renbedor.android.shopmetrix_report.model.Date

class ShopmetrixReportViewModel(application: Application) : AndroidViewModel(application) {
    val items = listOf(
        "Inventory Count Retail Price and Inventory Inputs",
        "Inventory Count Summary",
        "Competitor Price Survey",
        "OOS Summary",
        "Availability Summary"
    )
    var visit: Visit? = null
    var reloadData = false
    var viewType = 1
    var selectedBranch: Branch? = null
    var selectedDate: Date? = null
}
