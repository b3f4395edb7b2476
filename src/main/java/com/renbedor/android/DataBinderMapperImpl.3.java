package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.ActivityOrdersForTheDayBindingImpl;
import com.renbedor.android.databinding.ActivityOutletWithoutOrdersBindingImpl;
import com.renbedor.android.databinding.ActivityOutletsToOpenBindingImpl;
import com.renbedor.android.databinding.ActivityOutletsWithoutBookingBindingImpl;
import com.renbedor.android.databinding.ActivityQuickMapInputAddressBindingImpl;
import com.renbedor.android.databinding.ActivityQuickmapLocationReviewBindingImpl;
import com.renbedor.android.databinding.ActivityRedemptionStandardBindingImpl;
import com.renbedor.android.databinding.ActivityReportBugBindingImpl;
import com.renbedor.android.databinding.ActivityReviewOrderBindingImpl;
import com.renbedor.android.databinding.ActivityRoBaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityRoReviewOrderBindingImpl;
import com.renbedor.android.databinding.ActivityRoVaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySalesOpportunitySummaryBindingImpl;
import com.renbedor.android.databinding.ActivitySchedulesCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivitySelectBranchBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2BsoCrossUpsellBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2BsoOrderBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2OrderBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2StockReturnsBreakdownBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2StockReturnsFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySfa2VaofCrossUpsellBindingImpl;
import com.renbedor.android.databinding.ActivityShelfManagementCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityShelfManagementSubordinateBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixInventoryCountBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.ActivityShopmetrixReportIcSummaryBindingImpl;
import com.renbedor.android.databinding.ActivitySkusSoldBindingImpl;
import com.renbedor.android.databinding.ActivitySubordinateScheduleTrackerBindingImpl;
import com.renbedor.android.databinding.ActivitySuggestedOrderFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivitySyncLogsBindingImpl;
import com.renbedor.android.databinding.ActivityTakePictureCounterpartBindingImpl;
import com.renbedor.android.databinding.ActivityTicketBindingImpl;
import com.renbedor.android.databinding.ActivityTicketViewBindingImpl;
import com.renbedor.android.databinding.ActivityTollMileageTrackingBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellBaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellProductInfoBindingImpl;
import com.renbedor.android.databinding.ActivityUpsellVaofFinalizeBindingImpl;
import com.renbedor.android.databinding.ActivityVaofCallCompletionAndStrikeRateBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSkusSoldBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSummaryBindingImpl;
import com.renbedor.android.databinding.ActivityVaofSummaryDetailedInformationBindingImpl;
import com.renbedor.android.databinding.ActivityViewPrivacyPolicyBindingImpl;
import com.renbedor.android.databinding.ActivityViewSalesByPerProductPerCategoryBindingImpl;
import com.renbedor.android.databinding.ActivityWorkPlanCounterpartBindingImpl;
import com.renbedor.android.databinding.AudienceBranchItemLayoutBindingImpl;
import com.renbedor.android.databinding.AudienceBranchListLayoutBindingImpl;
import com.renbedor.android.databinding.BottomSheetRenbedorAssistantBindingImpl;
import com.renbedor.android.databinding.ContainerViewLogsChartBindingImpl;
import com.renbedor.android.databinding.ControllerBuyingOutletsBindingImpl;
import com.renbedor.android.databinding.ControllerLandingPageBindingImpl;

/**
 * Maps a numeric layout id, plus the tag found on an inflated view, to the binding object for that
 * layout. In the method shown, each case ties together an id, an expected tag string and a binding
 * class. Changing any one of the three alone makes matching views throw, or builds a binding meant
 * for a different layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout IDs in the 51 to 100 range to their generated binding
   * implementations, validating each tag before construction.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The switch has no default, so any id below 51 or above 100 falls through to the null return
    // at the end. The ids run without gaps from 51 to 100, one case each, so 50 layouts are
    // covered here.
    switch (localizedLayoutId) {
      case 51: {
        // Calling equals on the literal rather than on tag means a null tag simply fails the check
        // and reaches the exception, instead of raising a NullPointerException. The match is exact
        // and case-sensitive: the tag must be "layout/", then the layout name, then "_0", with
        // nothing trimmed or normalized.
        if (!"layout/activity_orders_for_the_day_0".equals(tag)) {
          // Throwing rather than returning null means a view whose tag belongs to another layout
          // is reported right here, with the received tag in the message, instead of being bound
          // by the wrong class. Every case below follows the same pattern.
          throw new IllegalArgumentException("The tag for activity_orders_for_the_day is invalid. Received: " + tag);
        }
        // A new binding is built on every call that passes the tag check. Nothing is cached, so
        // two calls with the same view give two distinct objects.
        return new ActivityOrdersForTheDayBindingImpl(component, view);
      }
      case 52: {
        if (!"layout/activity_outlet_without_orders_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlet_without_orders is invalid. Received: " + tag);
        }
        return new ActivityOutletWithoutOrdersBindingImpl(component, view);
      }
      case 53: {
        if (!"layout/activity_outlets_to_open_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlets_to_open is invalid. Received: " + tag);
        }
        return new ActivityOutletsToOpenBindingImpl(component, view);
      }
      case 54: {
        if (!"layout/activity_outlets_without_booking_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_outlets_without_booking is invalid. Received: " + tag);
        }
        return new ActivityOutletsWithoutBookingBindingImpl(component, view);
      }
      case 55: {
        if (!"layout/activity_quick_map_input_address_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_quick_map_input_address is invalid. Received: " + tag);
        }
        return new ActivityQuickMapInputAddressBindingImpl(component, view);
      }
      case 56: {
        // Layout names become class names by dropping the underscores and capitalizing each
        // segment. So "quick_map" at 55 yields QuickMap, while "quickmap" here yields Quickmap.
        // Renaming a layout therefore changes the class name, the tag literal and the message text
        // together.
        if (!"layout/activity_quickmap_location_review_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_quickmap_location_review is invalid. Received: " + tag);
        }
        return new ActivityQuickmapLocationReviewBindingImpl(component, view);
      }
      case 57: {
        if (!"layout/activity_redemption_standard_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_redemption_standard is invalid. Received: " + tag);
        }
        return new ActivityRedemptionStandardBindingImpl(component, view);
      }
      case 58: {
        if (!"layout/activity_report_bug_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_report_bug is invalid. Received: " + tag);
        }
        return new ActivityReportBugBindingImpl(component, view);
      }
      case 59: {
        if (!"layout/activity_review_order_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_review_order is invalid. Received: " + tag);
        }
        return new ActivityReviewOrderBindingImpl(component, view);
      }
      case 60: {
        if (!"layout/activity_ro_baof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_baof_finalize is invalid. Received: " + tag);
        }
        return new ActivityRoBaofFinalizeBindingImpl(component, view);
      }
      case 61: {
        // Exact matching keeps near-identical names apart. "activity_review_order" at 59 and
        // "activity_ro_review_order" here never accept each other's tag, and neither do
        // "activity_ticket" and "activity_ticket_view" at 82 and 83.
        if (!"layout/activity_ro_review_order_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_review_order is invalid. Received: " + tag);
        }
        return new ActivityRoReviewOrderBindingImpl(component, view);
      }
      case 62: {
        if (!"layout/activity_ro_vaof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ro_vaof_finalize is invalid. Received: " + tag);
        }
        return new ActivityRoVaofFinalizeBindingImpl(component, view);
      }
      case 63: {
        if (!"layout/activity_sales_opportunity_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sales_opportunity_summary is invalid. Received: " + tag);
        }
        return new ActivitySalesOpportunitySummaryBindingImpl(component, view);
      }
      case 64: {
        if (!"layout/activity_schedules_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_schedules_counterpart is invalid. Received: " + tag);
        }
        return new ActivitySchedulesCounterpartBindingImpl(component, view);
      }
      case 65: {
        if (!"layout/activity_select_branch_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_select_branch is invalid. Received: " + tag);
        }
        return new ActivitySelectBranchBindingImpl(component, view);
      }
      case 66: {
        // Digits inside a segment stay as written, so "sfa2" becomes Sfa2 in the class name, as in
        // cases 66 to 71.
        if (!"layout/activity_sfa2_bso_cross_upsell_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_bso_cross_upsell is invalid. Received: " + tag);
        }
        return new ActivitySfa2BsoCrossUpsellBindingImpl(component, view);
      }
      case 67: {
        if (!"layout/activity_sfa2_bso_order_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_bso_order_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2BsoOrderBreakdownBindingImpl(component, view);
      }
      case 68: {
        if (!"layout/activity_sfa2_order_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_order_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2OrderBreakdownBindingImpl(component, view);
      }
      case 69: {
        if (!"layout/activity_sfa2_stock_returns_breakdown_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_stock_returns_breakdown is invalid. Received: " + tag);
        }
        return new ActivitySfa2StockReturnsBreakdownBindingImpl(component, view);
      }
      case 70: {
        if (!"layout/activity_sfa2_stock_returns_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_stock_returns_finalize is invalid. Received: " + tag);
        }
        return new ActivitySfa2StockReturnsFinalizeBindingImpl(component, view);
      }
      case 71: {
        if (!"layout/activity_sfa2_vaof_cross_upsell_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sfa2_vaof_cross_upsell is invalid. Received: " + tag);
        }
        return new ActivitySfa2VaofCrossUpsellBindingImpl(component, view);
      }
      case 72: {
        if (!"layout/activity_shelf_management_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shelf_management_counterpart is invalid. Received: " + tag);
        }
        return new ActivityShelfManagementCounterpartBindingImpl(component, view);
      }
      case 73: {
        if (!"layout/activity_shelf_management_subordinate_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shelf_management_subordinate is invalid. Received: " + tag);
        }
        return new ActivityShelfManagementSubordinateBindingImpl(component, view);
      }
      case 74: {
        if (!"layout/activity_shopmetrix_inventory_count_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_inventory_count is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixInventoryCountBindingImpl(component, view);
      }
      case 75: {
        if (!"layout/activity_shopmetrix_report_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_report is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixReportBindingImpl(component, view);
      }
      case 76: {
        if (!"layout/activity_shopmetrix_report_ic_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_shopmetrix_report_ic_summary is invalid. Received: " + tag);
        }
        return new ActivityShopmetrixReportIcSummaryBindingImpl(component, view);
      }
      case 77: {
        if (!"layout/activity_skus_sold_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_skus_sold is invalid. Received: " + tag);
        }
        return new ActivitySkusSoldBindingImpl(component, view);
      }
      case 78: {
        if (!"layout/activity_subordinate_schedule_tracker_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_subordinate_schedule_tracker is invalid. Received: " + tag);
        }
        return new ActivitySubordinateScheduleTrackerBindingImpl(component, view);
      }
      case 79: {
        if (!"layout/activity_suggested_order_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_suggested_order_finalize is invalid. Received: " + tag);
        }
        return new ActivitySuggestedOrderFinalizeBindingImpl(component, view);
      }
      case 80: {
        if (!"layout/activity_sync_logs_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sync_logs is invalid. Received: " + tag);
        }
        return new ActivitySyncLogsBindingImpl(component, view);
      }
      case 81: {
        if (!"layout/activity_take_picture_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_take_picture_counterpart is invalid. Received: " + tag);
        }
        return new ActivityTakePictureCounterpartBindingImpl(component, view);
      }
      case 82: {
        if (!"layout/activity_ticket_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ticket is invalid. Received: " + tag);
        }
        return new ActivityTicketBindingImpl(component, view);
      }
      case 83: {
        if (!"layout/activity_ticket_view_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_ticket_view is invalid. Received: " + tag);
        }
        return new ActivityTicketViewBindingImpl(component, view);
      }
      case 84: {
        if (!"layout/activity_toll_mileage_tracking_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_toll_mileage_tracking is invalid. Received: " + tag);
        }
        return new ActivityTollMileageTrackingBindingImpl(component, view);
      }
      case 85: {
        if (!"layout/activity_upsell_baof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_baof_finalize is invalid. Received: " + tag);
        }
        return new ActivityUpsellBaofFinalizeBindingImpl(component, view);
      }
      case 86: {
        if (!"layout/activity_upsell_product_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_product_info is invalid. Received: " + tag);
        }
        return new ActivityUpsellProductInfoBindingImpl(component, view);
      }
      case 87: {
        if (!"layout/activity_upsell_vaof_finalize_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_upsell_vaof_finalize is invalid. Received: " + tag);
        }
        return new ActivityUpsellVaofFinalizeBindingImpl(component, view);
      }
      case 88: {
        if (!"layout/activity_vaof_call_completion_and_strike_rate_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_call_completion_and_strike_rate is invalid. Received: " + tag);
        }
        return new ActivityVaofCallCompletionAndStrikeRateBindingImpl(component, view);
      }
      case 89: {
        if (!"layout/activity_vaof_skus_sold_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_skus_sold is invalid. Received: " + tag);
        }
        return new ActivityVaofSkusSoldBindingImpl(component, view);
      }
      case 90: {
        if (!"layout/activity_vaof_summary_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_summary is invalid. Received: " + tag);
        }
        return new ActivityVaofSummaryBindingImpl(component, view);
      }
      case 91: {
        if (!"layout/activity_vaof_summary_detailed_information_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_vaof_summary_detailed_information is invalid. Received: " + tag);
        }
        return new ActivityVaofSummaryDetailedInformationBindingImpl(component, view);
      }
      case 92: {
        if (!"layout/activity_view_privacy_policy_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_view_privacy_policy is invalid. Received: " + tag);
        }
        return new ActivityViewPrivacyPolicyBindingImpl(component, view);
      }
      case 93: {
        if (!"layout/activity_view_sales_by_per_product_per_category_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_view_sales_by_per_product_per_category is invalid. Received: " + tag);
        }
        return new ActivityViewSalesByPerProductPerCategoryBindingImpl(component, view);
      }
      case 94: {
        if (!"layout/activity_work_plan_counterpart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_work_plan_counterpart is invalid. Received: " + tag);
        }
        return new ActivityWorkPlanCounterpartBindingImpl(component, view);
      }
      case 95: {
        // From 95 onward the names cover item, list, bottom sheet, container and controller
        // layouts rather than activity screens. They all go through the same tag check and
        // construction.
        if (!"layout/audience_branch_item_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for audience_branch_item_layout is invalid. Received: " + tag);
        }
        return new AudienceBranchItemLayoutBindingImpl(component, view);
      }
      case 96: {
        if (!"layout/audience_branch_list_layout_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for audience_branch_list_layout is invalid. Received: " + tag);
        }
        return new AudienceBranchListLayoutBindingImpl(component, view);
      }
      case 97: {
        if (!"layout/bottom_sheet_renbedor_assistant_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for bottom_sheet_renbedor_assistant is invalid. Received: " + tag);
        }
        return new BottomSheetRenbedorAssistantBindingImpl(component, view);
      }
      case 98: {
        if (!"layout/container_view_logs_chart_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for container_view_logs_chart is invalid. Received: " + tag);
        }
        return new ContainerViewLogsChartBindingImpl(component, view);
      }
      case 99: {
        if (!"layout/controller_buying_outlets_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for controller_buying_outlets is invalid. Received: " + tag);
        }
        return new ControllerBuyingOutletsBindingImpl(component, view);
      }
      // 100 is the highest id handled here. An id of 101 or more reaches the null return below.
      case 100: {
        if (!"layout/controller_landing_page_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for controller_landing_page is invalid. Received: " + tag);
        }
        return new ControllerLandingPageBindingImpl(component, view);
      }
    }
    // Reached only when no case matches, that is, for ids outside 51 to 100. An id inside that
    // range never returns null, because each case either returns a binding or throws. Callers must
    // treat null as an id this method does not handle, not as a failed tag check.
    return null;
  }

}
