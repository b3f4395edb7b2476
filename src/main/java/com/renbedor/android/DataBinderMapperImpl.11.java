package com.renbedor.android;

import android.util.SparseArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Maps layout tag strings to layout resource ids, and integer binding ids to variable names, for
 * androidx data binding. Each table sits in its own nested holder class, so it is built the first
 * time it is used rather than when this mapper is loaded.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Holder for the tag-to-layout table. Java initializes this class, and so runs the static
     * block below, the first time sKeys is read. Class initialization finishes every put before
     * any thread can read the map, and nothing in this file writes to it afterwards.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The capacity of 418 equals the number of entries below. HashMap rounds it up to 512
         * buckets. With the default 0.75 load factor the table doubles to 1024 when the 385th
         * entry goes in, so the static block does one rehash. A tag not listed here gets null from
         * get, not a layout id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(418);

        static {
            // Each key is "layout/" plus the layout file name plus "_0", the tag data binding puts
            // on a bound layout's root view. The value is the matching R.layout id. For example,
            // the tag "layout/activity_account_details_0" looks up
            // R.layout.activity_account_details.
            sKeys.put("layout/activity_account_details_0", com.renbedor.android.R.layout.activity_account_details);
            // Entries run in alphabetical order of layout name. HashMap ignores insertion order,
            // so the order only helps reading, and a new layout may go anywhere in the block.
            sKeys.put("layout/activity_add_branch_schedule_request_0", com.renbedor.android.R.layout.activity_add_branch_schedule_request);
            // Each layout name must appear once. A repeated key would silently replace the earlier
            // value, because put overwrites.
            sKeys.put("layout/activity_add_work_plan_request_0", com.renbedor.android.R.layout.activity_add_work_plan_request);
            // The value names an R.layout field, so deleting or renaming a layout file without
            // changing its line here stops this file from compiling. The key string is never
            // checked, so a key that does not match compiles and simply never matches a tag.
            sKeys.put("layout/activity_asset_information_0", com.renbedor.android.R.layout.activity_asset_information);
            sKeys.put("layout/activity_asset_tracking_0", com.renbedor.android.R.layout.activity_asset_tracking);
            sKeys.put("layout/activity_asset_tracking_history_0", com.renbedor.android.R.layout.activity_asset_tracking_history);
            sKeys.put("layout/activity_asset_tracking_view_details_0", com.renbedor.android.R.layout.activity_asset_tracking_view_details);
            sKeys.put("layout/activity_audit_adjustment_v2_0", com.renbedor.android.R.layout.activity_audit_adjustment_v2);
            sKeys.put("layout/activity_baof_new_layout_finalize_0", com.renbedor.android.R.layout.activity_baof_new_layout_finalize);
            sKeys.put("layout/activity_baof_summary_delivery_status_0", com.renbedor.android.R.layout.activity_baof_summary_delivery_status);
            sKeys.put("layout/activity_baof_summary_detailed_information_0", com.renbedor.android.R.layout.activity_baof_summary_detailed_information);
            sKeys.put("layout/activity_bomfinalize_0", com.renbedor.android.R.layout.activity_bomfinalize);
            sKeys.put("layout/activity_bomsummary_0", com.renbedor.android.R.layout.activity_bomsummary);
            sKeys.put("layout/activity_bomsummary_of_product_0", com.renbedor.android.R.layout.activity_bomsummary_of_product);
            sKeys.put("layout/activity_booking_counterpart_0", com.renbedor.android.R.layout.activity_booking_counterpart);
            sKeys.put("layout/activity_booking_for_the_day_0", com.renbedor.android.R.layout.activity_booking_for_the_day);
            sKeys.put("layout/activity_booking_items_counterpart_0", com.renbedor.android.R.layout.activity_booking_items_counterpart);
            sKeys.put("layout/activity_booking_summary_0", com.renbedor.android.R.layout.activity_booking_summary);
            sKeys.put("layout/activity_branch_map_0", com.renbedor.android.R.layout.activity_branch_map);
            sKeys.put("layout/activity_budget_request_0", com.renbedor.android.R.layout.activity_budget_request);
            sKeys.put("layout/activity_budget_request_view_0", com.renbedor.android.R.layout.activity_budget_request_view);
            sKeys.put("layout/activity_call_completion_and_strike_rate_0", com.renbedor.android.R.layout.activity_call_completion_and_strike_rate);
            sKeys.put("layout/activity_cancelled_booking_0", com.renbedor.android.R.layout.activity_cancelled_booking);
            sKeys.put("layout/activity_change_password_0", com.renbedor.android.R.layout.activity_change_password);
            sKeys.put("layout/activity_cifinalize_0", com.renbedor.android.R.layout.activity_cifinalize);
            sKeys.put("layout/activity_competitors_inventory_0", com.renbedor.android.R.layout.activity_competitors_inventory);
            sKeys.put("layout/activity_current_location_0", com.renbedor.android.R.layout.activity_current_location);
            sKeys.put("layout/activity_cycle_initiatives_answer_form_0", com.renbedor.android.R.layout.activity_cycle_initiatives_answer_form);
            sKeys.put("layout/activity_cycle_initiatives_branches_list_0", com.renbedor.android.R.layout.activity_cycle_initiatives_branches_list);
            sKeys.put("layout/activity_cycle_initiatives_viewing_form_0", com.renbedor.android.R.layout.activity_cycle_initiatives_viewing_form);
            sKeys.put("layout/activity_debug_0", com.renbedor.android.R.layout.activity_debug);
            sKeys.put("layout/activity_expense_approval_0", com.renbedor.android.R.layout.activity_expense_approval);
            sKeys.put("layout/activity_field_data_capture_counterpart_0", com.renbedor.android.R.layout.activity_field_data_capture_counterpart);
            sKeys.put("layout/activity_field_execution_subordinate_0", com.renbedor.android.R.layout.activity_field_execution_subordinate);
            sKeys.put("layout/activity_field_execution_summary_subordinate_0", com.renbedor.android.R.layout.activity_field_execution_summary_subordinate);
            sKeys.put("layout/activity_gas_mileage_tracking_0", com.renbedor.android.R.layout.activity_gas_mileage_tracking);
            sKeys.put("layout/activity_history_logs_0", com.renbedor.android.R.layout.activity_history_logs);
            sKeys.put("layout/activity_inventory_count_counterpart_0", com.renbedor.android.R.layout.activity_inventory_count_counterpart);
            sKeys.put("layout/activity_inventory_count_items_counterpart_0", com.renbedor.android.R.layout.activity_inventory_count_items_counterpart);
            sKeys.put("layout/activity_invoice_summary_0", com.renbedor.android.R.layout.activity_invoice_summary);
            sKeys.put("layout/activity_invoice_summary_items_0", com.renbedor.android.R.layout.activity_invoice_summary_items);
            sKeys.put("layout/activity_layout_shopmetrix_report_0", com.renbedor.android.R.layout.activity_layout_shopmetrix_report);
            sKeys.put("layout/activity_manual_asset_create_0", com.renbedor.android.R.layout.activity_manual_asset_create);
            sKeys.put("layout/activity_mdu_verifications_0", com.renbedor.android.R.layout.activity_mdu_verifications);
            sKeys.put("layout/activity_merchandising_unit_verifications_summary_0", com.renbedor.android.R.layout.activity_merchandising_unit_verifications_summary);
            sKeys.put("layout/activity_mileage_list_0", com.renbedor.android.R.layout.activity_mileage_list);
            sKeys.put("layout/activity_mileage_tracking_0", com.renbedor.android.R.layout.activity_mileage_tracking);
            sKeys.put("layout/activity_notes_counterpart_0", com.renbedor.android.R.layout.activity_notes_counterpart);
            sKeys.put("layout/activity_notes_subordinate_0", com.renbedor.android.R.layout.activity_notes_subordinate);
            sKeys.put("layout/activity_orders_for_delivery_summary_0", com.renbedor.android.R.layout.activity_orders_for_delivery_summary);
            sKeys.put("layout/activity_orders_for_the_day_0", com.renbedor.android.R.layout.activity_orders_for_the_day);
            sKeys.put("layout/activity_outlet_without_orders_0", com.renbedor.android.R.layout.activity_outlet_without_orders);
            sKeys.put("layout/activity_outlets_to_open_0", com.renbedor.android.R.layout.activity_outlets_to_open);
            sKeys.put("layout/activity_outlets_without_booking_0", com.renbedor.android.R.layout.activity_outlets_without_booking);
            sKeys.put("layout/activity_quick_map_input_address_0", com.renbedor.android.R.layout.activity_quick_map_input_address);
            sKeys.put("layout/activity_quickmap_location_review_0", com.renbedor.android.R.layout.activity_quickmap_location_review);
            sKeys.put("layout/activity_redemption_standard_0", com.renbedor.android.R.layout.activity_redemption_standard);
            sKeys.put("layout/activity_report_bug_0", com.renbedor.android.R.layout.activity_report_bug);
            sKeys.put("layout/activity_review_order_0", com.renbedor.android.R.layout.activity_review_order);
            sKeys.put("layout/activity_ro_baof_finalize_0", com.renbedor.android.R.layout.activity_ro_baof_finalize);
            sKeys.put("layout/activity_ro_review_order_0", com.renbedor.android.R.layout.activity_ro_review_order);
            sKeys.put("layout/activity_ro_vaof_finalize_0", com.renbedor.android.R.layout.activity_ro_vaof_finalize);
            sKeys.put("layout/activity_sales_opportunity_summary_0", com.renbedor.android.R.layout.activity_sales_opportunity_summary);
            sKeys.put("layout/activity_schedules_counterpart_0", com.renbedor.android.R.layout.activity_schedules_counterpart);
            sKeys.put("layout/activity_select_branch_0", com.renbedor.android.R.layout.activity_select_branch);
            sKeys.put("layout/activity_sfa2_bso_cross_upsell_0", com.renbedor.android.R.layout.activity_sfa2_bso_cross_upsell);
            sKeys.put("layout/activity_sfa2_bso_order_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_bso_order_breakdown);
            sKeys.put("layout/activity_sfa2_order_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_order_breakdown);
            sKeys.put("layout/activity_sfa2_stock_returns_breakdown_0", com.renbedor.android.R.layout.activity_sfa2_stock_returns_breakdown);
            sKeys.put("layout/activity_sfa2_stock_returns_finalize_0", com.renbedor.android.R.layout.activity_sfa2_stock_returns_finalize);
            sKeys.put("layout/activity_sfa2_vaof_cross_upsell_0", com.renbedor.android.R.layout.activity_sfa2_vaof_cross_upsell);
            sKeys.put("layout/activity_shelf_management_counterpart_0", com.renbedor.android.R.layout.activity_shelf_management_counterpart);
            sKeys.put("layout/activity_shelf_management_subordinate_0", com.renbedor.android.R.layout.activity_shelf_management_subordinate);
            sKeys.put("layout/activity_shopmetrix_inventory_count_0", com.renbedor.android.R.layout.activity_shopmetrix_inventory_count);
            sKeys.put("layout/activity_shopmetrix_report_0", com.renbedor.android.R.layout.activity_shopmetrix_report);
            sKeys.put("layout/activity_shopmetrix_report_ic_summary_0", com.renbedor.android.R.layout.activity_shopmetrix_report_ic_summary);
            sKeys.put("layout/activity_skus_sold_0", com.renbedor.android.R.layout.activity_skus_sold);
            sKeys.put("layout/activity_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.activity_subordinate_schedule_tracker);
            sKeys.put("layout/activity_suggested_order_finalize_0", com.renbedor.android.R.layout.activity_suggested_order_finalize);
            sKeys.put("layout/activity_sync_logs_0", com.renbedor.android.R.layout.activity_sync_logs);
            sKeys.put("layout/activity_take_picture_counterpart_0", com.renbedor.android.R.layout.activity_take_picture_counterpart);
            sKeys.put("layout/activity_ticket_0", com.renbedor.android.R.layout.activity_ticket);
            sKeys.put("layout/activity_ticket_view_0", com.renbedor.android.R.layout.activity_ticket_view);
            sKeys.put("layout/activity_toll_mileage_tracking_0", com.renbedor.android.R.layout.activity_toll_mileage_tracking);
            sKeys.put("layout/activity_upsell_baof_finalize_0", com.renbedor.android.R.layout.activity_upsell_baof_finalize);
            sKeys.put("layout/activity_upsell_product_info_0", com.renbedor.android.R.layout.activity_upsell_product_info);
            sKeys.put("layout/activity_upsell_vaof_finalize_0", com.renbedor.android.R.layout.activity_upsell_vaof_finalize);
            sKeys.put("layout/activity_vaof_call_completion_and_strike_rate_0", com.renbedor.android.R.layout.activity_vaof_call_completion_and_strike_rate);
            sKeys.put("layout/activity_vaof_skus_sold_0", com.renbedor.android.R.layout.activity_vaof_skus_sold);
            sKeys.put("layout/activity_vaof_summary_0", com.renbedor.android.R.layout.activity_vaof_summary);
            sKeys.put("layout/activity_vaof_summary_detailed_information_0", com.renbedor.android.R.layout.activity_vaof_summary_detailed_information);
            sKeys.put("layout/activity_view_privacy_policy_0", com.renbedor.android.R.layout.activity_view_privacy_policy);
            sKeys.put("layout/activity_view_sales_by_per_product_per_category_0", com.renbedor.android.R.layout.activity_view_sales_by_per_product_per_category);
            sKeys.put("layout/activity_work_plan_counterpart_0", com.renbedor.android.R.layout.activity_work_plan_counterpart);
            sKeys.put("layout/audience_branch_item_layout_0", com.renbedor.android.R.layout.audience_branch_item_layout);
            sKeys.put("layout/audience_branch_list_layout_0", com.renbedor.android.R.layout.audience_branch_list_layout);
            sKeys.put("layout/bottom_sheet_renbedor_assistant_0", com.renbedor.android.R.layout.bottom_sheet_renbedor_assistant);
            sKeys.put("layout/container_view_logs_chart_0", com.renbedor.android.R.layout.container_view_logs_chart);
            sKeys.put("layout/controller_buying_outlets_0", com.renbedor.android.R.layout.controller_buying_outlets);
            sKeys.put("layout/controller_landing_page_0", com.renbedor.android.R.layout.controller_landing_page);
            sKeys.put("layout/controller_non_buying_outlets_0", com.renbedor.android.R.layout.controller_non_buying_outlets);
            sKeys.put("layout/controller_schedule_call_list_0", com.renbedor.android.R.layout.controller_schedule_call_list);
            sKeys.put("layout/controller_sfa2_home_dashboard_0", com.renbedor.android.R.layout.controller_sfa2_home_dashboard);
            sKeys.put("layout/controller_sfa2_logged_in_dashboard_0", com.renbedor.android.R.layout.controller_sfa2_logged_in_dashboard);
            sKeys.put("layout/controller_store_landing_page_0", com.renbedor.android.R.layout.controller_store_landing_page);
            sKeys.put("layout/controller_target_for_period_0", com.renbedor.android.R.layout.controller_target_for_period);
            sKeys.put("layout/custom_bom_signature_dialog_0", com.renbedor.android.R.layout.custom_bom_signature_dialog);
            sKeys.put("layout/custom_shelf_notes_dialog_0", com.renbedor.android.R.layout.custom_shelf_notes_dialog);
            sKeys.put("layout/dialog_accounts_0", com.renbedor.android.R.layout.dialog_accounts);
            sKeys.put("layout/dialog_activity_budget_details_0", com.renbedor.android.R.layout.dialog_activity_budget_details);
            sKeys.put("layout/dialog_activity_expense_approval_0", com.renbedor.android.R.layout.dialog_activity_expense_approval);
            sKeys.put("layout/dialog_activity_selector_0", com.renbedor.android.R.layout.dialog_activity_selector);
            sKeys.put("layout/dialog_add_notes_0", com.renbedor.android.R.layout.dialog_add_notes);
            sKeys.put("layout/dialog_baof_print_preview_0", com.renbedor.android.R.layout.dialog_baof_print_preview);
            sKeys.put("layout/dialog_baof_source_warehouse_0", com.renbedor.android.R.layout.dialog_baof_source_warehouse);
            sKeys.put("layout/dialog_bom_input_0", com.renbedor.android.R.layout.dialog_bom_input);
            sKeys.put("layout/dialog_booking_order_suggestion_0", com.renbedor.android.R.layout.dialog_booking_order_suggestion);
            sKeys.put("layout/dialog_branch_name_checker_0", com.renbedor.android.R.layout.dialog_branch_name_checker);
            sKeys.put("layout/dialog_budget_monitoring_information_0", com.renbedor.android.R.layout.dialog_budget_monitoring_information);
            sKeys.put("layout/dialog_compute_and_save_0", com.renbedor.android.R.layout.dialog_compute_and_save);
            // The key follows the layout name exactly as spelled, dialog_counterpar_branches. The
            // lookup is an exact string match, so the key must follow the file name letter for
            // letter.
            sKeys.put("layout/dialog_counterpar_branches_0", com.renbedor.android.R.layout.dialog_counterpar_branches);
            sKeys.put("layout/dialog_counterpart_users_0", com.renbedor.android.R.layout.dialog_counterpart_users);
            sKeys.put("layout/dialog_countsheet_print_0", com.renbedor.android.R.layout.dialog_countsheet_print);
            sKeys.put("layout/dialog_coverage_type_0", com.renbedor.android.R.layout.dialog_coverage_type);
            sKeys.put("layout/dialog_deals_mixed_applied_product_or_reward_0", com.renbedor.android.R.layout.dialog_deals_mixed_applied_product_or_reward);
            sKeys.put("layout/dialog_deals_mixed_details_0", com.renbedor.android.R.layout.dialog_deals_mixed_details);
            sKeys.put("layout/dialog_discount_details_0", com.renbedor.android.R.layout.dialog_discount_details);
            sKeys.put("layout/dialog_dsr_print_preview_0", com.renbedor.android.R.layout.dialog_dsr_print_preview);
            sKeys.put("layout/dialog_fda_0", com.renbedor.android.R.layout.dialog_fda);
            sKeys.put("layout/dialog_fdc_branch_0", com.renbedor.android.R.layout.dialog_fdc_branch);
            sKeys.put("layout/dialog_field_execution_add_product_request_0", com.renbedor.android.R.layout.dialog_field_execution_add_product_request);
            sKeys.put("layout/dialog_field_execution_filter_0", com.renbedor.android.R.layout.dialog_field_execution_filter);
            sKeys.put("layout/dialog_filter_sales_volume_performance_0", com.renbedor.android.R.layout.dialog_filter_sales_volume_performance);
            sKeys.put("layout/dialog_ic_preview_0", com.renbedor.android.R.layout.dialog_ic_preview);
            sKeys.put("layout/dialog_image_zoom_0", com.renbedor.android.R.layout.dialog_image_zoom);
            sKeys.put("layout/dialog_inventory_count_product_status_0", com.renbedor.android.R.layout.dialog_inventory_count_product_status);
            sKeys.put("layout/dialog_inventory_stock_availability_selector_0", com.renbedor.android.R.layout.dialog_inventory_stock_availability_selector);
            sKeys.put("layout/dialog_inventory_valuation_print_preview_0", com.renbedor.android.R.layout.dialog_inventory_valuation_print_preview);
            sKeys.put("layout/dialog_kpi_0", com.renbedor.android.R.layout.dialog_kpi);
            sKeys.put("layout/dialog_market_activity_field_0", com.renbedor.android.R.layout.dialog_market_activity_field);
            sKeys.put("layout/dialog_market_activity_selector_0", com.renbedor.android.R.layout.dialog_market_activity_selector);
            sKeys.put("layout/dialog_month_year_picker_0", com.renbedor.android.R.layout.dialog_month_year_picker);
            sKeys.put("layout/dialog_multiple_image_widget_0", com.renbedor.android.R.layout.dialog_multiple_image_widget);
            sKeys.put("layout/dialog_must_sell_reminder_0", com.renbedor.android.R.layout.dialog_must_sell_reminder);
            sKeys.put("layout/dialog_new_activity_0", com.renbedor.android.R.layout.dialog_new_activity);
            sKeys.put("layout/dialog_non_buying_branches_0", com.renbedor.android.R.layout.dialog_non_buying_branches);
            sKeys.put("layout/dialog_order_suggestion_0", com.renbedor.android.R.layout.dialog_order_suggestion);
            sKeys.put("layout/dialog_picture_taken_0", com.renbedor.android.R.layout.dialog_picture_taken);
            sKeys.put("layout/dialog_product_group_selector_0", com.renbedor.android.R.layout.dialog_product_group_selector);
            sKeys.put("layout/dialog_product_image_0", com.renbedor.android.R.layout.dialog_product_image);
            sKeys.put("layout/dialog_product_selector_0", com.renbedor.android.R.layout.dialog_product_selector);
            sKeys.put("layout/dialog_product_servicing_note_0", com.renbedor.android.R.layout.dialog_product_servicing_note);
            sKeys.put("layout/dialog_qr_code_0", com.renbedor.android.R.layout.dialog_qr_code);
            sKeys.put("layout/dialog_reorder_print_preview_0", com.renbedor.android.R.layout.dialog_reorder_print_preview);
            sKeys.put("layout/dialog_report_progress_0", com.renbedor.android.R.layout.dialog_report_progress);
            sKeys.put("layout/dialog_sales_process_task_0", com.renbedor.android.R.layout.dialog_sales_process_task);
            sKeys.put("layout/dialog_search_and_select_quickmap_0", com.renbedor.android.R.layout.dialog_search_and_select_quickmap);
            sKeys.put("layout/dialog_select_copy_0", com.renbedor.android.R.layout.dialog_select_copy);
            sKeys.put("layout/dialog_sfa2_logged_in_dashboard_create_order_0", com.renbedor.android.R.layout.dialog_sfa2_logged_in_dashboard_create_order);
            sKeys.put("layout/dialog_shelf_management_brand_competitors_0", com.renbedor.android.R.layout.dialog_shelf_management_brand_competitors);
            sKeys.put("layout/dialog_shelf_management_counterpart_0", com.renbedor.android.R.layout.dialog_shelf_management_counterpart);
            sKeys.put("layout/dialog_shopmetrix_branch_0", com.renbedor.android.R.layout.dialog_shopmetrix_branch);
            sKeys.put("layout/dialog_show_document_file_0", com.renbedor.android.R.layout.dialog_show_document_file);
            sKeys.put("layout/dialog_smx_account_group_0", com.renbedor.android.R.layout.dialog_smx_account_group);
            sKeys.put("layout/dialog_smx_branch_0", com.renbedor.android.R.layout.dialog_smx_branch);
            sKeys.put("layout/dialog_smx_date_picker_0", com.renbedor.android.R.layout.dialog_smx_date_picker);
            sKeys.put("layout/dialog_smx_select_team_0", com.renbedor.android.R.layout.dialog_smx_select_team);
            sKeys.put("layout/dialog_smx_select_user_0", com.renbedor.android.R.layout.dialog_smx_select_user);
            sKeys.put("layout/dialog_subordinate_share_of_shelf_info_0", com.renbedor.android.R.layout.dialog_subordinate_share_of_shelf_info);
            sKeys.put("layout/dialog_subordinate_shelf_management_info_0", com.renbedor.android.R.layout.dialog_subordinate_shelf_management_info);
            sKeys.put("layout/dialog_summary_of_call_0", com.renbedor.android.R.layout.dialog_summary_of_call);
            sKeys.put("layout/dialog_sync_complete_simple_message_0", com.renbedor.android.R.layout.dialog_sync_complete_simple_message);
            sKeys.put("layout/dialog_sync_progress_0", com.renbedor.android.R.layout.dialog_sync_progress);
            sKeys.put("layout/dialog_universal_search_filter_0", com.renbedor.android.R.layout.dialog_universal_search_filter);
            sKeys.put("layout/dialog_vaof_order_suggestion_0", com.renbedor.android.R.layout.dialog_vaof_order_suggestion);
            sKeys.put("layout/dialog_vaof_product_image_0", com.renbedor.android.R.layout.dialog_vaof_product_image);
            sKeys.put("layout/dialog_vaof_product_knowledge_0", com.renbedor.android.R.layout.dialog_vaof_product_knowledge);
            sKeys.put("layout/dialog_vaof_product_order_0", com.renbedor.android.R.layout.dialog_vaof_product_order);
            sKeys.put("layout/dialog_vaof_product_view_pager_0", com.renbedor.android.R.layout.dialog_vaof_product_view_pager);
            sKeys.put("layout/dialog_view_mapped_location_details_layout_0", com.renbedor.android.R.layout.dialog_view_mapped_location_details_layout);
            sKeys.put("layout/dialog_visit_summary_share_0", com.renbedor.android.R.layout.dialog_visit_summary_share);
            sKeys.put("layout/element_asset_form_0", com.renbedor.android.R.layout.element_asset_form);
            sKeys.put("layout/element_asset_form_element_0", com.renbedor.android.R.layout.element_asset_form_element);
            sKeys.put("layout/element_buying_outlets_progress_0", com.renbedor.android.R.layout.element_buying_outlets_progress);
            sKeys.put("layout/element_fex_element_subordinate_container_0", com.renbedor.android.R.layout.element_fex_element_subordinate_container);
            sKeys.put("layout/element_home_dashboard_target_0", com.renbedor.android.R.layout.element_home_dashboard_target);
            sKeys.put("layout/element_search_toolbar_sfa2_0", com.renbedor.android.R.layout.element_search_toolbar_sfa2);
            sKeys.put("layout/element_summary_of_call_steps_0", com.renbedor.android.R.layout.element_summary_of_call_steps);
            sKeys.put("layout/element_sync_group_progress_0", com.renbedor.android.R.layout.element_sync_group_progress);
            sKeys.put("layout/element_target_for_period_progress_0", com.renbedor.android.R.layout.element_target_for_period_progress);
            sKeys.put("layout/elements_finalizing_buttons_v2_0", com.renbedor.android.R.layout.elements_finalizing_buttons_v2);
            sKeys.put("layout/elements_finalizing_buttons_v3_0", com.renbedor.android.R.layout.elements_finalizing_buttons_v3);
            sKeys.put("layout/elements_menu_buttons_v4_0", com.renbedor.android.R.layout.elements_menu_buttons_v4);
            sKeys.put("layout/elements_save_button_0", com.renbedor.android.R.layout.elements_save_button);
            sKeys.put("layout/elements_search_toolbar_0", com.renbedor.android.R.layout.elements_search_toolbar);
            sKeys.put("layout/fragment_accounts_0", com.renbedor.android.R.layout.fragment_accounts);
            sKeys.put("layout/fragment_activity_budget_monitoring_0", com.renbedor.android.R.layout.fragment_activity_budget_monitoring);
            sKeys.put("layout/fragment_asset_tracking_0", com.renbedor.android.R.layout.fragment_asset_tracking);
            sKeys.put("layout/fragment_attendance_tracker_0", com.renbedor.android.R.layout.fragment_attendance_tracker);
            sKeys.put("layout/fragment_bad_order_management_main_0", com.renbedor.android.R.layout.fragment_bad_order_management_main);
            sKeys.put("layout/fragment_baof_main_0", com.renbedor.android.R.layout.fragment_baof_main);
            sKeys.put("layout/fragment_booking_orders_0", com.renbedor.android.R.layout.fragment_booking_orders);
            sKeys.put("layout/fragment_competitors_inventory_0", com.renbedor.android.R.layout.fragment_competitors_inventory);
            sKeys.put("layout/fragment_contact_report_0", com.renbedor.android.R.layout.fragment_contact_report);
            sKeys.put("layout/fragment_counterpart_0", com.renbedor.android.R.layout.fragment_counterpart);
            sKeys.put("layout/fragment_countsheet_details_0", com.renbedor.android.R.layout.fragment_countsheet_details);
            sKeys.put("layout/fragment_cycle_initiatives_main_0", com.renbedor.android.R.layout.fragment_cycle_initiatives_main);
            sKeys.put("layout/fragment_daily_sales_report_0", com.renbedor.android.R.layout.fragment_daily_sales_report);
            sKeys.put("layout/fragment_deals_mixed_main_0", com.renbedor.android.R.layout.fragment_deals_mixed_main);
            sKeys.put("layout/fragment_discount_0", com.renbedor.android.R.layout.fragment_discount);
            sKeys.put("layout/fragment_field_data_archive_0", com.renbedor.android.R.layout.fragment_field_data_archive);
            sKeys.put("layout/fragment_field_data_capture_0", com.renbedor.android.R.layout.fragment_field_data_capture);
            sKeys.put("layout/fragment_geographic_upsell_0", com.renbedor.android.R.layout.fragment_geographic_upsell);
            sKeys.put("layout/fragment_help_center_main_0", com.renbedor.android.R.layout.fragment_help_center_main);
            sKeys.put("layout/fragment_home_0", com.renbedor.android.R.layout.fragment_home);
            sKeys.put("layout/fragment_individual_sales_performance_0", com.renbedor.android.R.layout.fragment_individual_sales_performance);
            sKeys.put("layout/fragment_inventory_valuation_main_0", com.renbedor.android.R.layout.fragment_inventory_valuation_main);
            sKeys.put("layout/fragment_log_in_to_visit_map_0", com.renbedor.android.R.layout.fragment_log_in_to_visit_map);
            sKeys.put("layout/fragment_loyalty_tab_0", com.renbedor.android.R.layout.fragment_loyalty_tab);
            sKeys.put("layout/fragment_mapped_locations_0", com.renbedor.android.R.layout.fragment_mapped_locations);
            sKeys.put("layout/fragment_mdu_0", com.renbedor.android.R.layout.fragment_mdu);
            sKeys.put("layout/fragment_missed_top_sku_upsell_0", com.renbedor.android.R.layout.fragment_missed_top_sku_upsell);
            sKeys.put("layout/fragment_not_set_in_ems_0", com.renbedor.android.R.layout.fragment_not_set_in_ems);
            sKeys.put("layout/fragment_performance_0", com.renbedor.android.R.layout.fragment_performance);
            sKeys.put("layout/fragment_plan_calls_0", com.renbedor.android.R.layout.fragment_plan_calls);
            sKeys.put("layout/fragment_plan_subordinate_plan_0", com.renbedor.android.R.layout.fragment_plan_subordinate_plan);
            sKeys.put("layout/fragment_product_catalog_0", com.renbedor.android.R.layout.fragment_product_catalog);
            sKeys.put("layout/fragment_product_servicing_0", com.renbedor.android.R.layout.fragment_product_servicing);
            sKeys.put("layout/fragment_products_main_0", com.renbedor.android.R.layout.fragment_products_main);
            // A name that already ends in a digit still gets the "_0" suffix: fragment_quick_map_2
            // becomes "layout/fragment_quick_map_2_0". Only the last "_0" is added here; the "_2"
            // belongs to the layout name.
            sKeys.put("layout/fragment_quick_map_2_0", com.renbedor.android.R.layout.fragment_quick_map_2);
            sKeys.put("layout/fragment_redemption_program_0", com.renbedor.android.R.layout.fragment_redemption_program);
            sKeys.put("layout/fragment_reorder_0", com.renbedor.android.R.layout.fragment_reorder);
            sKeys.put("layout/fragment_reports_main_0", com.renbedor.android.R.layout.fragment_reports_main);
            sKeys.put("layout/fragment_reports_vaof_main_0", com.renbedor.android.R.layout.fragment_reports_vaof_main);
            sKeys.put("layout/fragment_sales_impact_0", com.renbedor.android.R.layout.fragment_sales_impact);
            sKeys.put("layout/fragment_sales_opportunity_main_0", com.renbedor.android.R.layout.fragment_sales_opportunity_main);
            sKeys.put("layout/fragment_sales_performance_report_0", com.renbedor.android.R.layout.fragment_sales_performance_report);
            sKeys.put("layout/fragment_sales_process_stage_main_0", com.renbedor.android.R.layout.fragment_sales_process_stage_main);
            sKeys.put("layout/fragment_sales_volume_performance_0", com.renbedor.android.R.layout.fragment_sales_volume_performance);
            sKeys.put("layout/fragment_sfa2_baof_main_0", com.renbedor.android.R.layout.fragment_sfa2_baof_main);
            sKeys.put("layout/fragment_sfa2_baof_tab_0", com.renbedor.android.R.layout.fragment_sfa2_baof_tab);
            sKeys.put("layout/fragment_sfa2_daily_sales_report_0", com.renbedor.android.R.layout.fragment_sfa2_daily_sales_report);
            sKeys.put("layout/fragment_sfa2_login_to_visit_0", com.renbedor.android.R.layout.fragment_sfa2_login_to_visit);
            sKeys.put("layout/fragment_sfa2_order_breakdown_0", com.renbedor.android.R.layout.fragment_sfa2_order_breakdown);
            sKeys.put("layout/fragment_sfa2_quick_map_main_0", com.renbedor.android.R.layout.fragment_sfa2_quick_map_main);
            sKeys.put("layout/fragment_sfa2_stock_returns_0", com.renbedor.android.R.layout.fragment_sfa2_stock_returns);
            sKeys.put("layout/fragment_sfa2_stock_returns_tab_0", com.renbedor.android.R.layout.fragment_sfa2_stock_returns_tab);
            sKeys.put("layout/fragment_sfa2_vaof_cross_upsell_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_cross_upsell);
            sKeys.put("layout/fragment_sfa2_vaof_main_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_main);
            sKeys.put("layout/fragment_sfa2_vaof_tab_0", com.renbedor.android.R.layout.fragment_sfa2_vaof_tab);
            sKeys.put("layout/fragment_shopmetrix_compliance_report_0", com.renbedor.android.R.layout.fragment_shopmetrix_compliance_report);
            sKeys.put("layout/fragment_shopmetrix_ic_transfer_in_0", com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_in);
            sKeys.put("layout/fragment_shopmetrix_ic_transfer_out_0", com.renbedor.android.R.layout.fragment_shopmetrix_ic_transfer_out);
            sKeys.put("layout/fragment_sold_items_0", com.renbedor.android.R.layout.fragment_sold_items);
            sKeys.put("layout/fragment_sticker_tab_0", com.renbedor.android.R.layout.fragment_sticker_tab);
            sKeys.put("layout/fragment_sts_main_0", com.renbedor.android.R.layout.fragment_sts_main);
            sKeys.put("layout/fragment_subordinate_main_0", com.renbedor.android.R.layout.fragment_subordinate_main);
            sKeys.put("layout/fragment_suggested_order_main_0", com.renbedor.android.R.layout.fragment_suggested_order_main);
            sKeys.put("layout/fragment_upsell_0", com.renbedor.android.R.layout.fragment_upsell);
            sKeys.put("layout/fragment_vaof_geographic_upsell_0", com.renbedor.android.R.layout.fragment_vaof_geographic_upsell);
            sKeys.put("layout/fragment_vaof_missed_top_sku_upsell_0", com.renbedor.android.R.layout.fragment_vaof_missed_top_sku_upsell);
            sKeys.put("layout/fragment_vaof_new_layout_0", com.renbedor.android.R.layout.fragment_vaof_new_layout);
            sKeys.put("layout/fragment_visit_main_0", com.renbedor.android.R.layout.fragment_visit_main);
            sKeys.put("layout/fragment_visit_pass_0", com.renbedor.android.R.layout.fragment_visit_pass);
            sKeys.put("layout/fragment_visit_schedule_maps_0", com.renbedor.android.R.layout.fragment_visit_schedule_maps);
            sKeys.put("layout/fragment_visit_summary_0", com.renbedor.android.R.layout.fragment_visit_summary);
            sKeys.put("layout/fragment_work_plan_0", com.renbedor.android.R.layout.fragment_work_plan);
            sKeys.put("layout/item_incomplete_product_0", com.renbedor.android.R.layout.item_incomplete_product);
            sKeys.put("layout/item_product_catalog_0", com.renbedor.android.R.layout.item_product_catalog);
            sKeys.put("layout/item_stock_returns_breakdown_product_0", com.renbedor.android.R.layout.item_stock_returns_breakdown_product);
            sKeys.put("layout/item_stock_returns_product_0", com.renbedor.android.R.layout.item_stock_returns_product);
            sKeys.put("layout/layout_deals_qualified_count_0", com.renbedor.android.R.layout.layout_deals_qualified_count);
            sKeys.put("layout/layout_no_internet_0", com.renbedor.android.R.layout.layout_no_internet);
            sKeys.put("layout/list_accounts_view_0", com.renbedor.android.R.layout.list_accounts_view);
            sKeys.put("layout/list_activity_budget_monitoring_0", com.renbedor.android.R.layout.list_activity_budget_monitoring);
            sKeys.put("layout/list_activity_expense_approval_0", com.renbedor.android.R.layout.list_activity_expense_approval);
            sKeys.put("layout/list_asset_tracking_0", com.renbedor.android.R.layout.list_asset_tracking);
            sKeys.put("layout/list_baof_geographic_upsell_0", com.renbedor.android.R.layout.list_baof_geographic_upsell);
            sKeys.put("layout/list_baof_items_0", com.renbedor.android.R.layout.list_baof_items);
            sKeys.put("layout/list_baof_must_sell_reminder_0", com.renbedor.android.R.layout.list_baof_must_sell_reminder);
            sKeys.put("layout/list_baof_new_source_warehouse_0", com.renbedor.android.R.layout.list_baof_new_source_warehouse);
            sKeys.put("layout/list_baof_sku_upsell_0", com.renbedor.android.R.layout.list_baof_sku_upsell);
            sKeys.put("layout/list_baof_source_warehouse_0", com.renbedor.android.R.layout.list_baof_source_warehouse);
            sKeys.put("layout/list_branches_layout_0", com.renbedor.android.R.layout.list_branches_layout);
            sKeys.put("layout/list_brand_selector_0", com.renbedor.android.R.layout.list_brand_selector);
            sKeys.put("layout/list_budget_requested_view_0", com.renbedor.android.R.layout.list_budget_requested_view);
            sKeys.put("layout/list_category_selector_0", com.renbedor.android.R.layout.list_category_selector);
            sKeys.put("layout/list_competitor_selector_0", com.renbedor.android.R.layout.list_competitor_selector);
            sKeys.put("layout/list_counterpart_branch_0", com.renbedor.android.R.layout.list_counterpart_branch);
            sKeys.put("layout/list_counterpart_user_0", com.renbedor.android.R.layout.list_counterpart_user);
            sKeys.put("layout/list_cycle_initiatives_0", com.renbedor.android.R.layout.list_cycle_initiatives);
            sKeys.put("layout/list_cycle_initiatives_branches_0", com.renbedor.android.R.layout.list_cycle_initiatives_branches);
            sKeys.put("layout/list_fdc_branch_0", com.renbedor.android.R.layout.list_fdc_branch);
            sKeys.put("layout/list_fex_subordinate_multi_level_0", com.renbedor.android.R.layout.list_fex_subordinate_multi_level);
            sKeys.put("layout/list_fex_subordinate_multichoice_0", com.renbedor.android.R.layout.list_fex_subordinate_multichoice);
            sKeys.put("layout/list_fex_subordinate_number_0", com.renbedor.android.R.layout.list_fex_subordinate_number);
            sKeys.put("layout/list_fex_subordinate_single_choice_0", com.renbedor.android.R.layout.list_fex_subordinate_single_choice);
            sKeys.put("layout/list_fex_subordinate_text_0", com.renbedor.android.R.layout.list_fex_subordinate_text);
            sKeys.put("layout/list_field_data_archive_0", com.renbedor.android.R.layout.list_field_data_archive);
            sKeys.put("layout/list_field_execution_add_product_request_0", com.renbedor.android.R.layout.list_field_execution_add_product_request);
            sKeys.put("layout/list_history_logs_0", com.renbedor.android.R.layout.list_history_logs);
            sKeys.put("layout/list_item_accounts_0", com.renbedor.android.R.layout.list_item_accounts);
            sKeys.put("layout/list_item_ar_0", com.renbedor.android.R.layout.list_item_ar);
            sKeys.put("layout/list_item_assigned_branch_0", com.renbedor.android.R.layout.list_item_assigned_branch);
            sKeys.put("layout/list_item_booking_information_0", com.renbedor.android.R.layout.list_item_booking_information);
            sKeys.put("layout/list_item_counterpart_take_picture_0", com.renbedor.android.R.layout.list_item_counterpart_take_picture);
            sKeys.put("layout/list_item_countsheet_0", com.renbedor.android.R.layout.list_item_countsheet);
            sKeys.put("layout/list_item_deals_mixed_0", com.renbedor.android.R.layout.list_item_deals_mixed);
            sKeys.put("layout/list_item_deals_mixed_applied_rewards_0", com.renbedor.android.R.layout.list_item_deals_mixed_applied_rewards);
            sKeys.put("layout/list_item_fdc_counterpart_0", com.renbedor.android.R.layout.list_item_fdc_counterpart);
            sKeys.put("layout/list_item_inventory_information_0", com.renbedor.android.R.layout.list_item_inventory_information);
            sKeys.put("layout/list_item_mileage_0", com.renbedor.android.R.layout.list_item_mileage);
            sKeys.put("layout/list_item_note_0", com.renbedor.android.R.layout.list_item_note);
            sKeys.put("layout/list_item_outlets_without_booking_0", com.renbedor.android.R.layout.list_item_outlets_without_booking);
            sKeys.put("layout/list_item_outlets_without_order_0", com.renbedor.android.R.layout.list_item_outlets_without_order);
            sKeys.put("layout/list_item_reports_booking_summary_0", com.renbedor.android.R.layout.list_item_reports_booking_summary);
            sKeys.put("layout/list_item_reports_booking_summary_print_0", com.renbedor.android.R.layout.list_item_reports_booking_summary_print);
            sKeys.put("layout/list_item_reports_main_0", com.renbedor.android.R.layout.list_item_reports_main);
            sKeys.put("layout/list_item_shelf_brands_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_brands_counterpart);
            sKeys.put("layout/list_item_shelf_taken_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_taken_counterpart);
            sKeys.put("layout/list_item_shelf_taken_in_list_counterpart_0", com.renbedor.android.R.layout.list_item_shelf_taken_in_list_counterpart);
            sKeys.put("layout/list_item_shopmetrix_availability_0", com.renbedor.android.R.layout.list_item_shopmetrix_availability);
            sKeys.put("layout/list_item_shopmetrix_availability_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_availability_items);
            sKeys.put("layout/list_item_shopmetrix_competitors_price_0", com.renbedor.android.R.layout.list_item_shopmetrix_competitors_price);
            sKeys.put("layout/list_item_shopmetrix_inventory_0", com.renbedor.android.R.layout.list_item_shopmetrix_inventory);
            sKeys.put("layout/list_item_shopmetrix_oos_0", com.renbedor.android.R.layout.list_item_shopmetrix_oos);
            sKeys.put("layout/list_item_shopmetrix_oos_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_oos_items);
            sKeys.put("layout/list_item_shopmetrix_transfer_in_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in);
            sKeys.put("layout/list_item_shopmetrix_transfer_in_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_in_items);
            sKeys.put("layout/list_item_shopmetrix_transfer_out_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out);
            sKeys.put("layout/list_item_shopmetrix_transfer_out_items_0", com.renbedor.android.R.layout.list_item_shopmetrix_transfer_out_items);
            sKeys.put("layout/list_item_subordinate_notes_0", com.renbedor.android.R.layout.list_item_subordinate_notes);
            sKeys.put("layout/list_item_subordinate_task_0", com.renbedor.android.R.layout.list_item_subordinate_task);
            sKeys.put("layout/list_item_task_0", com.renbedor.android.R.layout.list_item_task);
            sKeys.put("layout/list_kpi_selector_0", com.renbedor.android.R.layout.list_kpi_selector);
            sKeys.put("layout/list_mapped_locations_2_0", com.renbedor.android.R.layout.list_mapped_locations_2);
            sKeys.put("layout/list_market_activity_selector_0", com.renbedor.android.R.layout.list_market_activity_selector);
            sKeys.put("layout/list_mdu_verified_date_0", com.renbedor.android.R.layout.list_mdu_verified_date);
            sKeys.put("layout/list_principal_selector_0", com.renbedor.android.R.layout.list_principal_selector);
            sKeys.put("layout/list_product_group_selector_0", com.renbedor.android.R.layout.list_product_group_selector);
            sKeys.put("layout/list_product_selector_0", com.renbedor.android.R.layout.list_product_selector);
            sKeys.put("layout/list_redemption_forms_0", com.renbedor.android.R.layout.list_redemption_forms);
            sKeys.put("layout/list_redemption_standard_0", com.renbedor.android.R.layout.list_redemption_standard);
            sKeys.put("layout/list_reorder_product_0", com.renbedor.android.R.layout.list_reorder_product);
            sKeys.put("layout/list_reorder_product_shimmer_0", com.renbedor.android.R.layout.list_reorder_product_shimmer);
            sKeys.put("layout/list_ro_review_order_0", com.renbedor.android.R.layout.list_ro_review_order);
            sKeys.put("layout/list_sales_process_0", com.renbedor.android.R.layout.list_sales_process);
            sKeys.put("layout/list_schedule_agenda_counterpart_0", com.renbedor.android.R.layout.list_schedule_agenda_counterpart);
            sKeys.put("layout/list_sfa2_bso_item_order_0", com.renbedor.android.R.layout.list_sfa2_bso_item_order);
            sKeys.put("layout/list_sfa2_bso_order_breakdown_item_0", com.renbedor.android.R.layout.list_sfa2_bso_order_breakdown_item);
            sKeys.put("layout/list_sfa2_login_to_visit_0", com.renbedor.android.R.layout.list_sfa2_login_to_visit);
            sKeys.put("layout/list_sfa2_vaof_item_order_2_0", com.renbedor.android.R.layout.list_sfa2_vaof_item_order_2);
            sKeys.put("layout/list_sfa2_vaof_order_breakdown_item_0", com.renbedor.android.R.layout.list_sfa2_vaof_order_breakdown_item);
            sKeys.put("layout/list_share_of_shelf_subordinate_0", com.renbedor.android.R.layout.list_share_of_shelf_subordinate);
            sKeys.put("layout/list_shelf_management_brand_competitors_0", com.renbedor.android.R.layout.list_shelf_management_brand_competitors);
            sKeys.put("layout/list_shelf_management_subordinate_0", com.renbedor.android.R.layout.list_shelf_management_subordinate);
            sKeys.put("layout/list_shopmetrix_branch_0", com.renbedor.android.R.layout.list_shopmetrix_branch);
            sKeys.put("layout/list_smx_account_group_0", com.renbedor.android.R.layout.list_smx_account_group);
            sKeys.put("layout/list_smx_branch_0", com.renbedor.android.R.layout.list_smx_branch);
            sKeys.put("layout/list_smx_teams_0", com.renbedor.android.R.layout.list_smx_teams);
            sKeys.put("layout/list_subordinate_field_ex_forms_0", com.renbedor.android.R.layout.list_subordinate_field_ex_forms);
            sKeys.put("layout/list_subordinate_item_shelf_brands_0", com.renbedor.android.R.layout.list_subordinate_item_shelf_brands);
            sKeys.put("layout/list_subordinate_item_shelf_categories_0", com.renbedor.android.R.layout.list_subordinate_item_shelf_categories);
            sKeys.put("layout/list_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.list_subordinate_schedule_tracker);
            sKeys.put("layout/list_subordinate_sync_logs_0", com.renbedor.android.R.layout.list_subordinate_sync_logs);
            sKeys.put("layout/list_summary_of_call_0", com.renbedor.android.R.layout.list_summary_of_call);
            sKeys.put("layout/list_target_sales_per_category_0", com.renbedor.android.R.layout.list_target_sales_per_category);
            sKeys.put("layout/list_target_sales_per_principal_0", com.renbedor.android.R.layout.list_target_sales_per_principal);
            sKeys.put("layout/list_tickets_0", com.renbedor.android.R.layout.list_tickets);
            sKeys.put("layout/list_tracked_asset_0", com.renbedor.android.R.layout.list_tracked_asset);
            sKeys.put("layout/list_type_selector_0", com.renbedor.android.R.layout.list_type_selector);
            sKeys.put("layout/list_upsell_product_0", com.renbedor.android.R.layout.list_upsell_product);
            sKeys.put("layout/list_upsell_product_shimmer_0", com.renbedor.android.R.layout.list_upsell_product_shimmer);
            sKeys.put("layout/list_upsell_product_uom_0", com.renbedor.android.R.layout.list_upsell_product_uom);
            sKeys.put("layout/list_user_performance_products_0", com.renbedor.android.R.layout.list_user_performance_products);
            sKeys.put("layout/list_vaof_geographic_upsell_0", com.renbedor.android.R.layout.list_vaof_geographic_upsell);
            sKeys.put("layout/list_vaof_items_0", com.renbedor.android.R.layout.list_vaof_items);
            sKeys.put("layout/list_vaof_missed_and_sku_upsell_0", com.renbedor.android.R.layout.list_vaof_missed_and_sku_upsell);
            sKeys.put("layout/list_view_sales_by_target_0", com.renbedor.android.R.layout.list_view_sales_by_target);
            sKeys.put("layout/list_work_plan_agenda_0", com.renbedor.android.R.layout.list_work_plan_agenda);
            sKeys.put("layout/list_workplan_agenda_counterpart_0", com.renbedor.android.R.layout.list_workplan_agenda_counterpart);
            sKeys.put("layout/loading_layout_0", com.renbedor.android.R.layout.loading_layout);
            sKeys.put("layout/md_single_entry_edittext_0", com.renbedor.android.R.layout.md_single_entry_edittext);
            sKeys.put("layout/more_settings_auto_van_transfer_0", com.renbedor.android.R.layout.more_settings_auto_van_transfer);
            sKeys.put("layout/more_settings_baof_purchase_order_number_automation_0", com.renbedor.android.R.layout.more_settings_baof_purchase_order_number_automation);
            sKeys.put("layout/more_settings_capture_image_save_to_gallery_0", com.renbedor.android.R.layout.more_settings_capture_image_save_to_gallery);
            sKeys.put("layout/more_settings_vaof_purchase_order_number_automation_0", com.renbedor.android.R.layout.more_settings_vaof_purchase_order_number_automation);
            sKeys.put("layout/more_settings_vaof_sales_invoice_automation_0", com.renbedor.android.R.layout.more_settings_vaof_sales_invoice_automation);
            sKeys.put("layout/popup_asset_history_filter_0", com.renbedor.android.R.layout.popup_asset_history_filter);
            sKeys.put("layout/popup_asset_tracker_search_and_filter_0", com.renbedor.android.R.layout.popup_asset_tracker_search_and_filter);
            sKeys.put("layout/popup_baof_menu_0", com.renbedor.android.R.layout.popup_baof_menu);
            sKeys.put("layout/popup_baof_search_and_filter_0", com.renbedor.android.R.layout.popup_baof_search_and_filter);
            sKeys.put("layout/popup_bom_search_and_filter_0", com.renbedor.android.R.layout.popup_bom_search_and_filter);
            sKeys.put("layout/popup_countsheet_search_and_filter_0", com.renbedor.android.R.layout.popup_countsheet_search_and_filter);
            sKeys.put("layout/popup_date_filter_0", com.renbedor.android.R.layout.popup_date_filter);
            sKeys.put("layout/popup_discount_0", com.renbedor.android.R.layout.popup_discount);
            sKeys.put("layout/popup_menu_asset_tracking_view_0", com.renbedor.android.R.layout.popup_menu_asset_tracking_view);
            sKeys.put("layout/popup_menu_counterpart_0", com.renbedor.android.R.layout.popup_menu_counterpart);
            sKeys.put("layout/popup_menu_shopmetrix_report_0", com.renbedor.android.R.layout.popup_menu_shopmetrix_report);
            sKeys.put("layout/popup_new_baof_suggested_order_0", com.renbedor.android.R.layout.popup_new_baof_suggested_order);
            sKeys.put("layout/popup_route_source_0", com.renbedor.android.R.layout.popup_route_source);
            sKeys.put("layout/popup_sfa2_bso_menu_0", com.renbedor.android.R.layout.popup_sfa2_bso_menu);
            sKeys.put("layout/popup_subordinate_schedule_tracker_0", com.renbedor.android.R.layout.popup_subordinate_schedule_tracker);
            sKeys.put("layout/popup_vaof_summary_0", com.renbedor.android.R.layout.popup_vaof_summary);
            sKeys.put("layout/popup_visit_pass_0", com.renbedor.android.R.layout.popup_visit_pass);
            sKeys.put("layout/popup_window_select_team_user_0", com.renbedor.android.R.layout.popup_window_select_team_user);
            sKeys.put("layout/popup_work_plan_0", com.renbedor.android.R.layout.popup_work_plan);
            sKeys.put("layout/redemption_dialog_filter_0", com.renbedor.android.R.layout.redemption_dialog_filter);
            sKeys.put("layout/review_order_bottom_sheet_0", com.renbedor.android.R.layout.review_order_bottom_sheet);
            sKeys.put("layout/sales_sob_preview_layout_0", com.renbedor.android.R.layout.sales_sob_preview_layout);
            sKeys.put("layout/shimmer_stock_returns_product_0", com.renbedor.android.R.layout.shimmer_stock_returns_product);
            sKeys.put("layout/single_item_layout_0", com.renbedor.android.R.layout.single_item_layout);
            sKeys.put("layout/text_input_layout_with_action_0", com.renbedor.android.R.layout.text_input_layout_with_action);
            sKeys.put("layout/upsell_filter_dialog_0", com.renbedor.android.R.layout.upsell_filter_dialog);
            sKeys.put("layout/vaof_popup_menu_0", com.renbedor.android.R.layout.vaof_popup_menu);
            sKeys.put("layout/widget_multiple_attachements_0", com.renbedor.android.R.layout.widget_multiple_attachements);
            sKeys.put("layout/widget_online_image_preview_0", com.renbedor.android.R.layout.widget_online_image_preview);
            // widget_signature is the 418th and last entry, which matches the capacity passed to
            // the map above.
            sKeys.put("layout/widget_signature_0", com.renbedor.android.R.layout.widget_signature);
        }
    }

    /**
     * Holder for the table from integer binding ids to variable names, built on first access in
     * the same way as the layout table. Ids run from 0 to 36 without gaps and follow the sort
     * order of the names.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 37 matches the 37 entries, ids 0 through 36, so the backing arrays never
         * grow during the static block. SparseArray keeps its keys sorted and finds them by binary
         * search. get on an id not listed returns null.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(37);

        static {
            // Keys are put in ascending order, so each put lands after the last existing key and
            // SparseArray never shifts its arrays to insert in the middle. "_all" comes first
            // because '_' (95) sorts before every lowercase letter (97 and up).
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "asset");
            sKeys.put(3, "booking");
            sKeys.put(4, "branch");
            sKeys.put(5, "brandCompetitors");
            sKeys.put(6, "brands");
            sKeys.put(7, "categories");
            sKeys.put(8, "data");
            sKeys.put(9, "date");
            sKeys.put(10, "discount");
            sKeys.put(11, "element");
            sKeys.put(12, "fdc");
            sKeys.put(13, "form");
            sKeys.put(14, "function");
            sKeys.put(15, "history");
            // incompleteProduct (16) falls between history (15) and inventory (17) because "inc"
            // sorts before "inv".
            sKeys.put(16, "incompleteProduct");
            sKeys.put(17, "inventory");
            sKeys.put(18, "log");
            sKeys.put(19, "main");
            // Sorting is by character code, so a prefix sorts before its longer forms. mdu (20)
            // comes before mduModel (21), and mduModel comes before model (22) because 'd' sorts
            // before 'o'.
            sKeys.put(20, "mdu");
            sKeys.put(21, "mduModel");
            sKeys.put(22, "model");
            sKeys.put(23, "myItem");
            sKeys.put(24, "name");
            sKeys.put(25, "note");
            sKeys.put(26, "parent");
            sKeys.put(27, "picture");
            sKeys.put(28, "product");
            sKeys.put(29, "standard");
            sKeys.put(30, "task");
            sKeys.put(31, "trackedAsset");
            sKeys.put(32, "user");
            sKeys.put(33, "username");
            // viewModel (34) and viewmodel (35) are two names with two ids, since string
            // comparison is case-sensitive. Capital 'M' (77) sorts before 'm' (109), which puts
            // viewModel first.
            sKeys.put(34, "viewModel");
            sKeys.put(35, "viewmodel");
            // visitSummary (36) is the highest id, one less than the capacity of 37 given above.
            sKeys.put(36, "visitSummary");
        }
    }

}
