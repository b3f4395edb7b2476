/*
 * Holds one product line of a bad-order record as strings for display; only quantity and price may
 * be null.
 */
package com.renbedor.android.bad_order_management.data

class BOMSummaryOfProduct(
    var productName: String = "",
    var uom: String = "",
    var itemCode: String = "",
    var quantity: String? = "",
    var price: String? = "",
    var expiryDate: String = "",
    var returnType: String = "",
    var lotNo: String = "",
    var invoiceNumber: String = ""
)
