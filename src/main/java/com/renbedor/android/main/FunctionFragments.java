/*
 * Maps each function type to a newly built screen through one static switch, so a caller holding
 * only an enum value gets the fragment that implements it. Each call constructs a fresh instance,
 * and this class keeps no state or cache between calls. This method sets neither a function type
 * nor a jump listener on the returned object, so the caller attaches those through
 * RenbedorFunction's setters before the screen reports its name or requests jumps. Any enum
 * constant without its own case falls through to a placeholder screen.
 */
package com.renbedor.android.main;

import com.renbedor.android.account_receivables.ARMain;
import com.renbedor.android.accounts.AccountsMain;
import com.renbedor.android.activity_budget_monitoring.ActivityBudgetMonitoringMain;
import com.renbedor.android.aging_report.AgingReportMain;
import com.renbedor.android.asset_tracker.AssetTrackingFragment;
import com.renbedor.android.attendance_tracker.AttendanceTrackerMain;
import com.renbedor.android.bad_order_management.presentation.BadOrderManagementMain;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof_new_layout.BaofMain;
import com.renbedor.android.baof_summary.BaofSummaryMain;
import com.renbedor.android.booking_sales_order.BookingFromCSVMain;
import com.renbedor.android.competitors_inventory.CompetitorsInventoryMain;
import com.renbedor.android.contents.ContentsMain;
import com.renbedor.android.counterpart.CounterpartMain;
import com.renbedor.android.countsheet_details.CountSheetDetails;
import com.renbedor.android.crr.CollectionRemittanceMain;
import com.renbedor.android.customer_dashboard.CustomerDashboardMain;
import com.renbedor.android.cycle_initiatives.ui.CycleInitiativesMain;
import com.renbedor.android.daily_sales_report.DailySalesReportFragment;
import com.renbedor.android.deals.DealsMainFragment;
import com.renbedor.android.deals_mixed.DealsMixedMain;
import com.renbedor.android.discounts.viewing_function.DiscountFragment;
import com.renbedor.android.expenses.ExpensesMain;
import com.renbedor.android.field_coaching.FieldCoachingMain;
import com.renbedor.android.field_data_archive.FieldDataArchive;
import com.renbedor.android.field_data_capture.FdcArchive;
import com.renbedor.android.field_data_capture2.FieldDataCapture2;
import com.renbedor.android.field_process_observation.FieldProcessMain;
import com.renbedor.android.fieldcoachingsummary.FieldCoachingPerformanceMain;
import com.renbedor.android.fieldexecutionperformance.FieldExecutionPerformanceMain;
import com.renbedor.android.fieldexecutionv2.FieldExecutionMainV2;
import com.renbedor.android.help_center.HelpCenterMain;
import com.renbedor.android.inventory_count.InventoryMain;
import com.renbedor.android.inventory_valuation.presentation.InventoryValuationMain;
import com.renbedor.android.merchandising_display_unit.MduMain;
import com.renbedor.android.notesandtasksv2.NotesAndTasksMainV2;
import com.renbedor.android.operationalprocess.OperationalProcessMain;
import com.renbedor.android.orders_for_delivery.OrdersForDeliveryMain;
import com.renbedor.android.plan.PlanMain;
import com.renbedor.android.product_catalog.ui.ProductCatalogFragment;
import com.renbedor.android.product_servicing.ProductServicingMain;
import com.renbedor.android.products.ProductsMain;
import com.renbedor.android.quickmap.QuickMapMain;
import com.renbedor.android.redemption_program.RedemptionProgramMain;
import com.renbedor.android.reorder.view.ReOrderMain;
import com.renbedor.android.reports.ReportsMain;
import com.renbedor.android.reports_vaof.ReportsVaofMain;
import com.renbedor.android.retail_price_monitoring.RetailPriceMonitoring;
import com.renbedor.android.sales_impact.ui.SalesImpact;
import com.renbedor.android.sales_opportunity.SalesOpportunityMain;
import com.renbedor.android.sales_performance_report.SalesPerformanceReportMain;
import com.renbedor.android.sales_process_stage.SalesProcessStageMain;
import com.renbedor.android.schedules.SchedulesMain;
import com.renbedor.android.seller_dashboard.SellerDashboardMain;
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMain;
import com.renbedor.android.sfa2_dsr.Sfa2DailySalesReportMain;
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsMain;
import com.renbedor.android.sfa2_vso.Sfa2VanSalesOrderMain;
import com.renbedor.android.shelfmanagement.ShelfManagementMain;
import com.renbedor.android.shopmetrix_compliance_report.ShopmetrixComplianceReport;
import com.renbedor.android.shopmetrix_report.ShopmetrixReportMain;
import com.renbedor.android.stock_audit.views.StockAuditMain;
import com.renbedor.android.stock_return_from_trade.StockReturnMain;
import com.renbedor.android.stock_return_from_trade_summary.SRFTSummaryMain;
import com.renbedor.android.stocktransferrequest.STRMain;
import com.renbedor.android.stocktransfersummary.StsMain2;
import com.renbedor.android.store_map.StoreMapMain;
import com.renbedor.android.subordinate_schedule_tracker.SubordinateScheduleTrackerMain;
import com.renbedor.android.subordinate_view.SubordinateMain;
import com.renbedor.android.suggested_order.presentation.SuggestedOrderMain;
import com.renbedor.android.take_picture.TakePictureMain;
import com.renbedor.android.target.TargetMain;
import com.renbedor.android.top_up.TopUpMain;
import com.renbedor.android.trade_inventory_management.TIMMain;
import com.renbedor.android.upsell.view.UpsellMain;
import com.renbedor.android.vaof.VaofFragment;
import com.renbedor.android.vaof_new_layout.VaofMain;
import com.renbedor.android.vaofsummary.VaofSummaryFragment;
import com.renbedor.android.var.VanAccountReceivableFragment;
import com.renbedor.android.visit.VisitMain;
import com.renbedor.android.visit_pass.VisitPassMain;
import com.renbedor.android.visit_schedule_google_map.VisitScheduleGoogleMaps;
import com.renbedor.android.visit_summary.VisitSummaryMain;
import com.renbedor.android.warehouse_stock_supply_status.WarehouseStockSupplyStatusMain;
import com.renbedor.android.work_plan.WorkPlanMain;

/**
 * Single place that maps an RenbedorFunctionType to the screen that implements it. Every branch
 * must return a subclass of RenbedorFunction.
 */
public class FunctionFragments {

    // Returns appropriate fragment for the given function type
    public static RenbedorFunction getFragmentOf (RenbedorFunctionType type) {

        // Switching on an enum dereferences it, so a null type throws NullPointerException here
        // rather than reaching the default branch. Adding a constant to RenbedorFunctionType
        // without adding a case here still compiles, and that constant then gets the placeholder
        // screen below.
        switch (type) {
            // The capture type builds FieldDataCapture2 from the field_data_capture2 package,
            // while FdcArchive from the field_data_capture package is what FIELD_DATA_ARCHIVE
            // builds further down.
            case FIELD_DATA_CAPTURE:
                return new FieldDataCapture2();

            // QUICK_MAP uses the imported QuickMapMain from the quickmap package;
            // ACCOUNT_BUSINESS_PLAN near the end needs a fully qualified name because a class with
            // the same simple name lives in quickmap_2.
            case QUICK_MAP:
                return new QuickMapMain();

            case STORE_MAP:
                return new StoreMapMain();

            case TAKE_PICTURE:
                return new TakePictureMain();

            case PLAN:
                return new PlanMain();

            // Booking screens come from several packages: this constant builds BookingMain from
            // baof, BOOKING_ORDER builds BaofMain from baof_new_layout, BOOKING_SALES_ORDER builds
            // the sfa2 class, and BOOKING_SUMMARY builds BaofSummaryMain.
            case BOOKING_ACCOUNT_ORDER_FORM:
                return new BookingMain();

            case INVENTORY_COUNT:
                return new InventoryMain();

            // NOTES builds the V2 class from notesandtasksv2; no other branch returns a notes
            // screen.
            case NOTES:
                return new NotesAndTasksMainV2();

            case BOOKING_SUMMARY:
                return new BaofSummaryMain();

            // Van ordering is split the same way: VAN_SALES_ORDER builds the sfa2 class,
            // VAN_ACCOUNT_ORDER_FORM builds VaofFragment from vaof, VAN_ORDER builds VaofMain from
            // vaof_new_layout, and VAOF_SUMMARY builds VaofSummaryFragment.
            case VAN_SALES_ORDER:
                return new Sfa2VanSalesOrderMain();

            case VAN_ACCOUNT_ORDER_FORM:
                return new VaofFragment();

            case VAOF_SUMMARY:
                return new VaofSummaryFragment();

            // Kept apart from ACCOUNTS_RECEIVABLES below, which builds ARMain from
            // account_receivables; this constant builds the class from the var package.
            case VAN_ACCOUNT_RECEIVABLE:
                return new VanAccountReceivableFragment();

            case OPERATIONAL_PROCESS:
                return new OperationalProcessMain();

            case TRADE_INVENTORY_MANAGEMENT:
                return new TIMMain();

            case SCHEDULES:
                return new SchedulesMain();

            case ACCOUNTS:
                return new AccountsMain();

            case CONTENTS:
                return new ContentsMain();

            case COUNTSHEET_DETAILS:
                return new CountSheetDetails();

            case DEALS:
                return new DealsMainFragment();

            // FIELD_EXECUTION builds the V2 class from fieldexecutionv2, while
            // FIELD_EXECUTION_PERFORMANCE builds its class from the separate
            // fieldexecutionperformance package.
            case FIELD_EXECUTION:
                return new FieldExecutionMainV2();

            case FIELD_EXECUTION_PERFORMANCE:
                return new FieldExecutionPerformanceMain();

            // FIELD_DATA_ARCHIVE builds FdcArchive, not FieldDataArchive; the FieldDataArchive
            // class is what REMINDER returns near the end of the switch.
            case FIELD_DATA_ARCHIVE:
                return new FdcArchive();

            // Request and summary for stock transfers come from the stocktransferrequest and
            // stocktransfersummary packages, and the summary class carries a 2 suffix.
            case STOCK_TRANSFER_REQUEST:
                return new STRMain();

            case STOCK_TRANSFER_SUMMARY:
                return new StsMain2();

            case STOCKS_AUDIT:
                return new StockAuditMain();

            case ACCOUNTS_RECEIVABLES:
                return new ARMain();

            case COLLECTIONS_REMITTANCE:
                return new CollectionRemittanceMain();

            case TARGET:
                return new TargetMain();

            // This constant and RETURN_FROM_TRADE_SUMMARY use the stock_return_from_trade
            // packages, while the shorter STOCK_RETURNS constant near the end builds the sfa2
            // stock returns class.
            case STOCK_RETURNS_FROM_TRADE:
                return new StockReturnMain();

            case WAREHOUSE_STOCK_SUPPLY_STATUS:
                return new WarehouseStockSupplyStatusMain();

            case TOP_UP:
                return new TopUpMain();

            case EXPENSES:
                return new ExpensesMain();

            case SUBORDINATE_VIEW:
                return new SubordinateMain();

            case RETAIL_PRICE_MONITOR:
                return new RetailPriceMonitoring();

            case FIELD_COACHING:
                return new FieldCoachingMain();

            case RETURN_FROM_TRADE_SUMMARY:
                return new SRFTSummaryMain();

            case FIELD_COACHING_PERFORMANCE:
                return new FieldCoachingPerformanceMain();

            case SELLER_DASHBOARD:
                return new SellerDashboardMain();

            case CUSTOMER_DASHBOARD:
                return new CustomerDashboardMain();

            case SHELF_MANAGEMENT:
                return new ShelfManagementMain();

            // UPLOADED_ORDERS_SUMMARY builds BookingFromCSVMain, imported from the
            // booking_sales_order package, so a search by the constant's wording won't find the
            // class.
            case UPLOADED_ORDERS_SUMMARY:
                return new BookingFromCSVMain();

            case AGING_REPORT:
                return new AgingReportMain();

            case FIELD_PROCESS_OBSERVATION:
                return new FieldProcessMain();

            // TEMPORARY_BRANCH_VISIT builds VisitPassMain from visit_pass, while VISIT and
            // VISIT_SUMMARY below build their own classes.
            case TEMPORARY_BRANCH_VISIT:
                return new VisitPassMain();

            case PRODUCTS:
                return new ProductsMain();

            case DEALS_MIXED:
                return new DealsMixedMain();

            case SALES_OPPORTUNITY:
                return new SalesOpportunityMain();

            case ORDERS_FOR_DELIVERY:
                return new OrdersForDeliveryMain();

            case PRODUCT_SERVICING:
                return new ProductServicingMain();

            // ROUTES builds VisitScheduleGoogleMaps from the visit_schedule_google_map package.
            case ROUTES:
                return new VisitScheduleGoogleMaps();

            case ACTIVITY_BUDGET_MONITORING:
                return new ActivityBudgetMonitoringMain();

            case MERCHANDISING_DISPLAY_UNIT:
                return new MduMain();

            case ATTENDANCE_TRACKER:
                return new AttendanceTrackerMain();

            case SALES_PERFORMANCE_REPORT:
                return new SalesPerformanceReportMain();

            case SALES_IMPACT:
                return new SalesImpact();

            case CYCLE_INITIATIVES:
                return new CycleInitiativesMain();

            case SALES_PROCESS_STAGE:
                return new SalesProcessStageMain();

            case SUGGESTED_ORDER:
                return new SuggestedOrderMain();

            case BAD_ORDER_MANAGEMENT:
                return new BadOrderManagementMain();

            case REPORTS:
                return new ReportsMain();

            // REPORTS and REPORTS_VAOF build distinct classes from the reports and reports_vaof
            // packages.
            case REPORTS_VAOF:
                return new ReportsVaofMain();

            case INVENTORY_VALUATION:
                return new InventoryValuationMain();

            case BOOKING_ORDER:
                return new BaofMain();

            case VISIT:
                return new VisitMain();

            case HELP_CENTER:
                return new HelpCenterMain();

            case VAN_ORDER:
                return new VaofMain();

            case ASSET_TRACKER:
               return new AssetTrackingFragment();

            // DAILY_SALES_REPORT builds DailySalesReportFragment, while DAILY_SALES_SUMMARY builds
            // the sfa2 daily sales report class, so constant names and class names don't line up
            // here.
            case DAILY_SALES_REPORT:
                return new DailySalesReportFragment();

            case DAILY_SALES_SUMMARY:
                return new Sfa2DailySalesReportMain();

            case DISCOUNTS:
                return new DiscountFragment();

            case COUNTERPART:
                return new CounterpartMain();

            case WORK_PLAN:
                return new WorkPlanMain();

            // The Shopmetrix report and compliance report come from two separate packages.
            case SHOPMETRIX_REPORT:
                return new ShopmetrixReportMain();

            case SHOPMETRIX_COMPLIANCE_REPORT:
                return new ShopmetrixComplianceReport();

            case SUBORDINATE_SCHEDULE_TRACKER:
                return new SubordinateScheduleTrackerMain();

            case VISIT_SUMMARY:
                return new VisitSummaryMain();

            case REDEMPTION_PROGRAM:
                return new RedemptionProgramMain();

            case BOOKING_SALES_ORDER:
                return new Sfa2BookingSalesOrderMain();

            // REMINDER builds FieldDataArchive from the field_data_archive package.
            case REMINDER:
                return new FieldDataArchive();

            case UPSELL:
                return new UpsellMain();

            // Written fully qualified because QuickMapMain is already imported from quickmap for
            // QUICK_MAP; this builds the quickmap_2 class of the same simple name.
            case ACCOUNT_BUSINESS_PLAN:
                return new com.renbedor.android.quickmap_2.QuickMapMain();

            case PRODUCT_CATALOG:
                return  new ProductCatalogFragment();

            case STOCK_RETURNS:
                return new Sfa2StockReturnsMain();

            case REORDER:
                return new ReOrderMain();

            case COMPETITORS_INVENTORY:
                return new CompetitorsInventoryMain();

            // Reached by every constant without a case above. UnderConstructionFragment has no
            // import, so it sits in this package, and it must extend RenbedorFunction to match the
            // return type.
            default:
                return new UnderConstructionFragment();
        }
    }
}
