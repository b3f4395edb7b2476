package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.ListHistoryLogsBindingImpl;
import com.renbedor.android.databinding.ListItemAccountsBindingImpl;
import com.renbedor.android.databinding.ListItemArBindingImpl;
import com.renbedor.android.databinding.ListItemAssignedBranchBindingImpl;
import com.renbedor.android.databinding.ListItemBookingInformationBindingImpl;
import com.renbedor.android.databinding.ListItemCounterpartTakePictureBindingImpl;
import com.renbedor.android.databinding.ListItemCountsheetBindingImpl;
import com.renbedor.android.databinding.ListItemDealsMixedAppliedRewardsBindingImpl;
import com.renbedor.android.databinding.ListItemDealsMixedBindingImpl;
import com.renbedor.android.databinding.ListItemFdcCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemInventoryInformationBindingImpl;
import com.renbedor.android.databinding.ListItemMileageBindingImpl;
import com.renbedor.android.databinding.ListItemNoteBindingImpl;
import com.renbedor.android.databinding.ListItemOutletsWithoutBookingBindingImpl;
import com.renbedor.android.databinding.ListItemOutletsWithoutOrderBindingImpl;
import com.renbedor.android.databinding.ListItemReportsBookingSummaryBindingImpl;
import com.renbedor.android.databinding.ListItemReportsBookingSummaryPrintBindingImpl;
import com.renbedor.android.databinding.ListItemReportsMainBindingImpl;
import com.renbedor.android.databinding.ListItemShelfBrandsCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShelfTakenCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShelfTakenInListCounterpartBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixAvailabilityItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixCompetitorsPriceBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixInventoryBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixOosBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixOosItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferInBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferInItemsBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutBindingImpl;
import com.renbedor.android.databinding.ListItemShopmetrixTransferOutItemsBindingImpl;
import com.renbedor.android.databinding.ListItemSubordinateNotesBindingImpl;
import com.renbedor.android.databinding.ListItemSubordinateTaskBindingImpl;
import com.renbedor.android.databinding.ListItemTaskBindingImpl;
import com.renbedor.android.databinding.ListKpiSelectorBindingImpl;
import com.renbedor.android.databinding.ListMappedLocations2BindingImpl;
import com.renbedor.android.databinding.ListMarketActivitySelectorBindingImpl;
import com.renbedor.android.databinding.ListMduVerifiedDateBindingImpl;
import com.renbedor.android.databinding.ListPrincipalSelectorBindingImpl;
import com.renbedor.android.databinding.ListProductGroupSelectorBindingImpl;
import com.renbedor.android.databinding.ListProductSelectorBindingImpl;
import com.renbedor.android.databinding.ListRedemptionFormsBindingImpl;
import com.renbedor.android.databinding.ListRedemptionStandardBindingImpl;
import com.renbedor.android.databinding.ListReorderProductBindingImpl;
import com.renbedor.android.databinding.ListReorderProductShimmerBindingImpl;
import com.renbedor.android.databinding.ListRoReviewOrderBindingImpl;
import com.renbedor.android.databinding.ListSalesProcessBindingImpl;
import com.renbedor.android.databinding.ListScheduleAgendaCounterpartBindingImpl;
import com.renbedor.android.databinding.ListSfa2BsoItemOrderBindingImpl;
import com.renbedor.android.databinding.ListSfa2BsoOrderBreakdownItemBindingImpl;

/**
 * Mapper from layout IDs to generated binding classes. This method covers IDs 301 through 350 in a
 * single switch. The layout names are in alphabetical order, with IDs rising in the same order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout IDs 301 through 350 to their generated binding implementations,
   * validating each incoming tag and returning null for any other ID.
   */
  private final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each ID is tied to exactly one layout name and one binding class. If the ID-to-layout
    // pairing changes on the caller's side but not here, the tag for that ID no longer matches,
    // and calls with it throw instead of returning a binding of the wrong class.
    switch(internalId) {
          case  301: {
            // The literal is the receiver of equals, so a null tag gives false instead of a
            // NullPointerException and ends in the throw below with "Received: null". The match is
            // exact and case-sensitive: the tag must carry both the "layout/" prefix and the "_0"
            // suffix.
            if ("layout/list_history_logs_0".equals(tag)) {
              // The component and view go to the constructor as received. A new binding is built
              // on every matching call, and this method keeps no reference to it.
              return new ListHistoryLogsBindingImpl(component, view);
            }
            // A known ID with a wrong tag throws rather than returning null. So a null from this
            // method only ever means the ID lies outside 301 to 350, never that a view failed its
            // tag check. The message names the layout without prefix or suffix and appends
            // whatever tag arrived.
            throw new IllegalArgumentException("The tag for list_history_logs is invalid. Received: " + tag);
          }
          case  302: {
            if ("layout/list_item_accounts_0".equals(tag)) {
              return new ListItemAccountsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_accounts is invalid. Received: " + tag);
          }
          case  303: {
            if ("layout/list_item_ar_0".equals(tag)) {
              return new ListItemArBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_ar is invalid. Received: " + tag);
          }
          case  304: {
            if ("layout/list_item_assigned_branch_0".equals(tag)) {
              return new ListItemAssignedBranchBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_assigned_branch is invalid. Received: " + tag);
          }
          case  305: {
            if ("layout/list_item_booking_information_0".equals(tag)) {
              return new ListItemBookingInformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_booking_information is invalid. Received: " + tag);
          }
          case  306: {
            if ("layout/list_item_counterpart_take_picture_0".equals(tag)) {
              return new ListItemCounterpartTakePictureBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_counterpart_take_picture is invalid. Received: " + tag);
          }
          case  307: {
            if ("layout/list_item_countsheet_0".equals(tag)) {
              return new ListItemCountsheetBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_countsheet is invalid. Received: " + tag);
          }
          case  308: {
            if ("layout/list_item_deals_mixed_0".equals(tag)) {
              return new ListItemDealsMixedBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_deals_mixed is invalid. Received: " + tag);
          }
          case  309: {
            if ("layout/list_item_deals_mixed_applied_rewards_0".equals(tag)) {
              return new ListItemDealsMixedAppliedRewardsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_deals_mixed_applied_rewards is invalid. Received: " + tag);
          }
          case  310: {
            if ("layout/list_item_fdc_counterpart_0".equals(tag)) {
              return new ListItemFdcCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_fdc_counterpart is invalid. Received: " + tag);
          }
          case  311: {
            if ("layout/list_item_inventory_information_0".equals(tag)) {
              return new ListItemInventoryInformationBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_inventory_information is invalid. Received: " + tag);
          }
          case  312: {
            if ("layout/list_item_mileage_0".equals(tag)) {
              return new ListItemMileageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_mileage is invalid. Received: " + tag);
          }
          case  313: {
            if ("layout/list_item_note_0".equals(tag)) {
              return new ListItemNoteBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_note is invalid. Received: " + tag);
          }
          case  314: {
            if ("layout/list_item_outlets_without_booking_0".equals(tag)) {
              return new ListItemOutletsWithoutBookingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_outlets_without_booking is invalid. Received: " + tag);
          }
          case  315: {
            if ("layout/list_item_outlets_without_order_0".equals(tag)) {
              return new ListItemOutletsWithoutOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_outlets_without_order is invalid. Received: " + tag);
          }
          case  316: {
            if ("layout/list_item_reports_booking_summary_0".equals(tag)) {
              return new ListItemReportsBookingSummaryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_booking_summary is invalid. Received: " + tag);
          }
          case  317: {
            // Because equals is exact, the tag of list_item_reports_booking_summary (case 316)
            // never matches here, and this tag never matches there. The same holds for the other
            // pairs where one name starts with another, such as shopmetrix_oos and
            // shopmetrix_oos_items (326, 327), shopmetrix_transfer_in and
            // shopmetrix_transfer_in_items (328, 329), and reorder_product and
            // reorder_product_shimmer (344, 345).
            if ("layout/list_item_reports_booking_summary_print_0".equals(tag)) {
              return new ListItemReportsBookingSummaryPrintBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_booking_summary_print is invalid. Received: " + tag);
          }
          case  318: {
            if ("layout/list_item_reports_main_0".equals(tag)) {
              return new ListItemReportsMainBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_reports_main is invalid. Received: " + tag);
          }
          case  319: {
            if ("layout/list_item_shelf_brands_counterpart_0".equals(tag)) {
              return new ListItemShelfBrandsCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_brands_counterpart is invalid. Received: " + tag);
          }
          case  320: {
            if ("layout/list_item_shelf_taken_counterpart_0".equals(tag)) {
              return new ListItemShelfTakenCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_taken_counterpart is invalid. Received: " + tag);
          }
          case  321: {
            if ("layout/list_item_shelf_taken_in_list_counterpart_0".equals(tag)) {
              return new ListItemShelfTakenInListCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shelf_taken_in_list_counterpart is invalid. Received: " + tag);
          }
          case  322: {
            if ("layout/list_item_shopmetrix_availability_0".equals(tag)) {
              return new ListItemShopmetrixAvailabilityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_availability is invalid. Received: " + tag);
          }
          case  323: {
            if ("layout/list_item_shopmetrix_availability_items_0".equals(tag)) {
              return new ListItemShopmetrixAvailabilityItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_availability_items is invalid. Received: " + tag);
          }
          case  324: {
            if ("layout/list_item_shopmetrix_competitors_price_0".equals(tag)) {
              return new ListItemShopmetrixCompetitorsPriceBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_competitors_price is invalid. Received: " + tag);
          }
          case  325: {
            if ("layout/list_item_shopmetrix_inventory_0".equals(tag)) {
              return new ListItemShopmetrixInventoryBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_inventory is invalid. Received: " + tag);
          }
          case  326: {
            if ("layout/list_item_shopmetrix_oos_0".equals(tag)) {
              return new ListItemShopmetrixOosBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_oos is invalid. Received: " + tag);
          }
          case  327: {
            if ("layout/list_item_shopmetrix_oos_items_0".equals(tag)) {
              return new ListItemShopmetrixOosItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_oos_items is invalid. Received: " + tag);
          }
          case  328: {
            if ("layout/list_item_shopmetrix_transfer_in_0".equals(tag)) {
              return new ListItemShopmetrixTransferInBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_in is invalid. Received: " + tag);
          }
          case  329: {
            if ("layout/list_item_shopmetrix_transfer_in_items_0".equals(tag)) {
              return new ListItemShopmetrixTransferInItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_in_items is invalid. Received: " + tag);
          }
          case  330: {
            if ("layout/list_item_shopmetrix_transfer_out_0".equals(tag)) {
              return new ListItemShopmetrixTransferOutBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_out is invalid. Received: " + tag);
          }
          case  331: {
            if ("layout/list_item_shopmetrix_transfer_out_items_0".equals(tag)) {
              return new ListItemShopmetrixTransferOutItemsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_shopmetrix_transfer_out_items is invalid. Received: " + tag);
          }
          case  332: {
            if ("layout/list_item_subordinate_notes_0".equals(tag)) {
              return new ListItemSubordinateNotesBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_subordinate_notes is invalid. Received: " + tag);
          }
          case  333: {
            if ("layout/list_item_subordinate_task_0".equals(tag)) {
              return new ListItemSubordinateTaskBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_subordinate_task is invalid. Received: " + tag);
          }
          case  334: {
            if ("layout/list_item_task_0".equals(tag)) {
              return new ListItemTaskBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_item_task is invalid. Received: " + tag);
          }
          case  335: {
            if ("layout/list_kpi_selector_0".equals(tag)) {
              return new ListKpiSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_kpi_selector is invalid. Received: " + tag);
          }
          case  336: {
            // The layout name already ends in "_2", and "_0" is still appended after it, giving
            // "list_mapped_locations_2_0". Dropping either suffix makes this case throw. The class
            // name folds the digit in as ListMappedLocations2.
            if ("layout/list_mapped_locations_2_0".equals(tag)) {
              return new ListMappedLocations2BindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_mapped_locations_2 is invalid. Received: " + tag);
          }
          case  337: {
            if ("layout/list_market_activity_selector_0".equals(tag)) {
              return new ListMarketActivitySelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_market_activity_selector is invalid. Received: " + tag);
          }
          case  338: {
            if ("layout/list_mdu_verified_date_0".equals(tag)) {
              return new ListMduVerifiedDateBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_mdu_verified_date is invalid. Received: " + tag);
          }
          case  339: {
            if ("layout/list_principal_selector_0".equals(tag)) {
              return new ListPrincipalSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_principal_selector is invalid. Received: " + tag);
          }
          case  340: {
            if ("layout/list_product_group_selector_0".equals(tag)) {
              return new ListProductGroupSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_product_group_selector is invalid. Received: " + tag);
          }
          case  341: {
            if ("layout/list_product_selector_0".equals(tag)) {
              return new ListProductSelectorBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_product_selector is invalid. Received: " + tag);
          }
          case  342: {
            if ("layout/list_redemption_forms_0".equals(tag)) {
              return new ListRedemptionFormsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_redemption_forms is invalid. Received: " + tag);
          }
          case  343: {
            if ("layout/list_redemption_standard_0".equals(tag)) {
              return new ListRedemptionStandardBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_redemption_standard is invalid. Received: " + tag);
          }
          case  344: {
            if ("layout/list_reorder_product_0".equals(tag)) {
              return new ListReorderProductBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_reorder_product is invalid. Received: " + tag);
          }
          case  345: {
            if ("layout/list_reorder_product_shimmer_0".equals(tag)) {
              return new ListReorderProductShimmerBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_reorder_product_shimmer is invalid. Received: " + tag);
          }
          case  346: {
            if ("layout/list_ro_review_order_0".equals(tag)) {
              return new ListRoReviewOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_ro_review_order is invalid. Received: " + tag);
          }
          case  347: {
            if ("layout/list_sales_process_0".equals(tag)) {
              return new ListSalesProcessBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sales_process is invalid. Received: " + tag);
          }
          case  348: {
            if ("layout/list_schedule_agenda_counterpart_0".equals(tag)) {
              return new ListScheduleAgendaCounterpartBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_schedule_agenda_counterpart is invalid. Received: " + tag);
          }
          case  349: {
            if ("layout/list_sfa2_bso_item_order_0".equals(tag)) {
              return new ListSfa2BsoItemOrderBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sfa2_bso_item_order is invalid. Received: " + tag);
          }
          case  350: {
            if ("layout/list_sfa2_bso_order_breakdown_item_0".equals(tag)) {
              return new ListSfa2BsoOrderBreakdownItemBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for list_sfa2_bso_order_breakdown_item is invalid. Received: " + tag);
          }
    }
    // Reached only when internalId is not one of the 50 cases above, since every case block ends
    // in a return or a throw and none falls through. The caller then gets null, not an exception.
    return null;
  }

}
