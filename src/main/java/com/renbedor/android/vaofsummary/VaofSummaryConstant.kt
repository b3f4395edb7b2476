/*
 * Holds fixed strings for the order summary: two phrases named for the summary header and the
 * selected transaction, and the labels of the summary table's column headers.
 */
package com.renbedor.android.vaofsummary

object VaofSummaryConstant {
    const val VAOF_SUMMARY_HEADER = "van summary header"
    const val VAOF_SUMMARY_SELECTED_TRANSACTION = "vaof summary selected transaction"
    const val HEADER_AUTO_INVOICE = "Auto Invoice"
    const val HEADER_SI_NUMBER = "S.I. Number"
    const val HEADER_PO_NUMBER = "P.O. Number"
    const val HEADER_INVOICE_DATE = "Invoice Date"
    const val HEADER_UPLOADED = "Uploaded"
    const val HEADER_CUSTOMER_NAME = "Customer Name"
    const val HEADER_ACCOUNT_CODE = "Account Code"
    const val HEADER_ACCOUNT_NAME = "Account Name"
    const val HEADER_BRANCH_CODE = "Branch Code"
    const val HEADER_BRANCH_NAME = "Branch Name"
    /**
     * The embedded line breaks split these labels over two or three lines wherever they are shown
     * as text.
     */
    const val HEADER_COLUMN_COUNT_SHEET = "Column Count\nSheet"
    const val HEADER_GRAND_TOTAL_W_TAX = "Grand Total\nwith Tax"
    const val HEADER_DISCOUNT = "Discount"
    const val HEADER_GRAND_TOTAL_W_DISCOUNT_AND_DEDUCTION =
        "Grand Total\nwith Discount\nand Deduction"
}
