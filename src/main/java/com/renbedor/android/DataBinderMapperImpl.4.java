package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.ControllerNonBuyingOutletsBindingImpl;
import com.renbedor.android.databinding.ControllerScheduleCallListBindingImpl;
import com.renbedor.android.databinding.ControllerSfa2HomeDashboardBindingImpl;
import com.renbedor.android.databinding.ControllerSfa2LoggedInDashboardBindingImpl;
import com.renbedor.android.databinding.ControllerStoreLandingPageBindingImpl;
import com.renbedor.android.databinding.ControllerTargetForPeriodBindingImpl;
import com.renbedor.android.databinding.CustomBomSignatureDialogBindingImpl;
import com.renbedor.android.databinding.CustomShelfNotesDialogBindingImpl;
import com.renbedor.android.databinding.DialogAccountsBindingImpl;
import com.renbedor.android.databinding.DialogActivityBudgetDetailsBindingImpl;
import com.renbedor.android.databinding.DialogActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.DialogActivitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogAddNotesBindingImpl;
import com.renbedor.android.databinding.DialogBaofPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogBaofSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.DialogBomInputBindingImpl;
import com.renbedor.android.databinding.DialogBookingOrderSuggestionBindingImpl;
import com.renbedor.android.databinding.DialogBranchNameCheckerBindingImpl;
import com.renbedor.android.databinding.DialogBudgetMonitoringInformationBindingImpl;
import com.renbedor.android.databinding.DialogComputeAndSaveBindingImpl;
import com.renbedor.android.databinding.DialogCounterparBranchesBindingImpl;
import com.renbedor.android.databinding.DialogCounterpartUsersBindingImpl;
import com.renbedor.android.databinding.DialogCountsheetPrintBindingImpl;
import com.renbedor.android.databinding.DialogCoverageTypeBindingImpl;
import com.renbedor.android.databinding.DialogDealsMixedAppliedProductOrRewardBindingImpl;
import com.renbedor.android.databinding.DialogDealsMixedDetailsBindingImpl;
import com.renbedor.android.databinding.DialogDiscountDetailsBindingImpl;
import com.renbedor.android.databinding.DialogDsrPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogFdaBindingImpl;
import com.renbedor.android.databinding.DialogFdcBranchBindingImpl;
import com.renbedor.android.databinding.DialogFieldExecutionAddProductRequestBindingImpl;
import com.renbedor.android.databinding.DialogFieldExecutionFilterBindingImpl;
import com.renbedor.android.databinding.DialogFilterSalesVolumePerformanceBindingImpl;
import com.renbedor.android.databinding.DialogIcPreviewBindingImpl;
import com.renbedor.android.databinding.DialogImageZoomBindingImpl;
import com.renbedor.android.databinding.DialogInventoryCountProductStatusBindingImpl;
import com.renbedor.android.databinding.DialogInventoryStockAvailabilitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogInventoryValuationPrintPreviewBindingImpl;
import com.renbedor.android.databinding.DialogKpiBindingImpl;
import com.renbedor.android.databinding.DialogMarketActivityFieldBindingImpl;
import com.renbedor.android.databinding.DialogMarketActivitySelectorBindingImpl;
import com.renbedor.android.databinding.DialogMonthYearPickerBindingImpl;
import com.renbedor.android.databinding.DialogMultipleImageWidgetBindingImpl;
import com.renbedor.android.databinding.DialogMustSellReminderBindingImpl;
import com.renbedor.android.databinding.DialogNewActivityBindingImpl;
import com.renbedor.android.databinding.DialogNonBuyingBranchesBindingImpl;
import com.renbedor.android.databinding.DialogOrderSuggestionBindingImpl;
import com.renbedor.android.databinding.DialogPictureTakenBindingImpl;
import com.renbedor.android.databinding.DialogProductGroupSelectorBindingImpl;
import com.renbedor.android.databinding.DialogProductImageBindingImpl;

/**
 * Maps a layout's internal ID and its view tag to the binding class for that layout. Each ID in
 * the switch is paired with exactly one tag string and one binding class, and the three must stay
 * in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Creates the binding for layout IDs 101 to 150 after checking the layout tag;
   * returns null for any other ID.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId,
      Object tag) {
    // Dispatch is on internalId alone. The tag is checked only after the ID picks a case, so the
    // same tag under a different ID still lands in that ID's branch and throws there.
    switch(internalId) {
      // The number on each case is the only link to its layout. If two layouts swap numbers
      // without their bodies swapping too, every view of one layout fails the tag check instead of
      // binding.
      case  101: {
        // The literal is the receiver of equals, so a null tag gives false rather than a
        // NullPointerException. A view with no tag then reaches the throw below, and the message
        // reads "Received: null".
        if ("layout/controller_non_buying_outlets_0".equals(tag)) {
          // The binding is built only after the tag matches, so the constructor never sees a view
          // from another layout under this ID.
          return new ControllerNonBuyingOutletsBindingImpl(component, view);
        }
        // A known ID with a wrong or missing tag throws rather than returning null. That keeps "ID
        // not handled here", which returns null at the end, apart from "ID handled but view does
        // not match", which is an error.
        throw new IllegalArgumentException("The tag for controller_non_buying_outlets is invalid. Received: " + tag);
      }
      // Every case from here to 150 repeats the same three steps: compare the exact tag, construct
      // the matching binding, or throw naming the layout.
      case  102: {
        if ("layout/controller_schedule_call_list_0".equals(tag)) {
          return new ControllerScheduleCallListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_schedule_call_list is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/controller_sfa2_home_dashboard_0".equals(tag)) {
          return new ControllerSfa2HomeDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_sfa2_home_dashboard is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/controller_sfa2_logged_in_dashboard_0".equals(tag)) {
          return new ControllerSfa2LoggedInDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_sfa2_logged_in_dashboard is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/controller_store_landing_page_0".equals(tag)) {
          return new ControllerStoreLandingPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_store_landing_page is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/controller_target_for_period_0".equals(tag)) {
          return new ControllerTargetForPeriodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for controller_target_for_period is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/custom_bom_signature_dialog_0".equals(tag)) {
          return new CustomBomSignatureDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_bom_signature_dialog is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/custom_shelf_notes_dialog_0".equals(tag)) {
          return new CustomShelfNotesDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_shelf_notes_dialog is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/dialog_accounts_0".equals(tag)) {
          return new DialogAccountsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_accounts is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/dialog_activity_budget_details_0".equals(tag)) {
          return new DialogActivityBudgetDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_budget_details is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/dialog_activity_expense_approval_0".equals(tag)) {
          return new DialogActivityExpenseApprovalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_expense_approval is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/dialog_activity_selector_0".equals(tag)) {
          return new DialogActivitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activity_selector is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/dialog_add_notes_0".equals(tag)) {
          return new DialogAddNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_add_notes is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/dialog_baof_print_preview_0".equals(tag)) {
          return new DialogBaofPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_baof_print_preview is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/dialog_baof_source_warehouse_0".equals(tag)) {
          return new DialogBaofSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_baof_source_warehouse is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/dialog_bom_input_0".equals(tag)) {
          return new DialogBomInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bom_input is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/dialog_booking_order_suggestion_0".equals(tag)) {
          return new DialogBookingOrderSuggestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_booking_order_suggestion is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/dialog_branch_name_checker_0".equals(tag)) {
          return new DialogBranchNameCheckerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_branch_name_checker is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/dialog_budget_monitoring_information_0".equals(tag)) {
          return new DialogBudgetMonitoringInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_budget_monitoring_information is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/dialog_compute_and_save_0".equals(tag)) {
          return new DialogComputeAndSaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_compute_and_save is invalid. Received: " + tag);
      }
      case  121: {
        // The tag string and the binding class name must match the layout name exactly as written
        // here. Any change to one without the others sends every view of this layout to the throw.
        if ("layout/dialog_counterpar_branches_0".equals(tag)) {
          return new DialogCounterparBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_counterpar_branches is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/dialog_counterpart_users_0".equals(tag)) {
          return new DialogCounterpartUsersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_counterpart_users is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/dialog_countsheet_print_0".equals(tag)) {
          return new DialogCountsheetPrintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_countsheet_print is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/dialog_coverage_type_0".equals(tag)) {
          return new DialogCoverageTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_coverage_type is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/dialog_deals_mixed_applied_product_or_reward_0".equals(tag)) {
          return new DialogDealsMixedAppliedProductOrRewardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deals_mixed_applied_product_or_reward is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/dialog_deals_mixed_details_0".equals(tag)) {
          return new DialogDealsMixedDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deals_mixed_details is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/dialog_discount_details_0".equals(tag)) {
          return new DialogDiscountDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_discount_details is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/dialog_dsr_print_preview_0".equals(tag)) {
          return new DialogDsrPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_dsr_print_preview is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/dialog_fda_0".equals(tag)) {
          return new DialogFdaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fda is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/dialog_fdc_branch_0".equals(tag)) {
          return new DialogFdcBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fdc_branch is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/dialog_field_execution_add_product_request_0".equals(tag)) {
          return new DialogFieldExecutionAddProductRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_field_execution_add_product_request is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/dialog_field_execution_filter_0".equals(tag)) {
          return new DialogFieldExecutionFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_field_execution_filter is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/dialog_filter_sales_volume_performance_0".equals(tag)) {
          return new DialogFilterSalesVolumePerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_filter_sales_volume_performance is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/dialog_ic_preview_0".equals(tag)) {
          return new DialogIcPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ic_preview is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/dialog_image_zoom_0".equals(tag)) {
          return new DialogImageZoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_image_zoom is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/dialog_inventory_count_product_status_0".equals(tag)) {
          return new DialogInventoryCountProductStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_count_product_status is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/dialog_inventory_stock_availability_selector_0".equals(tag)) {
          return new DialogInventoryStockAvailabilitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_stock_availability_selector is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/dialog_inventory_valuation_print_preview_0".equals(tag)) {
          return new DialogInventoryValuationPrintPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_inventory_valuation_print_preview is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/dialog_kpi_0".equals(tag)) {
          return new DialogKpiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_kpi is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/dialog_market_activity_field_0".equals(tag)) {
          return new DialogMarketActivityFieldBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_market_activity_field is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/dialog_market_activity_selector_0".equals(tag)) {
          return new DialogMarketActivitySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_market_activity_selector is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/dialog_month_year_picker_0".equals(tag)) {
          return new DialogMonthYearPickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_month_year_picker is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/dialog_multiple_image_widget_0".equals(tag)) {
          return new DialogMultipleImageWidgetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_multiple_image_widget is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/dialog_must_sell_reminder_0".equals(tag)) {
          return new DialogMustSellReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_must_sell_reminder is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/dialog_new_activity_0".equals(tag)) {
          return new DialogNewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_new_activity is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/dialog_non_buying_branches_0".equals(tag)) {
          return new DialogNonBuyingBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_non_buying_branches is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/dialog_order_suggestion_0".equals(tag)) {
          return new DialogOrderSuggestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_order_suggestion is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/dialog_picture_taken_0".equals(tag)) {
          return new DialogPictureTakenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_picture_taken is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/dialog_product_group_selector_0".equals(tag)) {
          return new DialogProductGroupSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_group_selector is invalid. Received: " + tag);
      }
      // 150 is the top of this method's range. An ID of 151 or higher falls through the switch and
      // returns null.
      case  150: {
        if ("layout/dialog_product_image_0".equals(tag)) {
          return new DialogProductImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_product_image is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case, which means it is outside 101 to 150. Every ID
    // inside the range either returns a binding or throws, so null here always means "not in this
    // range", never "tag mismatch".
    return null;
  }

}
