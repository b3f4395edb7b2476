/*
 * Holds the upsell code's shared constants as compile-time values in one companion object: text
 * labels for filters, tag strings, string keys and four integer type codes. Nothing here holds
 * state or runs logic, and callers read the values as UpsellConstant.NAME without an instance.
 */
package com.renbedor.android.upsell.constants

class UpsellConstant {
    /**
     * As const val, each value is copied into calling code at compile time, so a changed value
     * reaches only callers that are rebuilt.
     */
    companion object {
        const val AUDIENCE_MENU_TAG = "Audiences"
        const val EXTRA_PRODUCT_ITEM = "extra_product_item"

        const val FILTER_ALL = "All"
        const val FILTER_MUST_CARRY_SKUS = "Must Carry SKUs"
        const val FILTER_POPULAR_SKUS = "Popular SKUs"
        const val FILTER_PROMOTED_SKUS = "Promoted SKUs"
        const val FILTER_NEW_SKUS = "New SKUs"
        const val FILTER_DIALOG_TAG = "upsell_filter_dialog_tag"
        const val CALCULATOR_TAG = "calculator_tag"
        const val WAREHOUSE_DIALOG_TAG = "upsell_warehouse_dialog_tag"
        const val REVIEW_ORDER_BOTTOM_SHEET_TAG = "review_order_bottom_sheet_tag"
        const val REQUEST_DELIVERY_DATE_TAG = "request_delivery_date_tag"
        const val PO_CANCEL_DATE_TAG = "po_cancel_date_tag"

        const val KEY_UPSELL_BAOF = "key_upsell_baof"
        const val KEY_UPSELL_VAOF = "key_upsell_vaof"
        const val KEY_PO_NUMBER = "key_po_number"
        const val KEY_WAREHOUSE_CODE = "key_warehouse_code"
        const val KEY_WAREHOUSE_NAME = "key_warehouse_name"
        const val KEY_LOCATION = "key_location"
        const val KEY_REQUEST_DELIVERY_DATE = "key_request_delivery_date"
        const val KEY_CANCEL_DATE = "key_cancel_date"
        const val KEY_COUNT_SHEET_NUMBER = "key_count_sheet_number"
        const val KEY_CUSTOMER_NAME = "key_customer_name"
        const val KEY_CUSTOMER_CONTACT_DETAIL = "key_customer_contact_detail"
        const val KEY_NOTES = "key_notes"
        const val KEY_IS_PRINT_FOR_DELIVERY = "key_is_print_for_delivery"
        /**
         * The name and the stored text differ: KEY_SAVED holds "key_already_saved", so any lookup
         * by literal text must use the latter.
         */
        const val KEY_SAVED = "key_already_saved"
        const val KEY_SALES_INVOICE_NUMBER = "key_sales_invoice_number"

        /**
         * The type codes run from 1 to 4, with no zero value.
         */
        const val TYPE_MUST_CARRY = 1
        const val TYPE_POPULAR = 2
        const val TYPE_PROMOTED = 3
        const val TYPE_NEW_PRODUCT = 4
    }
}
