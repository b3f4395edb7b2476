package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.FragmentShopmetrixComplianceReportBindingImpl;
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferInBindingImpl;
import com.renbedor.android.databinding.FragmentShopmetrixIcTransferOutBindingImpl;
import com.renbedor.android.databinding.FragmentSoldItemsBindingImpl;
import com.renbedor.android.databinding.FragmentStickerTabBindingImpl;
import com.renbedor.android.databinding.FragmentStsMainBindingImpl;
import com.renbedor.android.databinding.FragmentSubordinateMainBindingImpl;
import com.renbedor.android.databinding.FragmentSuggestedOrderMainBindingImpl;
import com.renbedor.android.databinding.FragmentUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofMissedTopSkuUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentVaofNewLayoutBindingImpl;
import com.renbedor.android.databinding.FragmentVisitMainBindingImpl;
import com.renbedor.android.databinding.FragmentVisitPassBindingImpl;
import com.renbedor.android.databinding.FragmentVisitScheduleMapsBindingImpl;
import com.renbedor.android.databinding.FragmentVisitSummaryBindingImpl;
import com.renbedor.android.databinding.FragmentWorkPlanBindingImpl;
import com.renbedor.android.databinding.ItemIncompleteProductBindingImpl;
import com.renbedor.android.databinding.ItemProductCatalogBindingImpl;
import com.renbedor.android.databinding.ItemStockReturnsBreakdownProductBindingImpl;
import com.renbedor.android.databinding.ItemStockReturnsProductBindingImpl;
import com.renbedor.android.databinding.LayoutDealsQualifiedCountBindingImpl;
import com.renbedor.android.databinding.LayoutNoInternetBindingImpl;
import com.renbedor.android.databinding.ListAccountsViewBindingImpl;
import com.renbedor.android.databinding.ListActivityBudgetMonitoringBindingImpl;
import com.renbedor.android.databinding.ListActivityExpenseApprovalBindingImpl;
import com.renbedor.android.databinding.ListAssetTrackingBindingImpl;
import com.renbedor.android.databinding.ListBaofGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.ListBaofItemsBindingImpl;
import com.renbedor.android.databinding.ListBaofMustSellReminderBindingImpl;
import com.renbedor.android.databinding.ListBaofNewSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.ListBaofSkuUpsellBindingImpl;
import com.renbedor.android.databinding.ListBaofSourceWarehouseBindingImpl;
import com.renbedor.android.databinding.ListBranchesLayoutBindingImpl;
import com.renbedor.android.databinding.ListBrandSelectorBindingImpl;
import com.renbedor.android.databinding.ListBudgetRequestedViewBindingImpl;
import com.renbedor.android.databinding.ListCategorySelectorBindingImpl;
import com.renbedor.android.databinding.ListCompetitorSelectorBindingImpl;
import com.renbedor.android.databinding.ListCounterpartBranchBindingImpl;
import com.renbedor.android.databinding.ListCounterpartUserBindingImpl;
import com.renbedor.android.databinding.ListCycleInitiativesBindingImpl;
import com.renbedor.android.databinding.ListCycleInitiativesBranchesBindingImpl;
import com.renbedor.android.databinding.ListFdcBranchBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateMultiLevelBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateMultichoiceBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateNumberBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateSingleChoiceBindingImpl;
import com.renbedor.android.databinding.ListFexSubordinateTextBindingImpl;
import com.renbedor.android.databinding.ListFieldDataArchiveBindingImpl;
import com.renbedor.android.databinding.ListFieldExecutionAddProductRequestBindingImpl;

/**
 * Maps layout ids and view tags to binding classes. Every case in the shown method has the same
 * shape: compare the tag, construct the binding on a match, and throw IllegalArgumentException
 * otherwise.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps an internal layout id from 251 to 300 inclusive (fifty ids in all) to a new binding for
   * the given view. The id picks the binding class and the tag must then agree with it. The two
   * failure outcomes stay distinct: null means this method has no case for the id, while an
   * exception means the id was known but the view's tag disagreed. The method is private, so only
   * code in this class can call it, and component is handed to each constructor unchanged.
   */
  private final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case checks exactly one tag string, and each ends in "_0". A view carrying any other
    // tag for the same layout is rejected with an exception rather than mapped to some other
    // binding.
    switch(internalId) {
      // Ids in this block rise with the alphabetical order of the layout names, from
      // fragment_shopmetrix_compliance_report at 251 to list_field_execution_add_product_request
      // at 300. Adding or moving a case must keep each id paired with its own tag string and
      // binding class, because nothing in the switch cross-checks them. No case needs a break,
      // since every path inside a case either returns or throws.
      case  251: {
        // The string literal is the receiver of equals, so a null tag does not raise
        // NullPointerException here. It is simply unequal and reaches the throw below, whose
        // message then reads "Received: null". Because tag is typed Object, a tag that is not a
        // String never matches either.
        if ("layout/fragment_shopmetrix_compliance_report_0".equals(tag)) {
          // A new binding object is built on every call and nothing is cached. Two calls for the
          // same view therefore yield two separate binding instances.
          return new FragmentShopmetrixComplianceReportBindingImpl(component, view);
        }
        // The message names the layout by its bare name, without the "layout/" prefix or the "_0"
        // suffix, and appends the received tag through string concatenation. That concatenation
        // calls toString on a non-null tag and prints "null" for a null one.
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_compliance_report is invalid. Received: " + tag);
      }
      case  252: {
        if ("layout/fragment_shopmetrix_ic_transfer_in_0".equals(tag)) {
          return new FragmentShopmetrixIcTransferInBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_ic_transfer_in is invalid. Received: " + tag);
      }
      case  253: {
        if ("layout/fragment_shopmetrix_ic_transfer_out_0".equals(tag)) {
          return new FragmentShopmetrixIcTransferOutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shopmetrix_ic_transfer_out is invalid. Received: " + tag);
      }
      case  254: {
        if ("layout/fragment_sold_items_0".equals(tag)) {
          return new FragmentSoldItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sold_items is invalid. Received: " + tag);
      }
      case  255: {
        if ("layout/fragment_sticker_tab_0".equals(tag)) {
          return new FragmentStickerTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sticker_tab is invalid. Received: " + tag);
      }
      case  256: {
        if ("layout/fragment_sts_main_0".equals(tag)) {
          return new FragmentStsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sts_main is invalid. Received: " + tag);
      }
      case  257: {
        if ("layout/fragment_subordinate_main_0".equals(tag)) {
          return new FragmentSubordinateMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subordinate_main is invalid. Received: " + tag);
      }
      case  258: {
        if ("layout/fragment_suggested_order_main_0".equals(tag)) {
          return new FragmentSuggestedOrderMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_suggested_order_main is invalid. Received: " + tag);
      }
      case  259: {
        if ("layout/fragment_upsell_0".equals(tag)) {
          return new FragmentUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upsell is invalid. Received: " + tag);
      }
      case  260: {
        if ("layout/fragment_vaof_geographic_upsell_0".equals(tag)) {
          return new FragmentVaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_geographic_upsell is invalid. Received: " + tag);
      }
      case  261: {
        if ("layout/fragment_vaof_missed_top_sku_upsell_0".equals(tag)) {
          return new FragmentVaofMissedTopSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_missed_top_sku_upsell is invalid. Received: " + tag);
      }
      case  262: {
        if ("layout/fragment_vaof_new_layout_0".equals(tag)) {
          return new FragmentVaofNewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vaof_new_layout is invalid. Received: " + tag);
      }
      case  263: {
        if ("layout/fragment_visit_main_0".equals(tag)) {
          return new FragmentVisitMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_main is invalid. Received: " + tag);
      }
      case  264: {
        if ("layout/fragment_visit_pass_0".equals(tag)) {
          return new FragmentVisitPassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_pass is invalid. Received: " + tag);
      }
      case  265: {
        if ("layout/fragment_visit_schedule_maps_0".equals(tag)) {
          return new FragmentVisitScheduleMapsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_schedule_maps is invalid. Received: " + tag);
      }
      case  266: {
        if ("layout/fragment_visit_summary_0".equals(tag)) {
          return new FragmentVisitSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_visit_summary is invalid. Received: " + tag);
      }
      case  267: {
        if ("layout/fragment_work_plan_0".equals(tag)) {
          return new FragmentWorkPlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_work_plan is invalid. Received: " + tag);
      }
      case  268: {
        if ("layout/item_incomplete_product_0".equals(tag)) {
          return new ItemIncompleteProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_incomplete_product is invalid. Received: " + tag);
      }
      case  269: {
        if ("layout/item_product_catalog_0".equals(tag)) {
          return new ItemProductCatalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_catalog is invalid. Received: " + tag);
      }
      case  270: {
        if ("layout/item_stock_returns_breakdown_product_0".equals(tag)) {
          return new ItemStockReturnsBreakdownProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stock_returns_breakdown_product is invalid. Received: " + tag);
      }
      case  271: {
        if ("layout/item_stock_returns_product_0".equals(tag)) {
          return new ItemStockReturnsProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_stock_returns_product is invalid. Received: " + tag);
      }
      case  272: {
        if ("layout/layout_deals_qualified_count_0".equals(tag)) {
          // This binding's constructor takes a View array rather than a single View, so the one
          // view is wrapped in a one-element array. It is the only case in this block built that
          // way; passing view directly, as the neighbouring cases do, would not match that
          // constructor.
          return new LayoutDealsQualifiedCountBindingImpl(component, new android.view.View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_deals_qualified_count is invalid. Received: " + tag);
      }
      case  273: {
        if ("layout/layout_no_internet_0".equals(tag)) {
          return new LayoutNoInternetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_internet is invalid. Received: " + tag);
      }
      case  274: {
        if ("layout/list_accounts_view_0".equals(tag)) {
          return new ListAccountsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_accounts_view is invalid. Received: " + tag);
      }
      case  275: {
        if ("layout/list_activity_budget_monitoring_0".equals(tag)) {
          return new ListActivityBudgetMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_activity_budget_monitoring is invalid. Received: " + tag);
      }
      case  276: {
        if ("layout/list_activity_expense_approval_0".equals(tag)) {
          return new ListActivityExpenseApprovalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_activity_expense_approval is invalid. Received: " + tag);
      }
      case  277: {
        if ("layout/list_asset_tracking_0".equals(tag)) {
          return new ListAssetTrackingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_asset_tracking is invalid. Received: " + tag);
      }
      case  278: {
        if ("layout/list_baof_geographic_upsell_0".equals(tag)) {
          return new ListBaofGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_geographic_upsell is invalid. Received: " + tag);
      }
      case  279: {
        if ("layout/list_baof_items_0".equals(tag)) {
          return new ListBaofItemsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_items is invalid. Received: " + tag);
      }
      case  280: {
        if ("layout/list_baof_must_sell_reminder_0".equals(tag)) {
          return new ListBaofMustSellReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_must_sell_reminder is invalid. Received: " + tag);
      }
      case  281: {
        if ("layout/list_baof_new_source_warehouse_0".equals(tag)) {
          return new ListBaofNewSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_new_source_warehouse is invalid. Received: " + tag);
      }
      case  282: {
        if ("layout/list_baof_sku_upsell_0".equals(tag)) {
          return new ListBaofSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_sku_upsell is invalid. Received: " + tag);
      }
      case  283: {
        if ("layout/list_baof_source_warehouse_0".equals(tag)) {
          return new ListBaofSourceWarehouseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_baof_source_warehouse is invalid. Received: " + tag);
      }
      case  284: {
        if ("layout/list_branches_layout_0".equals(tag)) {
          return new ListBranchesLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_branches_layout is invalid. Received: " + tag);
      }
      case  285: {
        if ("layout/list_brand_selector_0".equals(tag)) {
          return new ListBrandSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_brand_selector is invalid. Received: " + tag);
      }
      case  286: {
        if ("layout/list_budget_requested_view_0".equals(tag)) {
          return new ListBudgetRequestedViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_budget_requested_view is invalid. Received: " + tag);
      }
      case  287: {
        if ("layout/list_category_selector_0".equals(tag)) {
          return new ListCategorySelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_category_selector is invalid. Received: " + tag);
      }
      case  288: {
        if ("layout/list_competitor_selector_0".equals(tag)) {
          return new ListCompetitorSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_competitor_selector is invalid. Received: " + tag);
      }
      case  289: {
        if ("layout/list_counterpart_branch_0".equals(tag)) {
          return new ListCounterpartBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_counterpart_branch is invalid. Received: " + tag);
      }
      case  290: {
        if ("layout/list_counterpart_user_0".equals(tag)) {
          return new ListCounterpartUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_counterpart_user is invalid. Received: " + tag);
      }
      case  291: {
        if ("layout/list_cycle_initiatives_0".equals(tag)) {
          return new ListCycleInitiativesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_cycle_initiatives is invalid. Received: " + tag);
      }
      case  292: {
        if ("layout/list_cycle_initiatives_branches_0".equals(tag)) {
          return new ListCycleInitiativesBranchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_cycle_initiatives_branches is invalid. Received: " + tag);
      }
      case  293: {
        if ("layout/list_fdc_branch_0".equals(tag)) {
          return new ListFdcBranchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fdc_branch is invalid. Received: " + tag);
      }
      case  294: {
        if ("layout/list_fex_subordinate_multi_level_0".equals(tag)) {
          return new ListFexSubordinateMultiLevelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_multi_level is invalid. Received: " + tag);
      }
      case  295: {
        if ("layout/list_fex_subordinate_multichoice_0".equals(tag)) {
          return new ListFexSubordinateMultichoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_multichoice is invalid. Received: " + tag);
      }
      case  296: {
        if ("layout/list_fex_subordinate_number_0".equals(tag)) {
          return new ListFexSubordinateNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_number is invalid. Received: " + tag);
      }
      case  297: {
        if ("layout/list_fex_subordinate_single_choice_0".equals(tag)) {
          return new ListFexSubordinateSingleChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_single_choice is invalid. Received: " + tag);
      }
      case  298: {
        if ("layout/list_fex_subordinate_text_0".equals(tag)) {
          return new ListFexSubordinateTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_fex_subordinate_text is invalid. Received: " + tag);
      }
      case  299: {
        if ("layout/list_field_data_archive_0".equals(tag)) {
          return new ListFieldDataArchiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_field_data_archive is invalid. Received: " + tag);
      }
      case  300: {
        if ("layout/list_field_execution_add_product_request_0".equals(tag)) {
          return new ListFieldExecutionAddProductRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_field_execution_add_product_request is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above, that is, when it is below 251 or above 300.
    // Every matched case either returns or throws, so no matched id ever arrives here. A null
    // result therefore always means the id is outside this block, never that a tag was wrong.
    return null;
  }

}
