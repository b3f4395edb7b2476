package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.ListSfa2LoginToVisitBindingImpl;
import com.renbedor.android.databinding.ListSfa2VaofItemOrder2BindingImpl;
import com.renbedor.android.databinding.ListSfa2VaofOrderBreakdownItemBindingImpl;
import com.renbedor.android.databinding.ListShareOfShelfSubordinateBindingImpl;
import com.renbedor.android.databinding.ListShelfManagementBrandCompetitorsBindingImpl;
import com.renbedor.android.databinding.ListShelfManagementSubordinateBindingImpl;
import com.renbedor.android.databinding.ListShopmetrixBranchBindingImpl;
import com.renbedor.android.databinding.ListSmxAccountGroupBindingImpl;
import com.renbedor.android.databinding.ListSmxBranchBindingImpl;
import com.renbedor.android.databinding.ListSmxTeamsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateFieldExFormsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateItemShelfBrandsBindingImpl;
import com.renbedor.android.databinding.ListSubordinateItemShelfCategoriesBindingImpl;
import com.renbedor.android.databinding.ListSubordinateScheduleTrackerBindingImpl;
import com.renbedor.android.databinding.ListSubordinateSyncLogsBindingImpl;
import com.renbedor.android.databinding.ListSummaryOfCallBindingImpl;
import com.renbedor.android.databinding.ListTargetSalesPerCategoryBindingImpl;
import com.renbedor.android.databinding.ListTargetSalesPerPrincipalBindingImpl;
import com.renbedor.android.databinding.ListTicketsBindingImpl;
import com.renbedor.android.databinding.ListTrackedAssetBindingImpl;
import com.renbedor.android.databinding.ListTypeSelectorBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductShimmerBindingImpl;
import com.renbedor.android.databinding.ListUpsellProductUomBindingImpl;
import com.renbedor.android.databinding.ListUserPerformanceProductsBindingImpl;
import com.renbedor.android.databinding.ListVaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.ListVaofItemsBindingImpl;
import com.renbedor.android.databinding.ListVaofMissedAndSkuUpsellBindingImpl;
import com.renbedor.android.databinding.ListViewSalesByTargetBindingImpl;
import com.renbedor.android.databinding.ListWorkPlanAgendaBindingImpl;
import com.renbedor.android.databinding.ListWorkplanAgendaCounterpartBindingImpl;
import com.renbedor.android.databinding.LoadingLayoutBindingImpl;
import com.renbedor.android.databinding.MdSingleEntryEdittextBindingImpl;
import com.renbedor.android.databinding.MoreSettingsAutoVanTransferBindingImpl;
import com.renbedor.android.databinding.MoreSettingsBaofPurchaseOrderNumberAutomationBindingImpl;
import com.renbedor.android.databinding.MoreSettingsCaptureImageSaveToGalleryBindingImpl;
import com.renbedor.android.databinding.MoreSettingsVaofPurchaseOrderNumberAutomationBindingImpl;
import com.renbedor.android.databinding.MoreSettingsVaofSalesInvoiceAutomationBindingImpl;
import com.renbedor.android.databinding.PopupAssetHistoryFilterBindingImpl;
import com.renbedor.android.databinding.PopupAssetTrackerSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupBaofMenuBindingImpl;
import com.renbedor.android.databinding.PopupBaofSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupBomSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupCountsheetSearchAndFilterBindingImpl;
import com.renbedor.android.databinding.PopupDateFilterBindingImpl;
import com.renbedor.android.databinding.PopupDiscountBindingImpl;
import com.renbedor.android.databinding.PopupMenuAssetTrackingViewBindingImpl;
import com.renbedor.android.databinding.PopupMenuCounterpartBindingImpl;
import com.renbedor.android.databinding.PopupMenuShopmetrixReportBindingImpl;
import com.renbedor.android.databinding.PopupNewBaofSuggestedOrderBindingImpl;

/**
 * Maps a layout's internal id and the tag on its root view to the binding class for that layout. A
 * binding is built only when the id and the tag agree, so a view from one layout is never bound
 * with another layout's class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Handles internal ids 351 through 400, a contiguous block of fifty layouts. Any other id falls
   * out of the switch and yields null rather than an exception, so a caller must read null as "not
   * handled here". A matching id with a wrong tag never yields null: it always throws. The
   * component and view are passed unchanged to the binding constructor, and this method checks
   * neither of them.
   */
  private final ViewDataBinding internalGetViewDataBinding7(DataBindingComponent component, View view, int internalId, Object tag) {
    // Every case either returns or throws, so none falls through into the next. A new case that
    // did neither would go on to run the following layout's tag check and then hit that layout's
    // throw.
    switch(internalId) {
      // The id, the tag literal, the layout name in the message and the binding class in each case
      // must all describe the same layout. Renaming a layout means changing all four together. For
      // example, id 351 accepts only "layout/list_sfa2_login_to_visit_0". Passing id 351 with the
      // tag that belongs to id 352 throws, instead of building ListSfa2VaofItemOrder2BindingImpl.
      case  351: {
        // The literal is the receiver of equals, so a null tag compares as false and reaches the
        // throw below instead of raising a NullPointerException. The tag is typed Object, and any
        // non-String tag also compares as false. The match is exact and case-sensitive: the
        // "layout/" prefix and the "_0" suffix must both be present.
        if ("layout/list_sfa2_login_to_visit_0".equals(tag)) {
          // A new binding is constructed on every call and nothing is cached, so two calls for the
          // same view return two distinct objects.
          return new ListSfa2LoginToVisitBindingImpl(component, view);
        }
        // The message gives the bare layout name, without prefix or suffix, and then appends
        // whatever tag arrived. String concatenation prints a null tag as "null" and any other
        // object through its toString.
        throw new IllegalArgumentException("The tag for list_sfa2_login_to_visit is invalid. Received: " + tag);
      }
      case  352: {
        if ("layout/list_sfa2_vaof_item_order_2_0".equals(tag)) {
          return new ListSfa2VaofItemOrder2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_sfa2_vaof_item_order_2 is invalid. Received: " + tag);
      }
      case  353: {
        if ("layout/list_sfa2_vaof_order_breakdown_item_0".equals(tag)) {
          return new ListSfa2VaofOrderBreakdownItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_sfa2_vaof_order_breakdown_item is invalid. Received: " + tag);
      }
      case  354: {
        if ("layout/list_share_of_shelf_subordinate_0".equals(tag)) {
          return new ListShareOfShelfSubordinateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_share_of_shelf_subordinate is invalid. Received: " + tag);
      }
      case  355: {
        if ("layout/list_shelf_management_brand_competitors_0".equals(tag)) {
          return new ListShelfManagementBrandCompetitorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shelf_management_brand_competitors is invalid. Received: " + tag);
      }
      case  356: {
        if ("layout/list_shelf_management_subordinate_0".equals(tag)) {
          return new ListShelfManagementSubordinateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shelf_management_subordinate is invalid. Received: " + tag);
      }
      case  357: {
        if ("layout/list_shopmetrix_branch_0".equals(tag)) {
          return new ListShopmetrixBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_shopmetrix_branch is invalid. Received: " + tag);
      }
      case  358: {
        if ("layout/list_smx_account_group_0".equals(tag)) {
          return new ListSmxAccountGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_account_group is invalid. Received: " + tag);
      }
      case  359: {
        if ("layout/list_smx_branch_0".equals(tag)) {
          return new ListSmxBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_branch is invalid. Received: " + tag);
      }
      case  360: {
        if ("layout/list_smx_teams_0".equals(tag)) {
          return new ListSmxTeamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_smx_teams is invalid. Received: " + tag);
      }
      case  361: {
        if ("layout/list_subordinate_field_ex_forms_0".equals(tag)) {
          return new ListSubordinateFieldExFormsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_field_ex_forms is invalid. Received: " + tag);
      }
      case  362: {
        if ("layout/list_subordinate_item_shelf_brands_0".equals(tag)) {
          return new ListSubordinateItemShelfBrandsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_item_shelf_brands is invalid. Received: " + tag);
      }
      case  363: {
        if ("layout/list_subordinate_item_shelf_categories_0".equals(tag)) {
          return new ListSubordinateItemShelfCategoriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_item_shelf_categories is invalid. Received: " + tag);
      }
      case  364: {
        if ("layout/list_subordinate_schedule_tracker_0".equals(tag)) {
          return new ListSubordinateScheduleTrackerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_schedule_tracker is invalid. Received: " + tag);
      }
      case  365: {
        if ("layout/list_subordinate_sync_logs_0".equals(tag)) {
          return new ListSubordinateSyncLogsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_subordinate_sync_logs is invalid. Received: " + tag);
      }
      case  366: {
        if ("layout/list_summary_of_call_0".equals(tag)) {
          return new ListSummaryOfCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_summary_of_call is invalid. Received: " + tag);
      }
      case  367: {
        if ("layout/list_target_sales_per_category_0".equals(tag)) {
          return new ListTargetSalesPerCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_target_sales_per_category is invalid. Received: " + tag);
      }
      case  368: {
        if ("layout/list_target_sales_per_principal_0".equals(tag)) {
          return new ListTargetSalesPerPrincipalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_target_sales_per_principal is invalid. Received: " + tag);
      }
      case  369: {
        if ("layout/list_tickets_0".equals(tag)) {
          return new ListTicketsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_tickets is invalid. Received: " + tag);
      }
      case  370: {
        if ("layout/list_tracked_asset_0".equals(tag)) {
          return new ListTrackedAssetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_tracked_asset is invalid. Received: " + tag);
      }
      case  371: {
        if ("layout/list_type_selector_0".equals(tag)) {
          return new ListTypeSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_type_selector is invalid. Received: " + tag);
      }
      case  372: {
        if ("layout/list_upsell_product_0".equals(tag)) {
          return new ListUpsellProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product is invalid. Received: " + tag);
      }
      case  373: {
        if ("layout/list_upsell_product_shimmer_0".equals(tag)) {
          return new ListUpsellProductShimmerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product_shimmer is invalid. Received: " + tag);
      }
      case  374: {
        if ("layout/list_upsell_product_uom_0".equals(tag)) {
          return new ListUpsellProductUomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_upsell_product_uom is invalid. Received: " + tag);
      }
      case  375: {
        if ("layout/list_user_performance_products_0".equals(tag)) {
          return new ListUserPerformanceProductsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_user_performance_products is invalid. Received: " + tag);
      }
      case  376: {
        if ("layout/list_vaof_geographic_upsell_0".equals(tag)) {
          return new ListVaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_geographic_upsell is invalid. Received: " + tag);
      }
      case  377: {
        if ("layout/list_vaof_items_0".equals(tag)) {
          return new ListVaofItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_items is invalid. Received: " + tag);
      }
      case  378: {
        if ("layout/list_vaof_missed_and_sku_upsell_0".equals(tag)) {
          return new ListVaofMissedAndSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_vaof_missed_and_sku_upsell is invalid. Received: " + tag);
      }
      case  379: {
        if ("layout/list_view_sales_by_target_0".equals(tag)) {
          return new ListViewSalesByTargetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_view_sales_by_target is invalid. Received: " + tag);
      }
      case  380: {
        if ("layout/list_work_plan_agenda_0".equals(tag)) {
          return new ListWorkPlanAgendaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_work_plan_agenda is invalid. Received: " + tag);
      }
      case  381: {
        if ("layout/list_workplan_agenda_counterpart_0".equals(tag)) {
          return new ListWorkplanAgendaCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_workplan_agenda_counterpart is invalid. Received: " + tag);
      }
      case  382: {
        if ("layout/loading_layout_0".equals(tag)) {
          return new LoadingLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_layout is invalid. Received: " + tag);
      }
      case  383: {
        if ("layout/md_single_entry_edittext_0".equals(tag)) {
          return new MdSingleEntryEdittextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for md_single_entry_edittext is invalid. Received: " + tag);
      }
      case  384: {
        if ("layout/more_settings_auto_van_transfer_0".equals(tag)) {
          return new MoreSettingsAutoVanTransferBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_auto_van_transfer is invalid. Received: " + tag);
      }
      case  385: {
        if ("layout/more_settings_baof_purchase_order_number_automation_0".equals(tag)) {
          return new MoreSettingsBaofPurchaseOrderNumberAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_baof_purchase_order_number_automation is invalid. Received: " + tag);
      }
      case  386: {
        if ("layout/more_settings_capture_image_save_to_gallery_0".equals(tag)) {
          return new MoreSettingsCaptureImageSaveToGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_capture_image_save_to_gallery is invalid. Received: " + tag);
      }
      case  387: {
        if ("layout/more_settings_vaof_purchase_order_number_automation_0".equals(tag)) {
          return new MoreSettingsVaofPurchaseOrderNumberAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_vaof_purchase_order_number_automation is invalid. Received: " + tag);
      }
      case  388: {
        if ("layout/more_settings_vaof_sales_invoice_automation_0".equals(tag)) {
          return new MoreSettingsVaofSalesInvoiceAutomationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for more_settings_vaof_sales_invoice_automation is invalid. Received: " + tag);
      }
      case  389: {
        if ("layout/popup_asset_history_filter_0".equals(tag)) {
          return new PopupAssetHistoryFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_asset_history_filter is invalid. Received: " + tag);
      }
      case  390: {
        if ("layout/popup_asset_tracker_search_and_filter_0".equals(tag)) {
          return new PopupAssetTrackerSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_asset_tracker_search_and_filter is invalid. Received: " + tag);
      }
      case  391: {
        if ("layout/popup_baof_menu_0".equals(tag)) {
          return new PopupBaofMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_baof_menu is invalid. Received: " + tag);
      }
      case  392: {
        if ("layout/popup_baof_search_and_filter_0".equals(tag)) {
          return new PopupBaofSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_baof_search_and_filter is invalid. Received: " + tag);
      }
      case  393: {
        if ("layout/popup_bom_search_and_filter_0".equals(tag)) {
          return new PopupBomSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_bom_search_and_filter is invalid. Received: " + tag);
      }
      case  394: {
        if ("layout/popup_countsheet_search_and_filter_0".equals(tag)) {
          return new PopupCountsheetSearchAndFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_countsheet_search_and_filter is invalid. Received: " + tag);
      }
      case  395: {
        if ("layout/popup_date_filter_0".equals(tag)) {
          return new PopupDateFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_date_filter is invalid. Received: " + tag);
      }
      case  396: {
        if ("layout/popup_discount_0".equals(tag)) {
          return new PopupDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_discount is invalid. Received: " + tag);
      }
      case  397: {
        if ("layout/popup_menu_asset_tracking_view_0".equals(tag)) {
          return new PopupMenuAssetTrackingViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_asset_tracking_view is invalid. Received: " + tag);
      }
      case  398: {
        if ("layout/popup_menu_counterpart_0".equals(tag)) {
          return new PopupMenuCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_counterpart is invalid. Received: " + tag);
      }
      case  399: {
        if ("layout/popup_menu_shopmetrix_report_0".equals(tag)) {
          return new PopupMenuShopmetrixReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_menu_shopmetrix_report is invalid. Received: " + tag);
      }
      // 400 is the highest id handled in this method. An id of 401 or above does not reach any
      // case here and returns null.
      case  400: {
        if ("layout/popup_new_baof_suggested_order_0".equals(tag)) {
          return new PopupNewBaofSuggestedOrderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_new_baof_suggested_order is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId lies outside 351–400. A known id with a bad or null tag has
    // already thrown above, so null here never means "tag mismatch".
    return null;
  }

}
