/*
 * Asks the user to confirm, then deletes local database rows dated more than six months back,
 * across a long fixed list of tables. Rows in detail tables are removed by matching them to parent
 * rows that are old enough. For that reason each detail table is cleared before its parent, and
 * the parent's own old rows go afterwards. After the last delete, the optional listener's
 * snackBar() is called. Each delete runs on its own with no surrounding transaction, so a failure
 * partway leaves the earlier tables already cleared.
 */
package com.renbedor.android.main

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class ClearDataDialog : DialogFragment() {
    /**
     * Kept as a field only so onCreateDialog can fill it; the dialog is created from it at the end
     * of that method.
     */
    private lateinit var builder: AlertDialog.Builder

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction

        val title = SpannableStringBuilder("Renbedor Warning")
        val fcsWarning = ForegroundColorSpan(Color.RED)
        // The span runs to the title's length, so the whole title is red.
        title.setSpan(fcsWarning, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // requireActivity() throws if the fragment is not attached, so the dialog is only built
        // while an activity hosts it.
        builder = AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage("\nAre you sure to clear data for the past 6 months?\n")
                .setPositiveButton("Ok") { _, _ -> clearTableData() }
                .setNegativeButton("Cancel", null)
        // Create the AlertDialog object and return it
        return builder.create()
    }

    /**
     * Order matters. Every clearRelatedTable call comes before the clearTable call for the parent
     * table it looks up. Once the old parent rows are gone, the subquery finds no ids and the
     * matching detail rows would stay behind. Tables without a parent link are filtered by their
     * own date column instead.
     */
    private fun clearTableData() {
        clearTable("answered_forms_and_surveys", "date_created")
        clearTable("ar_collection_checks", "check_date")
        clearTable("ar_collection_deductions", "document_date")
        clearTable("ar_collection_invoices", "invoice_date")
        clearTable("ar_collections", "invoice_date")
        clearTable("ar_payment_availability_credit_standing", "datetime")
        // Items whose system_id matches an order older than six months by its timestamp are
        // deleted, whatever the items' own dates are.
        clearRelatedTable("baof_assign_to_van_order_items", "system_id", "system_id", "baof_assign_to_van_orders", "timestamp")
        clearTable("baof_assign_to_van_orders", "timestamp")
        clearTable("baof_assign_to_van", "date_requested")
        clearTable("booking_account_order_items", "inserted_datetime")
        clearTable("booking_account_order_informations", "timestamp")
        // Protection items link to their parent by booking_order_protection_info_unique_field
        // against the parent's unique_field, and their age is judged by the parent's
        // delivery_date.
        clearRelatedTable("booking_order_protection_items", "booking_order_protection_info_unique_field", "unique_field", "booking_order_protection_informations", "delivery_date")
        clearTable("booking_order_protection_informations", "delivery_date")
        clearRelatedTable("deals_applied_products", "transaction_id", "transaction_id", "deals_applied", "date_received")
        clearRelatedTable("deals_applied_rewards", "transaction_id", "transaction_id", "deals_applied", "date_received")
        clearTable("deals_applied", "date_received")
        clearRelatedTable("deals_mixed_applied_products", "transaction_id", "transaction_id", "deals_mixed_applied", "date_received")
        clearRelatedTable("deals_mixed_applied_rewards", "transaction_id", "transaction_id", "deals_mixed_applied", "date_received")
        clearTable("deals_mixed_applied", "date_received")
        clearTable("delete_scheduled_branch_requests", "created")
        clearTable("edited_van_account_transactions", "edit_datetime")
        clearTable("field_coaching_operational_process_info", "created")
        clearTable("field_coaching_operational_process_step_scores", "date_done")
        clearTable("field_coaching_sessions", "session_stopped")
        // Six detail tables share fdc_saves as parent, each matched on fdc_id and aged by
        // date_taken; fdc_saves itself is cleared only after all six.
        clearRelatedTable("competitor_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearRelatedTable("image_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearRelatedTable("kpi_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearRelatedTable("market_activity_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearRelatedTable("product_group_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearRelatedTable("product_saves", "fdc_id", "fdc_id", "fdc_saves", "date_taken")
        clearTable("fdc_saves", "date_taken")
        clearTable("field_coaching_custom_form_element_reports", "created")
        clearTable("field_coaching_information_custom_form_reports", "date_created")
        clearRelatedTable("field_execution_answered_form_elements", "visit_id", "visit_id", "field_execution_answered_forms", "datetime")
        clearRelatedTable("field_execution_answered_form_element_standards", "visit_id", "visit_id", "field_execution_answered_forms", "datetime")
        clearRelatedTable("field_execution_answered_form_element_substandards", "visit_id", "visit_id", "field_execution_answered_forms", "datetime")
        clearRelatedTable("field_execution_answered_text_element_standards", "visit_id", "visit_id", "field_execution_answered_forms", "datetime")
        clearTable("field_execution_answered_forms", "datetime")
        clearTable("field_process_report", "date_created")
        clearTable("inventory_count_adjustment_after_items", "selected_date")
        clearTable("inventory_count_adjustment_before_items", "selected_date")
        clearTable("inventory_count_adjustment_informations", "date_created")
        clearTable("inventory_count_informations", "date_created")
        clearTable("inventory_count_items", "selected_date")
        clearTable("product_date_expirations_after_adjustment", "selected_date")
        clearTable("product_date_expirations_before_adjustment", "selected_date")
        clearTable("product_date_expirations", "selected_date")
        clearTable("product_date_expirations_temp", "selected_date")
        clearTable("product_date_manufactured_after_adjustment", "selected_date")
        clearTable("product_date_manufactured_before_adjustment", "selected_date")
        clearTable("product_date_manufactured", "selected_date")
        clearTable("mileage_tracking", "end_date")
        clearRelatedTable("product_deals_applied_products", "transaction_id", "transaction_id", "product_deals_applied", "date_received")
        clearTable("product_deals_applied", "date_received")
        clearTable("rescheduled_branches_requests", "scheduled_date")
        clearTable("sales_actual_current_months", "created")
        clearTable("sales_actuals", "created")
        clearTable("scheduled_branches", "scheduled_date")
        clearTable("scheduled_branches_requests", "scheduled_date")
        clearTable("shelf_management_info", "timestamp")
        clearTable("share_of_shelf_info", "timestamp")
        clearRelatedTable("after_edited_van_account_items", "transaction_id", "transaction_id", "van_account_transactions", "transaction_date")
        clearRelatedTable("before_edited_van_account_items", "transaction_id", "transaction_id", "van_account_transactions", "transaction_date")
        clearRelatedTable("van_account_transaction_items", "transaction_id", "transaction_id", "van_account_transactions", "transaction_date")
        clearTable("van_account_transactions", "transaction_date")
        // Here the child column return_from_trade_transaction_id is matched against the parent's
        // from_van_account_transaction column, not against a column of the same name.
        clearRelatedTable("return_from_trade_trade_products", "return_from_trade_transaction_id", "from_van_account_transaction", "return_from_trade_transactions", "transaction_date")
        clearRelatedTable("return_from_trade_van_products", "return_from_trade_transaction_id", "from_van_account_transaction", "return_from_trade_transactions", "transaction_date")
        clearRelatedTable("return_from_trade_served_products", "return_from_trade_transaction_id", "from_van_account_transaction", "return_from_trade_transactions", "transaction_date")
        clearTable("return_from_trade_transactions", "transaction_date")
        clearTable("van_account_transaction_edit_requests", "transaction_date")
        clearTable("van_account_transaction_deductions", "date_created")
        clearTable("van_account_collections", "date_collected")
        clearTable("user_refunds", "date")
        clearTable("user_expenses", "date")
        clearTable("user_action_logs", "action_date")
        clearTable("tim_general_logistics", "date_entered")
        clearTable("take_picture_image_saves", "timestamp")
        clearTable("sync_logs", "sync_started")
        clearTable("sync_function_logs", "sync_started")
        clearTable("subordinate_location", "timestamp")
        clearTable("tim_product_buffer_stocks", "date_entered")
        clearTable("str_suggested_load", "date_time_inserted")
        clearTable("visit_location_logs", "scheduled_date")
        clearTable("visit_action_logs", "timestamp")
        // Runs only after every delete above has returned; if no listener was set, nothing is
        // shown.
        mListener?.snackBar()
    }

    /**
     * Deletes the rows of tableName whose dateCondition column, cut down to a day, is earlier than
     * the day six months before now; SQLite's date('now') is in UTC.
     */
    private fun clearTable(tableName: String, dateCondition: String) {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        // The comparison is on yyyy-mm-dd strings, which sort in date order, and it is strict. A
        // row dated exactly six months before today equals the cutoff and is kept, while one dated
        // a day earlier is deleted. Time of day is dropped before comparing. Values SQLite cannot
        // parse as a time make strftime return NULL, so those rows are never deleted.
        val condition = "strftime('%Y-%m-%d', $dateCondition) < date('now', '-6 month')"
        db.delete(tableName, condition, null)
    }

    /**
     * Deletes the rows of tableName whose condition column is among the innerSelect values of
     * innerTable rows older than six months by innerDateCondition, using the same cutoff as
     * clearTable.
     */
    private fun clearRelatedTable(
        tableName: String,
        condition: String,
        innerSelect: String,
        innerTable: String,
        innerDateCondition: String
    ) {
        val db = RenbedorDatabase.getInstance(context).writableDatabase
        // Table and column names are pasted straight into the SQL text with no bound arguments, so
        // each must name a table or column that exists in the schema, or the delete throws.
        val whereClause = "$condition IN(SELECT $innerSelect FROM $innerTable WHERE strftime('%Y-%m-%d', $innerDateCondition) < date('now', '-6 month'))"
        db.delete(tableName, whereClause, null)
    }

    /**
     * Set this before the user taps Ok; the listener is read only once, after clearing ends.
     */
    fun setListener(ls: ClearDataSnackBar) {
        mListener = ls
    }

    interface ClearDataSnackBar{
        fun snackBar()
    }
    /**
     * Null until setListener is called; it is not saved with the fragment, so a dialog the system
     * recreates loses it.
     */
    private var mListener: ClearDataSnackBar? = null
}
