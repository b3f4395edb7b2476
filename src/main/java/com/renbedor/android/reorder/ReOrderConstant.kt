/*
 * Holds string constants for the reorder screens: argument and saved-state keys, fragment and
 * dialog tags, and filter choices. Being const values in a companion object, they are read as
 * ReOrderConstant.NAME without an instance. Code that writes a value and code that reads it must
 * use the same key, so changing a string stops earlier entries saved under the old one from being
 * found.
 */
package com.renbedor.android.reorder

class ReOrderConstant {

  companion object {
    /**
     * The key strings can differ from the constant names, as here; the string value is what gets
     * stored or looked up.
     */
    const val KEY_RO_BAOF = "key_upsell_baof"
    const val KEY_RO_VAOF = "key_upsell_vaof"
    const val KEY_SALES_INVOICE_NUMBER = "key_sales_invoice_number"
    const val AUDIENCE_MENU_TAG = "Audiences"
    const val CALCULATOR_TAG = "calculator_tag"
    const val KEY_LOCATION = "key_location"
    const val REVIEW_ORDER_BOTTOM_SHEET_TAG = "review_order_bottom_sheet_tag"
    const val FILTER_DIALOG_TAG = "upsell_filter_dialog_tag"
    const val WAREHOUSE_DIALOG_TAG = "upsell_warehouse_dialog_tag"
    const val KEY_WAREHOUSE_CODE = "key_warehouse_code"
    const val KEY_WAREHOUSE_NAME = "key_warehouse_name"
    const val KEY_SAVED = "key_already_saved"

    /**
     * Filter choices are plain words compared as exact strings, so their case and spelling matter.
     */
    const val FILTER_ALL = "All"
    const val FILTER_NAME = "Name"
    const val FILTER_CODE = "Code"
    const val FILTER_CATEGORY = "Category"
    const val FILTER_DESCRIPTION = "Description"

    /**
     * Keys for the saved transaction and order details; several correspond to the receipt strings
     * the builder receives.
     */
    const val KEY_TRANSACTION_SAVED = "transaction_saved"
    const val KEY_ORDER = "key_order"
    const val KEY_CUSTOMER_CONTACT_DETAIL = "key_customer_contact_detail"
    const val KEY_REQUEST_DELIVERY_DATE = "key_request_delivery_date"
    const val KEY_PO_NUMBER = "key_po_number"
    const val KEY_CANCEL_DATE = "key_cancel_date"
    const val KEY_COUNT_SHEET_NUMBER = "key_count_sheet_number"
    const val KEY_NOTES = "key_notes"
    const val KEY_AUTO_GENERATED_ID_SAVED = "auto_generated_id_saved"
    const val KEY_CUSTOMER_NAME = "key_customer_name"
    const val KEY_IS_PRINT_FOR_DELIVERY = "key_is_print_for_delivery"
    const val REQUEST_DELIVERY_DATE_TAG = "request_delivery_date_tag"
    const val PO_CANCEL_DATE_TAG = "po_cancel_date_tag"
  }

}
