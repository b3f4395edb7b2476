/*
 * Holds the header values of one bad order transaction. Every field is text, including the totals
 * and the image count, and each defaults to empty or null-capable empty so it can be built with
 * named arguments.
 */
package com.renbedor.android.bad_order_management.data

class BOMSummary(
    var systemId:String = "",
    var accountName:String = "",
    var accountCode:String = "",
    var branchName:String? = "",
    var branchCode:String? = "",
    var sporNumber:String = "",
    var documentNumber:String = "",
    var transactionDate:String = "",
    var grandTotalWithTax:String = "",
    var grandTotalWithoutTax:String = "",
    var imageCount:String = "",
    var companyName:String? = "",
    var tinNumber:String? = ""
) {

}
