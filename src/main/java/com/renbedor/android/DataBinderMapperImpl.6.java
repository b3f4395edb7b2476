package com.renbedor.android;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.databinding.FragmentBaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentBookingOrdersBindingImpl;
import com.renbedor.android.databinding.FragmentCompetitorsInventoryBindingImpl;
import com.renbedor.android.databinding.FragmentContactReportBindingImpl;
import com.renbedor.android.databinding.FragmentCounterpartBindingImpl;
import com.renbedor.android.databinding.FragmentCountsheetDetailsBindingImpl;
import com.renbedor.android.databinding.FragmentCycleInitiativesMainBindingImpl;
import com.renbedor.android.databinding.FragmentDailySalesReportBindingImpl;
import com.renbedor.android.databinding.FragmentDealsMixedMainBindingImpl;
import com.renbedor.android.databinding.FragmentDiscountBindingImpl;
import com.renbedor.android.databinding.FragmentFieldDataArchiveBindingImpl;
import com.renbedor.android.databinding.FragmentFieldDataCaptureBindingImpl;
import com.renbedor.android.databinding.FragmentGeographicUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentHelpCenterMainBindingImpl;
import com.renbedor.android.databinding.FragmentHomeBindingImpl;
import com.renbedor.android.databinding.FragmentIndividualSalesPerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentInventoryValuationMainBindingImpl;
import com.renbedor.android.databinding.FragmentLogInToVisitMapBindingImpl;
import com.renbedor.android.databinding.FragmentLoyaltyTabBindingImpl;
import com.renbedor.android.databinding.FragmentMappedLocationsBindingImpl;
import com.renbedor.android.databinding.FragmentMduBindingImpl;
import com.renbedor.android.databinding.FragmentMissedTopSkuUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentNotSetInEmsBindingImpl;
import com.renbedor.android.databinding.FragmentPerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentPlanCallsBindingImpl;
import com.renbedor.android.databinding.FragmentPlanSubordinatePlanBindingImpl;
import com.renbedor.android.databinding.FragmentProductCatalogBindingImpl;
import com.renbedor.android.databinding.FragmentProductServicingBindingImpl;
import com.renbedor.android.databinding.FragmentProductsMainBindingImpl;
import com.renbedor.android.databinding.FragmentQuickMap2BindingImpl;
import com.renbedor.android.databinding.FragmentRedemptionProgramBindingImpl;
import com.renbedor.android.databinding.FragmentReorderBindingImpl;
import com.renbedor.android.databinding.FragmentReportsMainBindingImpl;
import com.renbedor.android.databinding.FragmentReportsVaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesImpactBindingImpl;
import com.renbedor.android.databinding.FragmentSalesOpportunityMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesPerformanceReportBindingImpl;
import com.renbedor.android.databinding.FragmentSalesProcessStageMainBindingImpl;
import com.renbedor.android.databinding.FragmentSalesVolumePerformanceBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2BaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2BaofTabBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2DailySalesReportBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2LoginToVisitBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2OrderBreakdownBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2QuickMapMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2StockReturnsBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2StockReturnsTabBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofCrossUpsellBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofMainBindingImpl;
import com.renbedor.android.databinding.FragmentSfa2VaofTabBindingImpl;

/**
 * Maps a numeric layout id and the tag on the root view to the binding class for that layout. The
 * method shown covers ids 201 to 250, which are fifty fragment layouts. Each id is paired with
 * exactly one expected tag and one binding class, so all three must be changed together or a view
 * gets bound with the wrong class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout IDs 201 to 250 to their generated binding implementation classes,
   * checking each layout tag along the way.
   */
  private final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Every case ends in a return or a throw, so control never falls from one case into the next.
    // The braces keep each case's code in its own block. An id outside 201 to 250 matches no case
    // and falls through to the null return below.
    switch(internalId) {
      case  201: {
        // The tag must match the full string exactly, including the "layout/" prefix and the
        // trailing "_0". Calling equals on the literal rather than on tag means a null tag simply
        // fails the match instead of causing a NullPointerException.
        if ("layout/fragment_baof_main_0".equals(tag)) {
          return new FragmentBaofMainBindingImpl(component, view);
        }
        // A right id with a wrong tag is treated as an error rather than returning null. This
        // keeps a view from being wrapped in a binding whose fields belong to a different layout.
        // The message names the layout without its prefix and suffix and appends the tag it got,
        // which reads "null" when no tag was set.
        throw new IllegalArgumentException("The tag for fragment_baof_main is invalid. Received: " + tag);
      }
      case  202: {
        if ("layout/fragment_booking_orders_0".equals(tag)) {
          return new FragmentBookingOrdersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_booking_orders is invalid. Received: " + tag);
      }
      case  203: {
        if ("layout/fragment_competitors_inventory_0".equals(tag)) {
          return new FragmentCompetitorsInventoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_competitors_inventory is invalid. Received: " + tag);
      }
      case  204: {
        if ("layout/fragment_contact_report_0".equals(tag)) {
          return new FragmentContactReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_report is invalid. Received: " + tag);
      }
      case  205: {
        if ("layout/fragment_counterpart_0".equals(tag)) {
          return new FragmentCounterpartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_counterpart is invalid. Received: " + tag);
      }
      case  206: {
        if ("layout/fragment_countsheet_details_0".equals(tag)) {
          return new FragmentCountsheetDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_countsheet_details is invalid. Received: " + tag);
      }
      case  207: {
        if ("layout/fragment_cycle_initiatives_main_0".equals(tag)) {
          return new FragmentCycleInitiativesMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cycle_initiatives_main is invalid. Received: " + tag);
      }
      case  208: {
        if ("layout/fragment_daily_sales_report_0".equals(tag)) {
          return new FragmentDailySalesReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_sales_report is invalid. Received: " + tag);
      }
      case  209: {
        if ("layout/fragment_deals_mixed_main_0".equals(tag)) {
          return new FragmentDealsMixedMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deals_mixed_main is invalid. Received: " + tag);
      }
      case  210: {
        if ("layout/fragment_discount_0".equals(tag)) {
          return new FragmentDiscountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_discount is invalid. Received: " + tag);
      }
      case  211: {
        if ("layout/fragment_field_data_archive_0".equals(tag)) {
          return new FragmentFieldDataArchiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_field_data_archive is invalid. Received: " + tag);
      }
      case  212: {
        if ("layout/fragment_field_data_capture_0".equals(tag)) {
          return new FragmentFieldDataCaptureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_field_data_capture is invalid. Received: " + tag);
      }
      case  213: {
        if ("layout/fragment_geographic_upsell_0".equals(tag)) {
          return new FragmentGeographicUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_geographic_upsell is invalid. Received: " + tag);
      }
      case  214: {
        if ("layout/fragment_help_center_main_0".equals(tag)) {
          return new FragmentHelpCenterMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help_center_main is invalid. Received: " + tag);
      }
      // For example, id 215 with the tag "layout/fragment_home_0" yields a
      // FragmentHomeBindingImpl. The same id with any other tag, including a null one, throws
      // instead.
      case  215: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  216: {
        if ("layout/fragment_individual_sales_performance_0".equals(tag)) {
          return new FragmentIndividualSalesPerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_individual_sales_performance is invalid. Received: " + tag);
      }
      case  217: {
        if ("layout/fragment_inventory_valuation_main_0".equals(tag)) {
          return new FragmentInventoryValuationMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_inventory_valuation_main is invalid. Received: " + tag);
      }
      case  218: {
        if ("layout/fragment_log_in_to_visit_map_0".equals(tag)) {
          return new FragmentLogInToVisitMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_log_in_to_visit_map is invalid. Received: " + tag);
      }
      case  219: {
        if ("layout/fragment_loyalty_tab_0".equals(tag)) {
          return new FragmentLoyaltyTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_loyalty_tab is invalid. Received: " + tag);
      }
      case  220: {
        if ("layout/fragment_mapped_locations_0".equals(tag)) {
          return new FragmentMappedLocationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mapped_locations is invalid. Received: " + tag);
      }
      case  221: {
        if ("layout/fragment_mdu_0".equals(tag)) {
          return new FragmentMduBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mdu is invalid. Received: " + tag);
      }
      case  222: {
        if ("layout/fragment_missed_top_sku_upsell_0".equals(tag)) {
          return new FragmentMissedTopSkuUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_missed_top_sku_upsell is invalid. Received: " + tag);
      }
      // Ids in this range follow the alphabetical order of their layout names, from
      // fragment_baof_main at 201 to fragment_sfa2_vaof_tab at 250. A layout added in the middle
      // of that order would therefore not fit neatly at the end of the list.
      case  223: {
        if ("layout/fragment_not_set_in_ems_0".equals(tag)) {
          return new FragmentNotSetInEmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_not_set_in_ems is invalid. Received: " + tag);
      }
      case  224: {
        if ("layout/fragment_performance_0".equals(tag)) {
          return new FragmentPerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_performance is invalid. Received: " + tag);
      }
      case  225: {
        if ("layout/fragment_plan_calls_0".equals(tag)) {
          return new FragmentPlanCallsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_calls is invalid. Received: " + tag);
      }
      case  226: {
        if ("layout/fragment_plan_subordinate_plan_0".equals(tag)) {
          return new FragmentPlanSubordinatePlanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_plan_subordinate_plan is invalid. Received: " + tag);
      }
      case  227: {
        if ("layout/fragment_product_catalog_0".equals(tag)) {
          return new FragmentProductCatalogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_catalog is invalid. Received: " + tag);
      }
      case  228: {
        if ("layout/fragment_product_servicing_0".equals(tag)) {
          return new FragmentProductServicingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_servicing is invalid. Received: " + tag);
      }
      case  229: {
        if ("layout/fragment_products_main_0".equals(tag)) {
          return new FragmentProductsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_products_main is invalid. Received: " + tag);
      }
      // The "2" in quick_map_2 belongs to the layout name, and the "_0" after it is the same
      // suffix every other tag here carries. The tag is "layout/fragment_quick_map_2_0", and
      // dropping either part breaks the match.
      case  230: {
        if ("layout/fragment_quick_map_2_0".equals(tag)) {
          return new FragmentQuickMap2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quick_map_2 is invalid. Received: " + tag);
      }
      case  231: {
        if ("layout/fragment_redemption_program_0".equals(tag)) {
          return new FragmentRedemptionProgramBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_redemption_program is invalid. Received: " + tag);
      }
      case  232: {
        if ("layout/fragment_reorder_0".equals(tag)) {
          return new FragmentReorderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reorder is invalid. Received: " + tag);
      }
      case  233: {
        if ("layout/fragment_reports_main_0".equals(tag)) {
          return new FragmentReportsMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reports_main is invalid. Received: " + tag);
      }
      case  234: {
        if ("layout/fragment_reports_vaof_main_0".equals(tag)) {
          return new FragmentReportsVaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reports_vaof_main is invalid. Received: " + tag);
      }
      case  235: {
        if ("layout/fragment_sales_impact_0".equals(tag)) {
          return new FragmentSalesImpactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_impact is invalid. Received: " + tag);
      }
      case  236: {
        if ("layout/fragment_sales_opportunity_main_0".equals(tag)) {
          return new FragmentSalesOpportunityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_opportunity_main is invalid. Received: " + tag);
      }
      case  237: {
        if ("layout/fragment_sales_performance_report_0".equals(tag)) {
          return new FragmentSalesPerformanceReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_performance_report is invalid. Received: " + tag);
      }
      case  238: {
        if ("layout/fragment_sales_process_stage_main_0".equals(tag)) {
          return new FragmentSalesProcessStageMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_process_stage_main is invalid. Received: " + tag);
      }
      case  239: {
        if ("layout/fragment_sales_volume_performance_0".equals(tag)) {
          return new FragmentSalesVolumePerformanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sales_volume_performance is invalid. Received: " + tag);
      }
      // From here through 250 the layouts share the sfa2 prefix. Some of them have a near-twin
      // earlier in the list, such as fragment_baof_main at 201 and fragment_sfa2_baof_main here.
      // These are separate ids with separate tags and binding classes, and one must not be
      // substituted for the other.
      case  240: {
        if ("layout/fragment_sfa2_baof_main_0".equals(tag)) {
          return new FragmentSfa2BaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_baof_main is invalid. Received: " + tag);
      }
      case  241: {
        if ("layout/fragment_sfa2_baof_tab_0".equals(tag)) {
          return new FragmentSfa2BaofTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_baof_tab is invalid. Received: " + tag);
      }
      case  242: {
        if ("layout/fragment_sfa2_daily_sales_report_0".equals(tag)) {
          return new FragmentSfa2DailySalesReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_daily_sales_report is invalid. Received: " + tag);
      }
      case  243: {
        if ("layout/fragment_sfa2_login_to_visit_0".equals(tag)) {
          return new FragmentSfa2LoginToVisitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_login_to_visit is invalid. Received: " + tag);
      }
      case  244: {
        if ("layout/fragment_sfa2_order_breakdown_0".equals(tag)) {
          return new FragmentSfa2OrderBreakdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_order_breakdown is invalid. Received: " + tag);
      }
      case  245: {
        if ("layout/fragment_sfa2_quick_map_main_0".equals(tag)) {
          return new FragmentSfa2QuickMapMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_quick_map_main is invalid. Received: " + tag);
      }
      case  246: {
        if ("layout/fragment_sfa2_stock_returns_0".equals(tag)) {
          return new FragmentSfa2StockReturnsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_stock_returns is invalid. Received: " + tag);
      }
      case  247: {
        if ("layout/fragment_sfa2_stock_returns_tab_0".equals(tag)) {
          return new FragmentSfa2StockReturnsTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_stock_returns_tab is invalid. Received: " + tag);
      }
      case  248: {
        if ("layout/fragment_sfa2_vaof_cross_upsell_0".equals(tag)) {
          return new FragmentSfa2VaofCrossUpsellBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_cross_upsell is invalid. Received: " + tag);
      }
      case  249: {
        if ("layout/fragment_sfa2_vaof_main_0".equals(tag)) {
          return new FragmentSfa2VaofMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_main is invalid. Received: " + tag);
      }
      case  250: {
        if ("layout/fragment_sfa2_vaof_tab_0".equals(tag)) {
          return new FragmentSfa2VaofTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sfa2_vaof_tab is invalid. Received: " + tag);
      }
    }
    // Reached only when the id is outside 201 to 250. No exception is thrown here, so a caller has
    // to check for null rather than rely on an error to signal an unknown id.
    return null;
  }
}
