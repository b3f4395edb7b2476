/*
 * Enumerates the app's functions and converts each constant to and from three outside forms: a
 * display label, a drawable icon id and an integer section link code. toString builds the label
 * from the constant name, and fromString reverses it through normalizeFunctionName, so every label
 * toString produces resolves back to its own constant. getIconResourceId picks a drawable per
 * constant and falls back to a generic one. getFunctionTypeBySectionLink turns a numeric code into
 * a constant or null. No method keeps state; each is a switch over the constant or the code, so
 * calls can come in any order.
 */
package com.renbedor.android.main;

import com.renbedor.android.R;

import org.apache.commons.lang3.text.WordUtils;

import java.util.Locale;

/**
 * Each constant's name is the source of its default label in toString and is the exact text, once
 * normalized, that fromString accepts. Renaming a constant therefore changes both its label and
 * which inputs resolve to it. The names use only capital letters and single underscores, which is
 * what lets every label round-trip.
 */
public enum RenbedorFunctionType {
    ACCOUNT_BUSINESS_PLAN,
    ACCOUNT_FINANCIALS,
    ACCOUNT_MANAGEMENT,
    ACCOUNTS_RECEIVABLES,
    AGING_REPORT,
    ALLOCATABLES_RECEIVING,
    ASSET_MONITORING,
    ASSISTANT,
    ATTENDANCE_TRACKER,
    AUDIENCE_MANAGEMENT,
    BOOKING_ACCOUNT_ORDER_FORM,
    BOOKING_SUMMARY,
    BUDGET_DISTRIBUTION,
    BUSINESS_REVIEW,
    CAPTURE_SIGNATURE,
    COLLECTIONS_REMITTANCE,
    COMPETITOR_FIELD_EXECUTION,
    CONTACT_RENBEDOR_HELPDESK,
    CONTENTS,
    COUNTSHEET_DETAILS,
    COUNTERPART_SCHEDULE,
    CUE_CARDS,
    CUSTOMER_FEEDBACK,
    CUSTOMER_DASHBOARD,
    CUSTOMER_RECEIVING,
    CYCLE_INITIATIVES,
    DAILY_ACTIVITY_REPORT,
    DEALS,
    /**
     * Has no section link code and no icon case, so getFunctionTypeBySectionLink never returns it
     * and it shows the generic icon.
     */
    DEALS_MIXED,
    DISTRIBUTOR_BUSINESS_PLAN,
    DISTRIBUTOR_FINANCIALS,
    DISTRIBUTOR_MANAGEMENT,
    DOCUMENT_CABINET,
    ENGAGEMENT_CONTENT,
    EXPENSES,
    FACT_BOOKS,
    FIELD_COACHING,
    FIELD_COACHING_PERFORMANCE,
    FIELD_DATA_ARCHIVE,
    FIELD_DATA_CAPTURE,
    FIELD_EXECUTION,
    FIELD_EXECUTION_PERFORMANCE,
    FIELD_USER_LOCATOR,
    FIELD_PROCESS_OBSERVATION,
    FREE_GOODS_DISTRIBUTION,
    HEADLINES,
    INCENTIVE_TRACKING,
    INFORMATION,
    INVENTORY_COUNT,
    INVOICE_PRINTING,
    KILOMETER_READINGS,
    LANDING_PAGE,
    LOCATION_MANAGEMENT,
    MATERIALS_DISTRIBUTION,
    MERCHANDISING_DISPLAY_UNIT,
    MESSAGES,
    NEGOTIATIONS_PLANNING,
    /**
     * Labelled "Notes and Tasks" rather than "Notes", and fromString accepts both spellings. TASKS
     * below is a separate constant with its own code-free entry and its own icon.
     */
    NOTES,
    OBJECTIVES,
    OPERATIONAL_PROCESS,
    ORDER_MANAGEMENT,
    ORDER_STATUS,
    PICK_LIST,
    PLAN,
    PRIORITIES,
    PRODUCT_INFORMATION,
    PRODUCT_INITIATIVE,
    PRODUCT_PRICE_MONITOR,
    PRODUCT_QUALITY_MONITORING,
    QUICK_MAP,
    STORE_MAP,
    REMINDER,
    REMITTANCES,
    RETURN_FROM_TRADE_SUMMARY,
    REVIEW,
    ROUTES,
    SALES_FORECAST,
    SALES_IMPACT,
    SCHEDULES,
    SHOPPER_ENGAGEMENT,
    SHELF_MANAGEMENT,
    SELLER_DASHBOARD,
    SHOPMETRIX_REPORT,
    SHOPMETRIX_COMPLIANCE_REPORT,
    SHOPPER_SALES,
    SKIN,
    SKIP_VISIT,
    STOCK_RETURNS_FROM_TRADE,
    STOCK_TRANSFER_REQUEST,
    STOCK_TRANSFER_SUMMARY,
    STOCKS_AUDIT,
    SUBORDINATE_AUDIT,
    SUBORDINATE_LOCATION_TRACKING,
    SUBORDINATE_VIEW,
    SUGGESTED_VAN_LOADING,
    TAKE_PICTURE,
    TARGET,
    TASKS,
    TOP_UP,
    TRADE_INVENTORY_MANAGEMENT,
    TRUCKLOAD,
    TUTORIALS,
    UPLOADED_ORDERS_SUMMARY,
    UPSELL,
    VAN_ACCOUNT_ORDER_FORM,
    VAN_SALES_ORDER,
    VAN_ACCOUNT_RECEIVABLE,
    VAN_INVENTORY,
    VAN_ORDER_MANAGEMENT,
    /**
     * Its label keeps VAOF in capitals. The default rule would give "Vaof Summary", which
     * fromString would still accept, since normalizing upper-cases it.
     */
    VAOF_SUMMARY,
    VICINITY_MAPS,
    WAREHOUSE_LOGISTICS,
    WAREHOUSE_MATERIALS_SUPPLY_STATUS,
    WAREHOUSE_RECEIVING,
    WAREHOUSE_STOCK_SUPPLY_STATUS,
    ACCOUNTS,
    RETAIL_PRICE_MONITOR,
    TEMPORARY_BRANCH_VISIT,
    PRODUCTS,
    ORDERS_FOR_DELIVERY,
    SALES_OPPORTUNITY,
    PRODUCT_SERVICING,
    ACTIVITY_BUDGET_MONITORING,
    SALES_PERFORMANCE_REPORT,
    SALES_PROCESS_STAGE,
    SUGGESTED_ORDER,
    BAD_ORDER_MANAGEMENT,
    REPORTS,
    REPORTS_VAOF,
    INVENTORY_VALUATION,
    BOOKING_ORDER,
    HELP_CENTER,
    VAN_ORDER,
    VISIT,
    ASSET_TRACKER,
    DAILY_SALES_REPORT,
    DAILY_SALES_SUMMARY,
    DISCOUNTS,
    COUNTERPART,
    WORK_PLAN,
    SUBORDINATE_SCHEDULE_TRACKER,
    VISIT_SUMMARY,
    REDEMPTION_PROGRAM,
    BOOKING_SALES_ORDER,
    STOCK_RETURNS,
    REORDER,
    PRODUCT_CATALOG,
    COMPETITORS_INVENTORY,
    /**
     * Reached from section link 999. It has no case in getIconResourceId, so it is shown with the
     * generic icon.
     */
    SYNC;

    /**
     * Returns the display label: fixed text for two constants, and a label derived from the name
     * for every other one. fromString inverts all of them.
     */
    @Override
    public String toString() {
        switch (this) {
            case VAOF_SUMMARY:
                return "VAOF Summary";

            case NOTES:
                return "Notes and Tasks";

            default:
                // super.toString() is Enum's, which returns the constant name, so this does not
                // recurse into the override. capitalizeFully lowercases each word before
                // capitalizing its first letter: FIELD_USER_LOCATOR becomes "FIELD USER LOCATOR",
                // then "Field User Locator".
                return WordUtils.capitalizeFully(super.toString().replace("_", " "));
        }
    }

    /**
     * Resolves a label or name to its constant. null gives null, "Notes and Tasks" in any case
     * gives NOTES, and anything else must match a constant name once normalized. Matching ignores
     * case and surrounding whitespace, so " field user locator " and "FIELD_USER_LOCATOR" both
     * give FIELD_USER_LOCATOR.
     */
    public static RenbedorFunctionType fromString(String functionName) {
        // Returning here first matters because the alias check below calls trim on the raw input,
        // which would throw NullPointerException for null.
        if (functionName == null) {
            return null;
        }

        // Computed before the alias check but used only when that check fails. The alias is
        // compared against the trimmed raw input, not against this value.
        String normalizedName = normalizeFunctionName(functionName);

        // Custom handling: Intercept function name before conversion
        if (functionName.trim().equalsIgnoreCase("Notes and Tasks")) {
            // "Notes and Tasks" normalizes to NOTES_AND_TASKS, which is not a constant, so valueOf
            // alone would throw on NOTES's own label. This check compares the input trimmed of
            // surrounding whitespace, as normalizeFunctionName does.
            return NOTES;
        }

        // valueOf throws IllegalArgumentException when no constant has this name, so callers must
        // be ready for it. For example, "Field  Coaching" with two spaces becomes FIELD__COACHING
        // and throws.
        return valueOf(normalizedName);
    }

    /**
     * Turns a display label into constant-name form without checking that the result names a
     * constant. null gives null.
     */
    public static String normalizeFunctionName(String functionName) {
        if (functionName == null) {
            return null;
        }

        return functionName.trim().replace("'", "").replace(" ", "_").toUpperCase(Locale.ROOT);
    }

    /**
     * Returns the drawable resource id to show for this function. Constants without their own
     * case, such as ALLOCATABLES_RECEIVING, DEALS_MIXED, LANDING_PAGE and SYNC, get the generic
     * ic_renbedor drawable instead.
     */
    public int getIconResourceId() {
        // Each mapping is written out per case rather than derived from the name. A new constant
        // therefore needs a case here, or it gets the default icon, and renaming a constant does
        // not change its drawable.
        switch (this) {
            case VAOF_SUMMARY:
                return R.drawable.ic_vaof_summary;

            case NOTES:
                return R.drawable.ic_notes;

            case ACCOUNT_BUSINESS_PLAN:
                return R.drawable.ic_account_business_plan;

            case ACCOUNT_FINANCIALS:
                return R.drawable.ic_account_financials;

            case ACCOUNT_MANAGEMENT:
                return R.drawable.ic_account_management;

            case ACCOUNTS_RECEIVABLES:
                return R.drawable.ic_accounts_receivables;

            case ASSET_MONITORING:
                return R.drawable.ic_asset_monitoring;

            case ASSISTANT:
                return R.drawable.ic_assistant;

            case AUDIENCE_MANAGEMENT:
                return R.drawable.ic_audience_management;

            case BOOKING_ACCOUNT_ORDER_FORM:
                return R.drawable.ic_booking_account_order_form;

            case BUDGET_DISTRIBUTION:
                return R.drawable.ic_budget_distribution;

            case BUSINESS_REVIEW:
                return R.drawable.ic_business_review;

            case CAPTURE_SIGNATURE:
                return R.drawable.ic_capture_signature;

            case COLLECTIONS_REMITTANCE:
                return R.drawable.ic_collections_remittance;

            case COMPETITOR_FIELD_EXECUTION:
                return R.drawable.ic_competitor_field_execution;

            // HELP_CENTER has no body of its own and falls through, so it shares the helpdesk
            // drawable.
            case HELP_CENTER:
            case CONTACT_RENBEDOR_HELPDESK:
                return R.drawable.ic_contact_renbedor_helpdesk;

            case CONTENTS:
                return R.drawable.ic_contents;

            case CUE_CARDS:
                return R.drawable.ic_cue_cards;

            case CUSTOMER_FEEDBACK:
                return R.drawable.ic_customer_feedback;

            case DAILY_ACTIVITY_REPORT:
                return R.drawable.ic_daily_activity_report;

            case DEALS:
                return R.drawable.ic_deals;

            case DISTRIBUTOR_BUSINESS_PLAN:
                return R.drawable.ic_distributor_business_plan;

            case DISTRIBUTOR_FINANCIALS:
                return R.drawable.ic_distributor_financials;

            case DISTRIBUTOR_MANAGEMENT:
                return R.drawable.ic_distrubutor_management;

            case DOCUMENT_CABINET:
                return R.drawable.ic_document_cabinet;

            case ENGAGEMENT_CONTENT:
                return R.drawable.ic_engagement_content;

            case EXPENSES:
                return R.drawable.ic_expenses;

            case FACT_BOOKS:
                return R.drawable.ic_fact_books;

            case FIELD_COACHING:
                return R.drawable.ic_field_coaching;

            case FIELD_DATA_ARCHIVE:
                return R.drawable.ic_field_data_archive;

            case FIELD_DATA_CAPTURE:
                return R.drawable.ic_field_data_capture;

            case FIELD_EXECUTION:
                return R.drawable.ic_field_execution;

            case FIELD_EXECUTION_PERFORMANCE:
                return R.drawable.ic_field_execution_performance;

            case FIELD_USER_LOCATOR:
                return R.drawable.ic_field_user_locator;

            case FREE_GOODS_DISTRIBUTION:
                return R.drawable.ic_free_goods_distribution;

            case HEADLINES:
                return R.drawable.ic_headlines;

            case INCENTIVE_TRACKING:
                return R.drawable.ic_incentive_tracking;

            case INFORMATION:
                return R.drawable.ic_information;

            case INVENTORY_COUNT:
                return R.drawable.ic_inventory_count;

            case INVOICE_PRINTING:
                return R.drawable.ic_invoice_printing;

            case KILOMETER_READINGS:
                return R.drawable.ic_kilometer_readings;

            case LOCATION_MANAGEMENT:
                return R.drawable.ic_location_management;

            case MATERIALS_DISTRIBUTION:
                return R.drawable.ic_materials_distribution;

            case MERCHANDISING_DISPLAY_UNIT:
                return R.drawable.ic_merchandising_display_unit;

            case MESSAGES:
                return R.drawable.ic_messages;

            case NEGOTIATIONS_PLANNING:
                return R.drawable.ic_negotiations_planning;

            case OBJECTIVES:
                return R.drawable.ic_objectives;

            case OPERATIONAL_PROCESS:
                return R.drawable.ic_operational_process;

            case ORDER_MANAGEMENT:
                return R.drawable.ic_order_management;

            case ORDER_STATUS:
                return R.drawable.ic_order_status;

            case PICK_LIST:
                return R.drawable.ic_pick_list;

            case PLAN:
                return R.drawable.ic_plan;

            case PRIORITIES:
                return R.drawable.ic_priorities;

            case PRODUCT_INFORMATION:
                return R.drawable.ic_product_information;

            case PRODUCT_PRICE_MONITOR:
                return R.drawable.ic_product_price_monitor;

            case PRODUCT_QUALITY_MONITORING:
                return R.drawable.ic_product_quality_monitoring;

            case QUICK_MAP:
                return R.drawable.ic_quick_map;

            case REMINDER:
                return R.drawable.ic_reminder;

            case RETURN_FROM_TRADE_SUMMARY:
                return R.drawable.ic_return_from_trade_summary;

            case REVIEW:
                return R.drawable.ic_review;

            case SALES_FORECAST:
                return R.drawable.ic_sales_forecast;

            case SCHEDULES:
                return R.drawable.ic_schedules;

            case SHOPPER_ENGAGEMENT:
                return R.drawable.ic_shopper_engagement;

            case SKIN:
                return R.drawable.ic_skin;

            case SKIP_VISIT:
                return R.drawable.ic_skip_visit;

            // STOCK_RETURNS shares this case and so reuses the same drawable as
            // STOCK_RETURNS_FROM_TRADE.
            case STOCK_RETURNS_FROM_TRADE:
            case STOCK_RETURNS:
                return R.drawable.ic_stock_returns_from_trade;

            case STOCK_TRANSFER_REQUEST:
                return R.drawable.ic_stock_transfer_request;

            case STOCK_TRANSFER_SUMMARY:
                return R.drawable.ic_stock_transfer_summary;

            case STOCKS_AUDIT:
                return R.drawable.ic_stocks_audit;

            case SUBORDINATE_AUDIT:
                return R.drawable.ic_subordinate_audit;

            case SUBORDINATE_LOCATION_TRACKING:
                return R.drawable.ic_subordinate_location_tracking;

            case SUBORDINATE_VIEW:
                return R.drawable.ic_subordinate_view;

            case SUGGESTED_VAN_LOADING:
                return R.drawable.ic_suggested_van_loading;

            case TAKE_PICTURE:
                return R.drawable.ic_take_picture;

            case TARGET:
                return R.drawable.ic_target;

            case TASKS:
                return R.drawable.ic_tasks;

            case TRADE_INVENTORY_MANAGEMENT:
                return R.drawable.ic_trade_inventory_management;

            case TRUCKLOAD:
                return R.drawable.ic_truckload;

            case TUTORIALS:
                return R.drawable.ic_tutorials;

            case VAN_ACCOUNT_ORDER_FORM:
                return R.drawable.ic_van_account_order_form;

            case VAN_ACCOUNT_RECEIVABLE:
                return R.drawable.ic_van_account_receivable;

            case VAN_INVENTORY:
                return R.drawable.ic_van_inventory;

            case VAN_ORDER_MANAGEMENT:
                return R.drawable.ic_van_order_management;

            case VICINITY_MAPS:
                return R.drawable.ic_vicinity_maps;

            case WAREHOUSE_MATERIALS_SUPPLY_STATUS:
                return R.drawable.ic_warehouse_materials_supply_status;

            case WAREHOUSE_STOCK_SUPPLY_STATUS:
                return R.drawable.ic_warehouse_stock_supply_status;

            case ACCOUNTS:
                return R.drawable.ic_accounts;

            case BOOKING_SUMMARY:
                return R.drawable.ic_booking_summary;

            case TOP_UP:
                return R.drawable.ic_top_up;

            case AGING_REPORT:
                return R.drawable.ic_aging_report;

            case CUSTOMER_DASHBOARD:
                return R.drawable.ic_customer_dashboard;

            case FIELD_COACHING_PERFORMANCE:
                return R.drawable.ic_field_coaching_performance;

            case RETAIL_PRICE_MONITOR:
                return R.drawable.ic_retail_price_monitor;

            case SELLER_DASHBOARD:
                return R.drawable.ic_seller_dashboard;

            case SHELF_MANAGEMENT:
                return R.drawable.ic_shelf_management;

            case UPLOADED_ORDERS_SUMMARY:
                return R.drawable.ic_uploaded_booking_summary;

            case ROUTES:
                return R.drawable.ic_baseline_map;

            // Taken by every constant not listed above.
            default:
                return R.drawable.ic_renbedor;
        }
    }

    /**
     * Maps an integer section link code to its constant, or returns null for any code without a
     * case, including 0, negative values and gaps such as 5, 47 and 125 to 998. The mapping is not
     * one-to-one: several codes share a constant, and some constants, such as DEALS_MIXED and
     * TASKS, have no code at all. Callers must handle null; passing the result straight to
     * getIconResourceId would throw NullPointerException.
     */
    public static RenbedorFunctionType getFunctionTypeBySectionLink(int sectionLink) {

        // Codes form two blocks: 1 to 124 with gaps, and 999 to 1035 with no gaps. Changing a case
        // number changes which constant an existing code resolves to.
        switch (sectionLink) {
            case 1:
                return ACCOUNT_BUSINESS_PLAN;

            case 2:
                return ACCOUNT_FINANCIALS;

            case 3:
                return ACCOUNT_MANAGEMENT;

            case 4:
                return ACCOUNTS_RECEIVABLES;

            // Code 5 has no case, so it reaches the default and yields null.
            case 6:
                return ALLOCATABLES_RECEIVING;

            case 7:
                return ASSET_MONITORING;

            case 8:
                return ASSISTANT;

            case 9:
                return AUDIENCE_MANAGEMENT;

            case 10:
                return BOOKING_ACCOUNT_ORDER_FORM;

            case 11:
                return BUDGET_DISTRIBUTION;

            case 12:
                return BUSINESS_REVIEW;

            case 13:
                return CAPTURE_SIGNATURE;

            case 14:
                return COLLECTIONS_REMITTANCE;

            case 15:
                return COMPETITOR_FIELD_EXECUTION;

            case 16:
                return CONTACT_RENBEDOR_HELPDESK;

            case 17:
                return CONTENTS;

            case 18:
                return CUE_CARDS;

            case 19:
                return CUSTOMER_FEEDBACK;

            case 20:
                return DAILY_ACTIVITY_REPORT;

            case 21:
                return DEALS;

            case 22:
                return DISTRIBUTOR_BUSINESS_PLAN;

            case 23:
                return DISTRIBUTOR_FINANCIALS;

            case 24:
                return DISTRIBUTOR_MANAGEMENT;

            case 25:
                return DOCUMENT_CABINET;

            case 26:
                return ENGAGEMENT_CONTENT;

            case 27:
                return EXPENSES;

            case 28:
                return FACT_BOOKS;

            case 29:
                return FIELD_COACHING;

            case 30:
                return FIELD_DATA_ARCHIVE;

            case 31:
                return FIELD_DATA_CAPTURE;

            case 32:
                return FIELD_EXECUTION;

            case 33:
                return FIELD_EXECUTION_PERFORMANCE;

            case 34:
                return FIELD_USER_LOCATOR;

            case 35:
                return FREE_GOODS_DISTRIBUTION;

            case 36:
                return HEADLINES;

            case 37:
                return INCENTIVE_TRACKING;

            case 38:
                return INFORMATION;

            case 39:
                return INVENTORY_COUNT;

            case 40:
                return INVOICE_PRINTING;

            case 41:
                return KILOMETER_READINGS;

            case 42:
                return LOCATION_MANAGEMENT;

            case 43:
                return MATERIALS_DISTRIBUTION;

            case 44:
                return MERCHANDISING_DISPLAY_UNIT;

            case 45:
                return MESSAGES;

            case 46:
                return NEGOTIATIONS_PLANNING;

            // Code 47 is skipped between 46 and 48 and returns null.
            case 48:
                return OBJECTIVES;

            case 49:
                return OPERATIONAL_PROCESS;

            case 50:
                return ORDER_MANAGEMENT;

            case 51:
                return ORDER_STATUS;

            case 52:
                return PLAN;

            case 53:
                return PRIORITIES;

            case 54:
                return PRODUCT_INFORMATION;

            case 55:
                return PRODUCT_PRICE_MONITOR;

            case 56:
                return INVENTORY_COUNT;

            case 57:
                return QUICK_MAP;

            case 58:
                return REMINDER;

            case 60:
                return REVIEW;

            case 61:
                return SALES_FORECAST;

            case 62:
                return SCHEDULES;

            case 63:
                return SHOPPER_ENGAGEMENT;

            case 64:
                return SKIN;

            case 65:
                return SKIP_VISIT;

            case 66:
                return STOCK_RETURNS_FROM_TRADE;

            case 67:
                return STOCK_TRANSFER_REQUEST;

            case 68:
                return STOCK_TRANSFER_SUMMARY;

            case 69:
                return STOCKS_AUDIT;

            case 70:
                return SUBORDINATE_AUDIT;

            case 71:
                return SUBORDINATE_LOCATION_TRACKING;

            case 73:
                return SUBORDINATE_VIEW;

            case 74:
                return TAKE_PICTURE;

            case 75:
                return TARGET;

            case 77:
                return TRADE_INVENTORY_MANAGEMENT;

            case 78:
                return TUTORIALS;

            case 79:
                return VAN_ACCOUNT_ORDER_FORM;

            case 80:
                return VAN_ACCOUNT_RECEIVABLE;

            case 81:
                return VAN_INVENTORY;

            case 82:
                return VAN_ORDER_MANAGEMENT;

            case 83:
                return VAOF_SUMMARY;

            case 84:
                return VICINITY_MAPS;

            case 85:
                return WAREHOUSE_MATERIALS_SUPPLY_STATUS;

            case 86:
                return WAREHOUSE_STOCK_SUPPLY_STATUS;

            case 89:
                return SHOPPER_SALES;

            case 90:
                return COUNTERPART_SCHEDULE;

            case 91:
                return PRODUCT_INITIATIVE;

            case 93:
                return PICK_LIST;

            case 94:
                return TRUCKLOAD;

            case 95:
                return WAREHOUSE_LOGISTICS;

            case 96:
                return CUSTOMER_RECEIVING;

            case 97:
                return WAREHOUSE_RECEIVING;

            case 98:
                return BOOKING_SUMMARY;

            case 99:
                return TOP_UP;

            case 100:
                return RETURN_FROM_TRADE_SUMMARY;

            case 101:
                return LANDING_PAGE;

            case 102:
                return REMITTANCES;

            // Codes 103, 105 and 107 resolve to the same constant as 79, so the result alone
            // cannot tell them apart. For example, 105 and 79 both give VAN_ACCOUNT_ORDER_FORM,
            // labelled "Van Account Order Form".
            case 103:
            case 105:
            case 107:
                return VAN_ACCOUNT_ORDER_FORM;

            case 104:
                return SUGGESTED_VAN_LOADING;

            case 106:
                return NOTES;

            case 108:
                return ACCOUNTS;

            case 110:
                return SHELF_MANAGEMENT;

            case 111:
                return AGING_REPORT;

            case 112:
                return FIELD_COACHING_PERFORMANCE;

            case 113:
                return CUSTOMER_DASHBOARD;

            case 114:
                return SELLER_DASHBOARD;

            case 115:
                return UPLOADED_ORDERS_SUMMARY;

            case 116:
                return RETAIL_PRICE_MONITOR;

            case 117:
                return FIELD_PROCESS_OBSERVATION;

            case 118:
                return TEMPORARY_BRANCH_VISIT;

            case 121:
                return PRODUCTS;

            case 122:
                return PRODUCT_SERVICING;

            case 123:
                return SALES_OPPORTUNITY;

            case 124:
                return ROUTES;

            // 999 sits alone between the two blocks; codes 125 to 998 all return null.
            case 999:
                return SYNC;

            // From here every code up to 1035 has its own case.
            case 1000:
                return BAD_ORDER_MANAGEMENT;

            case 1001:
                return VISIT;

            case 1002:
                return ATTENDANCE_TRACKER;

            case 1003:
                return COUNTSHEET_DETAILS;

            case 1004:
                return CYCLE_INITIATIVES;

            case 1005:
                return SALES_IMPACT;

            case 1006:
                return ORDERS_FOR_DELIVERY;

            case 1007:
                return ACTIVITY_BUDGET_MONITORING;

            case 1008:
                return SALES_PERFORMANCE_REPORT;

            case 1009:
                return SALES_PROCESS_STAGE;

            case 1010:
                return SUGGESTED_ORDER;

            case 1011:
                return REPORTS;

            case 1012:
                return INVENTORY_VALUATION;

            case 1013:
                return HELP_CENTER;

            case 1014:
                return ASSET_TRACKER;

            case 1015:
                return DAILY_SALES_REPORT;

            case 1016:
                return DISCOUNTS;

            case 1017:
                return COUNTERPART;

            case 1018:
                return VAN_ORDER;

            case 1019:
                return BOOKING_ORDER;

            case 1020:
                return REPORTS_VAOF;

            case 1021:
                return WORK_PLAN;

            case 1022:
                return SHOPMETRIX_REPORT;

            case 1023:
                return SHOPMETRIX_COMPLIANCE_REPORT;

            case 1024:
                return SUBORDINATE_SCHEDULE_TRACKER;

            case 1025:
                return VISIT_SUMMARY;

            case 1026:
                return VAN_SALES_ORDER;

            case 1027:
                return BOOKING_SALES_ORDER;

            case 1028:
                return STORE_MAP;

            case 1029:
                return UPSELL;

            case 1030:
                return DAILY_SALES_SUMMARY;

            case 1031:
                return PRODUCT_CATALOG;

            case 1032:
                return REDEMPTION_PROGRAM;

            case 1033:
                return STOCK_RETURNS;

            case 1034:
                return REORDER;

            case 1035:
                return COMPETITORS_INVENTORY;

            // Unknown codes give null rather than an exception, unlike fromString, which throws
            // for unknown names.
            default:
                return null;
        }
    }
}
