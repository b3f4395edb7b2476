/*
 * Holds one branch's identifiers and account fields, plus six table cells that are attached after
 * construction.
 */
package com.renbedor.android.sales_opportunity

import com.renbedor.android.util.table.DataCell

data class Branch(var branchId: String? = "", var viewPriority: Int? = 0, var branchCode: String = "", var branchName: String = "", var accountId: String? = "", var accountCode: String = "", var accountName: String = "", var accountClassificationId: String? = null, var accountClassificationCode: String? = null) {
    /**
     * These lateinit cells throw if read before they are assigned, and the data-class equals,
     * hashCode and copy ignore them.
     */
    lateinit var cellAccount: DataCell
    lateinit var cellStockAvailability: DataCell
    lateinit var cellTotal: DataCell
    lateinit var cellDeal: DataCell
    lateinit var cellPromo: DataCell
    lateinit var cellMustCarry: DataCell
}
