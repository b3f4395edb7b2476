package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbedor.android.databinding.ActivityAccountDetailsBindingImpl;
import com.renbedor.android.databinding.ActivityAddBranchScheduleRequestBindingImpl;
import com.renbedor.android.databinding.ActivityAddWorkPlanRequestBindingImpl;
import com.renbedor.android.databinding.ActivityAssetInformationBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingHistoryBindingImpl;
import com.renbedor.android.databinding.ActivityAssetTrackingViewDetailsBindingImpl;
import com.renbedor.android.databinding.ActivityAuditAdjustmentV2BindingImpl;
import com.renbedor.android.databinding.ActivityBaofNewLayoutFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityBaofSummaryDeliveryStatusBindingImpl;
import com.renbedor.android.databinding.ActivityBaofSummaryDetailedInformationBindingImpl;
import com.renbedor.android.databinding.ActivityBomfinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityBomsummaryBindingImpl;
import com.renbedor.android.databinding.ActivityBomsummaryOfProductBindingImpl;
import com.renbedor.android.databinding.ActivityBookingCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityBookingForTheDayBindingImpl;
import com.renbedor.android.databinding.ActivityBookingItemsCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityBookingSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityBranchMapBindingImpl;
import com.renbedor.android.databinding.ActivityBudgetRequestBindingImpl;
import com.renbedor.android.databinding.ActivityBudgetRequestViewBindingImpl;
import com.renbedor.android.databinding.ActivityCallCompletionAndStrikeRateBindingImpl;
import com.renbedor.android.databinding.ActivityCancelledBookingBindingImpl;
import com.renbedor.android.databinding.ActivityChangePasswordBindingImpl;
import com.renbedor.android.databinding.ActivityCifinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityCompetitorsInventoryBindingImpl;
import com.renbedor.android.databinding.ActivityCurrentLocationBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesAnswerFormBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesBranchesListBindingImpl;
import com.renbedor.android.databinding.ActivityCycleInitiativesViewingFormBindingImpl;
import com.renbedor.android.databinding.ActivityDebugBindingImpl;
import com.renbedor.android.databinding.ActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.ActivityFieldDataCaptureCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityFieldExecutionSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityFieldExecutionSummarySubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityGasMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityHistoryLogsBindingImpl;
import com.renbedor.android.databinding.ActivityInventoryCountCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityInventoryCountItemsCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityInvoiceSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityInvoiceSummaryItemsBindingImpl;
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.ActivityManualAssetCreateBindingImpl;
import com.renbedor.android.databinding.ActivityMduVerificationsBindingImpl;
import com.renbedor.android.databinding.ActivityMerchandisingUnitVerificationsSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityMileageListBindingImpl;
import com.renbedor.android.databinding.ActivityMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityNotesCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityNotesSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityOrdersForDeliverySummaryBindingImpl;

/**
 * Shown here is only the lookup that turns a numeric layout id plus the root view's tag into a
 * concrete binding. The ids in this switch are consecutive from 1 to 50. They are ordered
 * alphabetically by layout name, so activity_account_details is 1 and
 * activity_orders_for_delivery_summary is 50.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps internal layout ids 1 to 50 to their binding implementation, checking the view tag first.
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Every case follows the same three-part rule. The id selects one layout, the tag string must
    // name that same layout, and the constructed class must be the binding for it. Editing one of
    // the three without the other two makes every lookup for that id throw, or build the wrong
    // binding type. Each case either returns or throws, so no case falls through into the next.
    switch(localizedLayoutId) {
      case 1: {
        // The literal is the receiver of equals, so a null tag never causes a NullPointerException
        // here. It simply fails the match and reaches the throw below, and the message then ends
        // with "Received: null". The match is exact and case-sensitive. The "layout/" prefix and
        // the "_0" suffix must both be present, so a tag carrying any other suffix is rejected
        // even when the middle part names the same layout.
        if ("layout/activity_account_details_0".equals(tag)) {
          // A new binding object is constructed on every successful call, and nothing is cached in
          // this class. Two calls with the same view therefore return two distinct instances. The
          // binding component and the view are passed through unchanged.
          return new ActivityAccountDetailsBindingImpl(bindingComponent, view);
        }
        // A known id with a mismatched tag throws rather than returning null. This keeps the two
        // failures apart: null means the id is unknown, and this exception means the id is known
        // but the view's tag points at a different layout. The message drops the "layout/" prefix
        // and the "_0" suffix and appends the received tag as is. A tag of
        // "layout/activity_debug_0" under id 1 therefore reports activity_account_details and
        // shows the debug tag.
        throw new IllegalArgumentException("The tag for activity_account_details is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/activity_add_branch_schedule_request_0".equals(tag)) {
          return new ActivityAddBranchScheduleRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_branch_schedule_request is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/activity_add_work_plan_request_0".equals(tag)) {
          return new ActivityAddWorkPlanRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_work_plan_request is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/activity_asset_information_0".equals(tag)) {
          return new ActivityAssetInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_information is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/activity_asset_tracking_0".equals(tag)) {
          return new ActivityAssetTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/activity_asset_tracking_history_0".equals(tag)) {
          return new ActivityAssetTrackingHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking_history is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/activity_asset_tracking_view_details_0".equals(tag)) {
          return new ActivityAssetTrackingViewDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_asset_tracking_view_details is invalid. Received: " + tag);
      }
      case 8: {
        // The same naming rule keeps digits in place. activity_audit_adjustment_v2 becomes
        // ActivityAuditAdjustmentV2BindingImpl, and the tag still ends in "_0" after the "v2"
        // part, giving "layout/activity_audit_adjustment_v2_0".
        if ("layout/activity_audit_adjustment_v2_0".equals(tag)) {
          return new ActivityAuditAdjustmentV2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_audit_adjustment_v2 is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/activity_baof_new_layout_finalize_0".equals(tag)) {
          return new ActivityBaofNewLayoutFinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_new_layout_finalize is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/activity_baof_summary_delivery_status_0".equals(tag)) {
          return new ActivityBaofSummaryDeliveryStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_summary_delivery_status is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/activity_baof_summary_detailed_information_0".equals(tag)) {
          return new ActivityBaofSummaryDetailedInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_baof_summary_detailed_information is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/activity_bomfinalize_0".equals(tag)) {
          return new ActivityBomfinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomfinalize is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/activity_bomsummary_0".equals(tag)) {
          return new ActivityBomsummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomsummary is invalid. Received: " + tag);
      }
      case 14: {
        // Each binding class name is the layout name split at underscores, with each part
        // capitalised and "BindingImpl" appended. For example, activity_bomsummary_of_product
        // becomes ActivityBomsummaryOfProductBindingImpl. "bomsummary" stays one word because it
        // has no underscore inside it.
        if ("layout/activity_bomsummary_of_product_0".equals(tag)) {
          return new ActivityBomsummaryOfProductBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_bomsummary_of_product is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/activity_booking_counterpart_0".equals(tag)) {
          return new ActivityBookingCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_counterpart is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/activity_booking_for_the_day_0".equals(tag)) {
          return new ActivityBookingForTheDayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_for_the_day is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/activity_booking_items_counterpart_0".equals(tag)) {
          return new ActivityBookingItemsCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_items_counterpart is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/activity_booking_summary_0".equals(tag)) {
          return new ActivityBookingSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_booking_summary is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/activity_branch_map_0".equals(tag)) {
          return new ActivityBranchMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_branch_map is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/activity_budget_request_0".equals(tag)) {
          return new ActivityBudgetRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_budget_request is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/activity_budget_request_view_0".equals(tag)) {
          return new ActivityBudgetRequestViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_budget_request_view is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/activity_call_completion_and_strike_rate_0".equals(tag)) {
          return new ActivityCallCompletionAndStrikeRateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_call_completion_and_strike_rate is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/activity_cancelled_booking_0".equals(tag)) {
          return new ActivityCancelledBookingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancelled_booking is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/activity_cifinalize_0".equals(tag)) {
          return new ActivityCifinalizeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cifinalize is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/activity_competitors_inventory_0".equals(tag)) {
          return new ActivityCompetitorsInventoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_competitors_inventory is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/activity_current_location_0".equals(tag)) {
          return new ActivityCurrentLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_current_location is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/activity_cycle_initiatives_answer_form_0".equals(tag)) {
          return new ActivityCycleInitiativesAnswerFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_answer_form is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/activity_cycle_initiatives_branches_list_0".equals(tag)) {
          return new ActivityCycleInitiativesBranchesListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_branches_list is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/activity_cycle_initiatives_viewing_form_0".equals(tag)) {
          return new ActivityCycleInitiativesViewingFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_initiatives_viewing_form is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/activity_debug_0".equals(tag)) {
          return new ActivityDebugBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/activity_expense_approval_0".equals(tag)) {
          return new ActivityExpenseApprovalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_expense_approval is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/activity_field_data_capture_counterpart_0".equals(tag)) {
          return new ActivityFieldDataCaptureCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_data_capture_counterpart is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/activity_field_execution_subordinate_0".equals(tag)) {
          return new ActivityFieldExecutionSubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_execution_subordinate is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/activity_field_execution_summary_subordinate_0".equals(tag)) {
          return new ActivityFieldExecutionSummarySubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_field_execution_summary_subordinate is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/activity_gas_mileage_tracking_0".equals(tag)) {
          return new ActivityGasMileageTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_gas_mileage_tracking is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/activity_history_logs_0".equals(tag)) {
          return new ActivityHistoryLogsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_history_logs is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/activity_inventory_count_counterpart_0".equals(tag)) {
          return new ActivityInventoryCountCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inventory_count_counterpart is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/activity_inventory_count_items_counterpart_0".equals(tag)) {
          return new ActivityInventoryCountItemsCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_inventory_count_items_counterpart is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/activity_invoice_summary_0".equals(tag)) {
          return new ActivityInvoiceSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_summary is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/activity_invoice_summary_items_0".equals(tag)) {
          return new ActivityInvoiceSummaryItemsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_invoice_summary_items is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/activity_layout_shopmetrix_report_0".equals(tag)) {
          return new ActivityLayoutShopmetrixReportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_layout_shopmetrix_report is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/activity_manual_asset_create_0".equals(tag)) {
          return new ActivityManualAssetCreateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_manual_asset_create is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/activity_mdu_verifications_0".equals(tag)) {
          return new ActivityMduVerificationsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mdu_verifications is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/activity_merchandising_unit_verifications_summary_0".equals(tag)) {
          return new ActivityMerchandisingUnitVerificationsSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_merchandising_unit_verifications_summary is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/activity_mileage_list_0".equals(tag)) {
          return new ActivityMileageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_list is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/activity_mileage_tracking_0".equals(tag)) {
          return new ActivityMileageTrackingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_mileage_tracking is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/activity_notes_counterpart_0".equals(tag)) {
          return new ActivityNotesCounterpartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_counterpart is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/activity_notes_subordinate_0".equals(tag)) {
          return new ActivityNotesSubordinateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_notes_subordinate is invalid. Received: " + tag);
      }
      case 50: {
        // This is the highest id handled in this method. Any larger id is outside this switch and
        // returns null below, even if a binding for it exists elsewhere.
        if ("layout/activity_orders_for_delivery_summary_0".equals(tag)) {
          return new ActivityOrdersForDeliverySummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_orders_for_delivery_summary is invalid. Received: " + tag);
      }
    }
    // Only an id with no case (0, a negative value, or anything from 51 upward) reaches this line.
    // Null is returned instead of an exception, so a null result means this method has no entry
    // for the id. A non-null result always means the id and the tag agreed. An id that is known
    // but paired with a wrong tag never gets here, because its case throws first.
    return null;
  }

}
