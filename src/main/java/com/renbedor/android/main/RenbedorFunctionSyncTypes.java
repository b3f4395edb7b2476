/*
 * Maps each function type of the app to the sync data types that belong to it, and separately
 * supplies a fixed list of sync types that is not tied to any one function. getSyncDataTypes
 * switches on one RenbedorFunctionType and appends SyncDataType constants, in a fixed order per
 * case, to a list it creates on each call. getDefaultSyncTypes builds a fixed list of master data,
 * settings, logs and a few uploads. The class has no fields, so results never depend on earlier
 * calls, and callers may change the lists they receive without affecting later calls.
 * removeDuplicates collapses repeated entries while keeping first-seen order; this matters because
 * the lists built here overlap and the default list repeats two constants.
 */
package com.renbedor.android.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for static methods only: no fields and no instance state, so each method works purely on
 * its arguments and its own local lists.
 */
public class RenbedorFunctionSyncTypes {
    /**
     * Builds the result by appending constants case by case. Many function types share entries.
     * For example, ACTUAL_INVOICES is added under PLAN, TARGET, BOOKING_SUMMARY,
     * BOOKING_ACCOUNT_ORDER_FORM, VAN_ACCOUNT_ORDER_FORM and TOP_UP. Lists for several functions
     * merged together therefore contain repeats, which removeDuplicates can drop. Each case writes
     * its entries out in full rather than reusing another case, so editing one case's list never
     * changes another's.
     */
    public static List<SyncDataType> getSyncDataTypes(RenbedorFunctionType functionType){

        // Created before the switch so that every path returns a non-null list, including function
        // types that match no case; those get a list of size 0.
        List<SyncDataType> syncTypes = new ArrayList<SyncDataType>();



        // A null functionType makes this enum switch throw NullPointerException before anything is
        // added. There is no default branch, so an enum constant without a case falls out of the
        // switch and leaves the list empty instead of failing.
        switch (functionType){
            // QUICK_MAP has no body of its own and falls through to STORE_MAP. Both function types
            // therefore get the same 11 entries in the same order.
            case QUICK_MAP:
            case STORE_MAP:

                // ArrayList keeps insertion order, so the two upload types sit at index 0 and 1 of
                // the result, ahead of the other nine entries of this case.
                syncTypes.add(SyncDataType.QUICK_MAP_IMAGE_UPLOAD);
                syncTypes.add(SyncDataType.QUICK_MAP_UPLOAD);

                syncTypes.add(SyncDataType.QUICK_MAP_FORMS);
                syncTypes.add(SyncDataType.QUICK_MAP_FIELDS);
                syncTypes.add(SyncDataType.QUICK_MAP_FORMS_ANSWERS);

                // These three constants are also added, in this same order, by
                // getDefaultSyncTypes. A list merged from both would hold each of them twice until
                // deduplicated.
                syncTypes.add(SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS);
                syncTypes.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS);
                syncTypes.add(SyncDataType.QUICK_MAP);

                syncTypes.add(SyncDataType.QUICK_MAP_FORM_ASSIGNMENTS);

                syncTypes.add(SyncDataType.QUICK_MAP_PRIVACY_POLICY_SETTINGS_DOWNLOAD);
                syncTypes.add(SyncDataType.QUICK_MAP_DISTRIBUTOR_NAMES_DOWNLOAD);

                break;
            // ACCOUNTS yields a one-element list.
            case ACCOUNTS:
                syncTypes.add(SyncDataType.ASSESS_ACCOUNTS);
                break;
            // PLAN builds 11 entries. Seven of them also appear under TARGET, at different
            // positions: SCHEDULED_BRANCHES, SALES_TARGET, ACTUAL_INVOICES,
            // P6_INVOICES_MOTHER_ACCOUNT, DISCOUNTS_APPLIED_DOWNLOAD, BOOKING_STATUS and
            // VISITED_LOCATIONS_LOGS_DOWNLOAD.
            case PLAN:

                syncTypes.add(SyncDataType.SCHEDULED_BRANCHES);
                syncTypes.add(SyncDataType.SCHEDULED_POTENTIAL_BRANCHES);
                syncTypes.add(SyncDataType.SALES_TARGET);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD);
                syncTypes.add(SyncDataType.BOOKING_STATUS);
                syncTypes.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD);

                // Only the potential-accounts entry of the map set is included here, not the rest
                // of the QUICK_MAP list.
                syncTypes.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS);

                // ASSIGNED_TEAM_DOWNLOAD and SALES_TARGET_PER_CATEGORIES are also part of
                // getDefaultSyncTypes, so they repeat when the two lists are combined.
                syncTypes.add(SyncDataType.ASSIGNED_TEAM_DOWNLOAD);

                syncTypes.add(SyncDataType.SALES_TARGET_PER_CATEGORIES);

                break;
            // ACCOUNT_RECEIVABLE_UPLOAD is listed both here and under COLLECTIONS_REMITTANCE.
            case ACCOUNTS_RECEIVABLES:

                syncTypes.add(SyncDataType.ACCOUNT_RECEIVABLE_UPLOAD);
                syncTypes.add(SyncDataType.ACCOUNT_RECEIVABLE_DOWNLOAD);
                syncTypes.add(SyncDataType.AR_PAYMENT_AVAILABILITY);
                syncTypes.add(SyncDataType.AR_PAYMENT_AVAILABILITY_DOWNLOAD);
                break;
            case AGING_REPORT:

                syncTypes.add(SyncDataType.AGING_REPORT_REMARKS_REASON_UPLOAD);
                syncTypes.add(SyncDataType.AGING_REPORT);
                break;
            case CONTENTS:

                syncTypes.add(SyncDataType.ANSWERED_FORM_AND_SURVEY);
                syncTypes.add(SyncDataType.WEBSITE_DOWNLOAD);
                syncTypes.add(SyncDataType.CONTENTS_VIDEO);
                syncTypes.add(SyncDataType.CONTENTS_SLIDESHOW);
                syncTypes.add(SyncDataType.FORM_AND_SURVEY);
                syncTypes.add(SyncDataType.CONTENT_ACCOUNTS_ASSIGNMENT);
                syncTypes.add(SyncDataType.ANSWERED_FORM_AND_SURVEY_IMAGES);
                syncTypes.add(SyncDataType.SURVEY_ELEMENT_CONDITIONS);
                syncTypes.add(SyncDataType.PORTAL_USERS_DOWNLOAD);
                break;
            // Shares VAR_COLLECTIONS_UPLOAD with VAN_ACCOUNT_RECEIVABLE, ACCOUNT_RECEIVABLE_UPLOAD
            // with ACCOUNTS_RECEIVABLES, and EXPENSES with the EXPENSES case.
            case COLLECTIONS_REMITTANCE:

                syncTypes.add(SyncDataType.VAR_COLLECTIONS_UPLOAD);
                syncTypes.add(SyncDataType.ACCOUNT_RECEIVABLE_UPLOAD);
                syncTypes.add(SyncDataType.EXPENSES);
                syncTypes.add(SyncDataType.COLLECTION_EXPENSES);
                break;
            // Five entries; the EXPENSES constant here is the same one COLLECTIONS_REMITTANCE
            // adds.
            case EXPENSES:
                syncTypes.add(SyncDataType.EXPENSES_UPLOAD);
                syncTypes.add(SyncDataType.EXPENSES);
                syncTypes.add(SyncDataType.REVOLVING_FUNDS);
                syncTypes.add(SyncDataType.MILEAGE_TRACKING_UPLOAD);
                syncTypes.add(SyncDataType.EXPENSE_REPLENISHMENT_SETTINGS);
                break;
            // Three entries; the first of them, FIELD_COACHING_UPLOAD, is the only entry of
            // FIELD_COACHING_PERFORMANCE.
            case FIELD_COACHING:
                syncTypes.add(SyncDataType.FIELD_COACHING_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_COACHING_FORM_REPORT_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_COACHING_FORM);
                break;
            // A one-entry subset of the FIELD_COACHING list, written out separately.
            case FIELD_COACHING_PERFORMANCE:
                syncTypes.add(SyncDataType.FIELD_COACHING_UPLOAD);
                break;
            // Three entries: one download and two uploads for the same feature.
            case FIELD_PROCESS_OBSERVATION:
                syncTypes.add(SyncDataType.FIELD_PROCESS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_PROCESS_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_PROCESS_IMAGE_UPLOAD);
                break;
            // FIELD_EXECUTION adds 17 entries. Its first 13, in the same order, are repeated under
            // INVENTORY_COUNT. Eight of them, again in the same relative order, make up
            // FIELD_EXECUTION_PERFORMANCE.
            case FIELD_EXECUTION:
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORMS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENTS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_STANDARDS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_NUMBER_STANDARDS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_IMAGES_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORMS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENTS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_STANDARDS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS);
                syncTypes.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD);
                // SUBSTANDARD and the substandards upload come after the answered-form download in
                // this case, and INVENTORY_COUNT keeps that same position.
                syncTypes.add(SyncDataType.FIELD_EXECUTION_SUBSTANDARD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_SUBSTANDARDS_UPLOAD);
                // The last four entries of this case are ones that INVENTORY_COUNT leaves out; the
                // two assignment downloads also appear in FIELD_EXECUTION_PERFORMANCE.
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_ACCOUNT_ASSIGNMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENT_REQUEST);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_NOTE_DOWNLOAD);
                break;
            // Copies eight FIELD_EXECUTION entries. It leaves out that case's six upload types
            // plus SUBSTANDARD, ELEMENT_REQUEST and NOTE_DOWNLOAD, so 17 minus 9 leaves 8.
            case FIELD_EXECUTION_PERFORMANCE:
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORMS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENTS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_STANDARDS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS);
                syncTypes.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_ACCOUNT_ASSIGNMENTS_DOWNLOAD);
                break;
            // INVENTORY_COUNT builds 18 entries: three inventory-count ones, 13 copied
            // field-execution ones, and two must-carry ones at the end.
            case INVENTORY_COUNT:

                syncTypes.add(SyncDataType.INVENTORY_COUNT_UPLOAD);
                syncTypes.add(SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD);
                syncTypes.add(SyncDataType.IC_DELETED_ITEMS);

                // This run matches the first 13 FIELD_EXECUTION entries constant for constant and
                // in order. A change to either copy has to be made in both places for them to stay
                // aligned.
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORMS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENTS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_STANDARDS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_NUMBER_STANDARDS_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_IMAGES_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORMS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENTS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_STANDARDS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS);
                syncTypes.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_SUBSTANDARD);
                syncTypes.add(SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_SUBSTANDARDS_UPLOAD);

                //MUST CARRY
                syncTypes.add(SyncDataType.MUST_CARRY_ACCOUNT_GROUP);
                syncTypes.add(SyncDataType.CARRIED_PRODUCTS_PER_ACCOUNT_GROUP);
                break;
            // Seven entries; BAD_ORDER_MANAGEMENT repeats the first six in the same order.
            case STOCK_RETURNS_FROM_TRADE:

                syncTypes.add(SyncDataType.RETURN_FROM_TRADE_UPLOAD);
                syncTypes.add(SyncDataType.RETURN_REASON_DOWNLOAD);
                syncTypes.add(SyncDataType.RETURN_REASON_CONDITION);
                syncTypes.add(SyncDataType.RETURN_REASON_ASSIGNED);
                syncTypes.add(SyncDataType.RETURN_REASON_BRAND);
                syncTypes.add(SyncDataType.RETURN_REASON_PRINCIPAL);

                // The one entry of this case that BAD_ORDER_MANAGEMENT does not include.
                syncTypes.add(SyncDataType.CANCELLED_RETURN_FROM_TRADE_UPLOAD);

                break;
            // Seven entries, none of them shared with the default list.
            case SCHEDULES:

                syncTypes.add(SyncDataType.SCHEDULE_BRANCH_REQUESTS);
                syncTypes.add(SyncDataType.RESCHEDULE_REQUEST);
                syncTypes.add(SyncDataType.DELETE_SCHEDULE_REQUEST);
                syncTypes.add(SyncDataType.CALL_TYPES_DOWNLOAD);
                syncTypes.add(SyncDataType.ASSIGNED_CALL_TYPES_DOWNLOAD);
                syncTypes.add(SyncDataType.SCHEDULE_CHANGE_REASONS);
                syncTypes.add(SyncDataType.DISAPPROVE_SCHEDULED_BRANCHES);
                break;

            // Eight entries. SALES_TARGET_BY_VALUE is the one not found under PLAN, and it is also
            // in getDefaultSyncTypes.
            case TARGET:

                syncTypes.add(SyncDataType.SCHEDULED_BRANCHES);
                syncTypes.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD);
                syncTypes.add(SyncDataType.SALES_TARGET);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.BOOKING_STATUS);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD);
                syncTypes.add(SyncDataType.SALES_TARGET_BY_VALUE);
                break;

            // These two uploads also open TOP_UP and BOOKING_SUMMARY in the same order.
            // TIM_COMPUTE_AND_SAVED_UPLOAD is the entry unique to this case.
            case TRADE_INVENTORY_MANAGEMENT:
                syncTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                syncTypes.add(SyncDataType.TIM_COMPUTE_AND_SAVED_UPLOAD);
                break;

            // The function type and the sync type share a name. This case yields only that one
            // entry, which BOOKING_ACCOUNT_ORDER_FORM and TOP_UP also add.
            case WAREHOUSE_STOCK_SUPPLY_STATUS:
                syncTypes.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS);
                break;

            // Four entries. CUSTOMER_DASHBOARD has the same four in the same order, plus one entry
            // in front.
            case SELLER_DASHBOARD:

                syncTypes.add(SyncDataType.SCHEDULED_BRANCHES);
                syncTypes.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD);
                syncTypes.add(SyncDataType.SALES_TARGET);
                syncTypes.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD);
                break;

            case CUSTOMER_DASHBOARD:

                // SCHEDULED_POTENTIAL_BRANCHES at index 0 is the only difference from the
                // SELLER_DASHBOARD list.
                syncTypes.add(SyncDataType.SCHEDULED_POTENTIAL_BRANCHES);
                syncTypes.add(SyncDataType.SCHEDULED_BRANCHES);
                syncTypes.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD);
                syncTypes.add(SyncDataType.SALES_TARGET);
                syncTypes.add(SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD);
                break;

            // UPLOADED_ORDERS_SUMMARY and TAKE_PICTURE have separate bodies but produce identical
            // one-element lists.
            case UPLOADED_ORDERS_SUMMARY:
                syncTypes.add(SyncDataType.TAKE_PICTURE_UPLOAD);
                break;
            case TAKE_PICTURE:
                syncTypes.add(SyncDataType.TAKE_PICTURE_UPLOAD);
                break;
            // Five entries. VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS here is also listed by
            // STOCK_TRANSFER_REQUEST and VAN_ACCOUNT_ORDER_FORM.
            case VAN_ACCOUNT_RECEIVABLE:
                syncTypes.add(SyncDataType.VAR_COLLECTIONS_UPLOAD);
                syncTypes.add(SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD);
                syncTypes.add(SyncDataType.RETURN_FROM_TRADE_UPLOAD);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS);
                break;

            // TRUCKS_DOWNLOAD is added here, under ORDERS_FOR_DELIVERY and under BOOKING_SUMMARY.
            case COUNTSHEET_DETAILS:
                syncTypes.add(SyncDataType.TRUCKS_DOWNLOAD);
                syncTypes.add(SyncDataType.COUNT_SHEET_DETAILS_DOWNLOAD);
                break;

            // Four entries. STOCK_RETURN_FROM_TRADE_DOWNLOAD is shared with VAN_ACCOUNT_ORDER_FORM
            // and VAOF_SUMMARY.
            case STOCK_TRANSFER_REQUEST:
                syncTypes.add(SyncDataType.TO_WAREHOUSES);
                syncTypes.add(SyncDataType.FROM_WAREHOUSES);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS);
                syncTypes.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD);
                break;
            // Five entries. The first two, TRUCKS_DOWNLOAD then TRUCK_USER_ASSIGNMENTS_DOWNLOAD,
            // close the BOOKING_SUMMARY list in the same order.
            case ORDERS_FOR_DELIVERY:
                syncTypes.add(SyncDataType.TRUCKS_DOWNLOAD);
                syncTypes.add(SyncDataType.TRUCK_USER_ASSIGNMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD);
                syncTypes.add(SyncDataType.BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD);
                syncTypes.add(SyncDataType.BAOF_ASSIGN_TO_VAN_UPLOAD);
                break;

            // DEALS adds 23 entries, ending with NEW_PRODUCTS_DOWNLOAD. Most of the deals
            // constants reappear under BOOKING_ACCOUNT_ORDER_FORM and VAN_ACCOUNT_ORDER_FORM, in a
            // different order.
            case DEALS:
                syncTypes.add(SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS);
                syncTypes.add(SyncDataType.CUMULATIVE_VAN_TRANSACTIONS);
                syncTypes.add(SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS);
                syncTypes.add(SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS);
                syncTypes.add(SyncDataType.DEALS_ACCOUNTS);
                syncTypes.add(SyncDataType.DEALS_BRANCHES);
                syncTypes.add(SyncDataType.DEALS_USERS);
                syncTypes.add(SyncDataType.DEALS_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_GROUP_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_REWARDS);
                syncTypes.add(SyncDataType.DEALS_GROUP_REWARDS);
                syncTypes.add(SyncDataType.DEALS_MIXED_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_MIXED_PRODUCTS);
                // The three mixed-applied uploads are listed in the same order here and in both
                // order-form cases.
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);

                syncTypes.add(SyncDataType.NEW_PRODUCTS_DOWNLOAD);
                break;

            // BOOKING_SUMMARY adds 15 entries, mixing uploads, downloads and truck data; nothing
            // in it is conditional.
            case BOOKING_SUMMARY:
                syncTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.BOOKING_STATUS);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_PRODUCT_REWARD);
                syncTypes.add(SyncDataType.DEALS_PRODUCT_REWARD_APPLIED);
                syncTypes.add(SyncDataType.CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_ASSIGN_TO_VAN_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_SUMMARY_DELIVERY_STATUS);
                syncTypes.add(SyncDataType.TRUCKS_DOWNLOAD);
                syncTypes.add(SyncDataType.TRUCK_USER_ASSIGNMENTS_DOWNLOAD);
                break;

            // The longest case. It is made of runs that reappear elsewhere: a deals run and a
            // discount run shared with VAN_ACCOUNT_ORDER_FORM, and the five
            // multiple-account-pricing entries also used by VAN_ACCOUNT_ORDER_FORM,
            // RETAIL_PRICE_MONITOR, TOP_UP and VAN_SALES_ORDER.
            case BOOKING_ACCOUNT_ORDER_FORM:
                syncTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                syncTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                // TABLE_HEADERS_SETTINGS_DOWNLOAD is also in getDefaultSyncTypes, so merging with
                // the defaults repeats it.
                syncTypes.add(SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.SALES_ACTUAL_CURRENT_MONTH);
                syncTypes.add(SyncDataType.SALES_ACTUAL);

                // These 19 entries, from DEALS_USERS to DEALS_APPLIED_REWARDS_DOWNLOAD, appear in
                // exactly this order in VAN_ACCOUNT_ORDER_FORM.
                syncTypes.add(SyncDataType.DEALS_USERS);
                syncTypes.add(SyncDataType.DEALS_BRANCHES);
                syncTypes.add(SyncDataType.DEALS_ACCOUNTS);
                syncTypes.add(SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS);
                syncTypes.add(SyncDataType.DEALS_GROUP_REWARDS);
                syncTypes.add(SyncDataType.DEALS_GROUP_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_REWARDS);
                syncTypes.add(SyncDataType.DEALS_REWARD_ITEMS);
                syncTypes.add(SyncDataType.DEALS_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_MIXED_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_MIXED_PRODUCTS);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS);
                syncTypes.add(SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD);
                // This discount run has 27 entries. The VAN_ACCOUNT_ORDER_FORM copy has 29,
                // because it puts DISCOUNTS_PER_PRODUCT_DOWNLOAD and
                // DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD right after
                // DISCOUNTS_PRODUCTS_DOWNLOAD.
                syncTypes.add(SyncDataType.NEW_ACCOUNT_DISCOUNTS_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PRODUCT_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES);
                syncTypes.add(SyncDataType.DISCOUNTS_DOWNLOAD); //discounts
                syncTypes.add(SyncDataType.DISCOUNTS_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE);
                syncTypes.add(SyncDataType.DISCOUNTS_POTENTIAL_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS_POTENTIAL_DOWNLOAD);

                //MULTIPLE ACCOUNT PRICING
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS);

                //PROMO TAGS
                syncTypes.add(SyncDataType.PROMO_TAGS_DOWNLOAD);
                // BOOKING_STATUS, WAREHOUSE_STOCK_SUPPLY_STATUS, CUMULATIVE_BOOKING_TRANSACTIONS
                // and BAOF_TRANSACTION_DOWNLOAD each appear once in this case, though each is also
                // listed by other cases.
                syncTypes.add(SyncDataType.BOOKING_STATUS);
                syncTypes.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS);
                syncTypes.add(SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS);
                syncTypes.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD);

                syncTypes.add(SyncDataType.DEALS_PRODUCT_REWARD);
                syncTypes.add(SyncDataType.DEALS_PRODUCT_REWARD_APPLIED);
                syncTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD);

                //SKU upsell products
                syncTypes.add(SyncDataType.SKU_UPSELL_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.FOCUS_SKU_SETTINGS_DOWNLOAD);

                // This cancelled-transaction upload is also in BOOKING_SUMMARY.
                syncTypes.add(SyncDataType.CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD);

                syncTypes.add(SyncDataType.PRODUCT_CATEGORIZATIONS_DOWNLOAD);
                // MUST_SELL_REMINDERS_DOWNLOAD is also added twice by getDefaultSyncTypes, so a
                // merged list can hold it three times.
                syncTypes.add(SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD);

                syncTypes.add(SyncDataType.UPSELL_ACTIVITIES_DOWNLOAD);

                syncTypes.add(SyncDataType.UPSELL_ACTIVITIES_MUST_CARRY_DOWNLOAD);

                // NEW_PRODUCTS_DOWNLOAD closes DEALS, this case and VAN_ACCOUNT_ORDER_FORM alike.
                syncTypes.add(SyncDataType.NEW_PRODUCTS_DOWNLOAD);
                break;

            // Starts with five van-account uploads, then follows the same deals, discount and
            // pricing runs as BOOKING_ACCOUNT_ORDER_FORM, with two extra per-product discount
            // entries. It ends with van-specific downloads, number series and
            // NEW_PRODUCTS_DOWNLOAD.
            case VAN_ACCOUNT_ORDER_FORM:
                syncTypes.add(SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD);
                syncTypes.add(SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD);

                syncTypes.add(SyncDataType.DEALS_APPLIED_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD);
                syncTypes.add(SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD);

                // The uncollected-transactions entry sits between the deals uploads and the deals
                // downloads here. Its position only affects the order of the list.
                syncTypes.add(SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS);

                syncTypes.add(SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD);
                syncTypes.add(SyncDataType.CUMULATIVE_VAN_TRANSACTIONS);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.SALES_ACTUAL_CURRENT_MONTH);
                syncTypes.add(SyncDataType.SALES_ACTUAL);

                syncTypes.add(SyncDataType.DEALS_USERS);
                syncTypes.add(SyncDataType.DEALS_BRANCHES);
                syncTypes.add(SyncDataType.DEALS_ACCOUNTS);
                syncTypes.add(SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS);
                syncTypes.add(SyncDataType.DEALS_GROUP_REWARDS);
                syncTypes.add(SyncDataType.DEALS_GROUP_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_REWARDS);
                syncTypes.add(SyncDataType.DEALS_REWARD_ITEMS);
                syncTypes.add(SyncDataType.DEALS_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_MIXED_CONDITIONS);
                syncTypes.add(SyncDataType.DEALS_MIXED_PRODUCTS);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD);
                syncTypes.add(SyncDataType.DEALS);
                syncTypes.add(SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD);
                syncTypes.add(SyncDataType.NEW_ACCOUNT_DISCOUNTS_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PRODUCT_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES);
                syncTypes.add(SyncDataType.DISCOUNTS_DOWNLOAD); //discounts
                syncTypes.add(SyncDataType.DISCOUNTS_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD);
                // The two per-product discount entries are the only discount constants this case
                // has that BOOKING_ACCOUNT_ORDER_FORM lacks.
                syncTypes.add(SyncDataType.DISCOUNTS_PER_PRODUCT_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_BRANDS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD);
                syncTypes.add(SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE);
                syncTypes.add(SyncDataType.DISCOUNTS_POTENTIAL_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD);
                syncTypes.add(SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS_POTENTIAL_DOWNLOAD);

                //MULTIPLE ACCOUNT PRICING
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS);

                //SKU upsell products
                syncTypes.add(SyncDataType.SKU_UPSELL_PRODUCTS_DOWNLOAD);
                syncTypes.add(SyncDataType.FOCUS_SKU_SETTINGS_DOWNLOAD);
                // Shared with STOCK_TRANSFER_REQUEST and VAOF_SUMMARY;
                // VAOF_TRADE_INVENTORY_DOWNLOAD next is unique to this case.
                syncTypes.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD);
                syncTypes.add(SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD);

                // The two number-series downloads appear in no other case or in the defaults.
                syncTypes.add(SyncDataType.SALES_INVOICE_NUMBER_SERIES);
                syncTypes.add(SyncDataType.PURCHASE_ORDER_NUMBER_SERIES);

                syncTypes.add(SyncDataType.MISSED_OPPORTUNITY_UPLOAD);
                syncTypes.add(SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD);

                syncTypes.add(SyncDataType.NEW_PRODUCTS_DOWNLOAD);
                break;

            // Seven entries. The first five are van-account uploads also in
            // VAN_ACCOUNT_ORDER_FORM, but with CANCELLED listed before EDITED, which reverses that
            // case's relative order.
            case VAOF_SUMMARY:
                syncTypes.add(SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);
                syncTypes.add(SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD);

                syncTypes.add(SyncDataType.VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD);
                syncTypes.add(SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD);


                syncTypes.add(SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD);

                syncTypes.add(SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD);
                break;

            // Eight entries: three price-monitoring ones followed by the five-entry
            // multiple-account-pricing run in its usual order.
            case RETAIL_PRICE_MONITOR:
                syncTypes.add(SyncDataType.PRICE_MONITORING_UPLOAD);
                syncTypes.add(SyncDataType.COMPETITOR_PRODUCTS);
                syncTypes.add(SyncDataType.COMPETITOR_PRODUCTS_UOMS);

                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS);
                break;

            // Twelve entries: eight uploads first, then four downloads.
            case FIELD_DATA_CAPTURE:
                syncTypes.add(SyncDataType.MARKET_ACTIVITY_UPLOAD);
                syncTypes.add(SyncDataType.COMPETITOR_UPLOAD);
                syncTypes.add(SyncDataType.PRODUCT_GROUP_UPLOAD);
                syncTypes.add(SyncDataType.PRODUCTS_UPLOAD);
                syncTypes.add(SyncDataType.KPI_UPLOAD);
                syncTypes.add(SyncDataType.FDC_PRINCIPAL_UPLOAD);
                syncTypes.add(SyncDataType.FIELD_DATA_CAPTURE_UPLOAD);
                syncTypes.add(SyncDataType.IMAGE_UPLOAD);
                syncTypes.add(SyncDataType.MARKET_ACTIVITY_DOWNLOAD);
                syncTypes.add(SyncDataType.MARKET_COMPETITORS_DOWNLOAD);
                syncTypes.add(SyncDataType.KPI_DOWNLOAD);
                syncTypes.add(SyncDataType.MARKET_ACTIVITY_ASSIGNMENT);
                break;


            // Three entries, all for budget monitoring, with the upload last.
            case ACTIVITY_BUDGET_MONITORING:
                syncTypes.add(SyncDataType.BUDGET_MONITORING);
                syncTypes.add(SyncDataType.BUDGET_MONITORING_ASSIGNMENTS);
                syncTypes.add(SyncDataType.BUDGET_MONITORING_UPLOAD);
                break;


            // Combines booking uploads, sales and invoice downloads, the pricing run and two
            // quick-map account entries. The pricing run here lists USER_GROUP_ASSIGNMENT before
            // SCHEMES, unlike the other four cases that add it.
            case TOP_UP:
                syncTypes.add(SyncDataType.BOOKING_TRANSACTION_UPLOAD);
                syncTypes.add(SyncDataType.BAOF_IMAGE_UPLOAD);

                syncTypes.add(SyncDataType.SALES_ACTUAL_CURRENT_MONTH);
                syncTypes.add(SyncDataType.SALES_ACTUAL);
                syncTypes.add(SyncDataType.BAOF_TRANSACTION_DOWNLOAD);
                syncTypes.add(SyncDataType.BOOKING_STATUS);
                syncTypes.add(SyncDataType.ACTUAL_INVOICES);
                syncTypes.add(SyncDataType.P6_INVOICES_MOTHER_ACCOUNT);
                syncTypes.add(SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS);

                //MULTIPLE ACCOUNT PRICING
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS);
                // These two account entries also open the QUICK_MAP list and are part of the
                // defaults.
                syncTypes.add(SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS);
                syncTypes.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS);

                break;

            // VAN_SALES_ORDER consists solely of the five multiple-account-pricing entries.
            case VAN_SALES_ORDER:
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICINGS);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT);
                syncTypes.add(SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS);
                break;

            // Two bad-order uploads, then the six return entries that STOCK_RETURNS_FROM_TRADE
            // starts with, then LIST_OF_COMPANIES_DOWNLOAD.
            case BAD_ORDER_MANAGEMENT:
                syncTypes.add(SyncDataType.BAD_ORDER_MANAGEMENT_UPLOAD);
                syncTypes.add(SyncDataType.BAD_ORDER_MANAGEMENT_IMAGES_UPLOAD);

                syncTypes.add(SyncDataType.RETURN_FROM_TRADE_UPLOAD);
                syncTypes.add(SyncDataType.RETURN_REASON_DOWNLOAD);
                syncTypes.add(SyncDataType.RETURN_REASON_CONDITION);
                syncTypes.add(SyncDataType.RETURN_REASON_ASSIGNED);
                syncTypes.add(SyncDataType.RETURN_REASON_BRAND);
                syncTypes.add(SyncDataType.RETURN_REASON_PRINCIPAL);
                syncTypes.add(SyncDataType.LIST_OF_COMPANIES_DOWNLOAD);
                break;

            // Two uploads: the order itself and its image.
            case SUGGESTED_ORDER:
                syncTypes.add(SyncDataType.SUGGESTED_ORDER_UPLOAD);
                syncTypes.add(SyncDataType.SUGGESTED_ORDER_IMAGE_UPLOAD);
                break;

        // Three entries. QUICK_MAP_TARGET at the end is also the first entry of
        // SALES_PERFORMANCE_REPORT.
        case CYCLE_INITIATIVES:
            syncTypes.add(SyncDataType.CYCLE_INITIATIVES_ANSWERED_UPLOAD);
            syncTypes.add(SyncDataType.CYCLE_INITIATIVES_DOWNLOAD);

            syncTypes.add(SyncDataType.QUICK_MAP_TARGET);
            break;

            // Two entries, both derived from quick-map data.
            case SALES_PERFORMANCE_REPORT:
                syncTypes.add(SyncDataType.QUICK_MAP_TARGET);
                syncTypes.add(SyncDataType.QUICK_MAPPED_ALL);
                break;

            // Eight entries: five for tracked assets and NFC reasons, then three for manually
            // entered assets.
            case ASSET_TRACKER:

                syncTypes.add(SyncDataType.ASSETS);
                syncTypes.add(SyncDataType.ASSET_FORMS);
                syncTypes.add(SyncDataType.ASSET_TRACKING_UPLOAD);
                syncTypes.add(SyncDataType.NFC_REASONS);
                syncTypes.add(SyncDataType.ASSET_ALL_FORMS);

                syncTypes.add(SyncDataType.MANUAL_ASSET_UPLOAD);
                syncTypes.add(SyncDataType.MANUAL_ASSET_IMAGES_UPLOAD);
                syncTypes.add(SyncDataType.MANUAL_ASSETS);
                break;
            // Three entries for work plans and their requests.
            case WORK_PLAN:
                syncTypes.add(SyncDataType.WORK_PLANS);
                syncTypes.add(SyncDataType.WORK_PLAN_REQUEST);
                syncTypes.add(SyncDataType.DISAPPROVED_WORK_PLAN_DOWNLOAD);
                break;
            // One download and two uploads for the subordinate schedule tracker.
            case SUBORDINATE_SCHEDULE_TRACKER:

                syncTypes.add(SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_DOWNLOAD);
                syncTypes.add(SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_UPLOAD);
                syncTypes.add(SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_IMAGES_UPLOAD);
                break;

            // Eleven entries: eight downloads, then three uploads.
            case REDEMPTION_PROGRAM:

                syncTypes.add(SyncDataType.REDEMPTION_BRANCH_ASSIGNMENT_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_ACCOUNT_ASSIGNMENT_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_USER_ASSIGNMENT_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_USER_GROUP_ASSIGNMENT_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_ACCOUNT_CLASSIFICATION_ASSIGNMENT_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_ANSWERED_FORM_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_PROGRAM_REDEEMED_DOWNLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_PROGRAM_IMAGE_DOWNLOAD);

                syncTypes.add(SyncDataType.ANSWERED_REDEMPTION_PROGRAM_UPLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_PROGRAM_REDEEMED_UPLOAD);
                syncTypes.add(SyncDataType.REDEMPTION_PROGRAM_IMAGE_UPLOAD);
                break;
            // Three entries; the sync type SALES_PROCESS_STAGE has the same name as the function
            // type.
            case SALES_PROCESS_STAGE:

                syncTypes.add(SyncDataType.SALES_PROCESS_STAGE);
                syncTypes.add(SyncDataType.ANSWERED_SALES_PROCESS_UPLOAD);
                syncTypes.add(SyncDataType.ANSWERED_SALES_PROCESS_DOWNLOAD);
                break;

            // One upload only.
            case PRODUCT_SERVICING:
                syncTypes.add(SyncDataType.PRODUCT_SERVICING_UPLOAD);
                break;

            // Three downloads; none of them is used by another case.
            case SALES_OPPORTUNITY:
                syncTypes.add(SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD);
                syncTypes.add(SyncDataType.VAN_SALE_ITEMS);
                syncTypes.add(SyncDataType.PROMO_OPPORTUNITY_DOWNLOAD);
                break;

            // One download and two verification uploads.
            case MERCHANDISING_DISPLAY_UNIT:
                syncTypes.add(SyncDataType.MERCHANDISING_DISPLAY_UNIT_DOWNLOAD);
                syncTypes.add(SyncDataType.VERIFIED_MDU_UPLOAD);
                syncTypes.add(SyncDataType.VERIFIED_MDU_IMAGE_UPLOAD);
                break;

            // Seven entries: three uploads, then notes, tasks and two department downloads.
            case NOTES:
                syncTypes.add(SyncDataType.NOTES_UPLOAD);
                syncTypes.add(SyncDataType.NOTE_IMAGES_UPLOAD);
                syncTypes.add(SyncDataType.TASKS_UPLOAD);
                syncTypes.add(SyncDataType.NOTES);
                syncTypes.add(SyncDataType.TASKS);
                syncTypes.add(SyncDataType.NOTES_AND_TASKS_DEPARTMENTS_DOWNLOAD);
                syncTypes.add(SyncDataType.NOTES_AND_TASKS_DEPARTMENT_ACTIVITIES_DOWNLOAD);
                break;

            // Four entries, with the logs upload first.
            case OPERATIONAL_PROCESS:
                syncTypes.add(SyncDataType.OPERATIONAL_PROCESS_LOGS_UPLOAD);
                syncTypes.add(SyncDataType.OPERATIONAL_PROCESSES);
                syncTypes.add(SyncDataType.OPERATIONAL_PROCESS_LOCKS);
                syncTypes.add(SyncDataType.OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS_DOWNLOAD);
                break;

            // Two uploads and one competitor download.
            case SHELF_MANAGEMENT:
                syncTypes.add(SyncDataType.SHELF_MANAGEMENT_UPLOAD);
                syncTypes.add(SyncDataType.SHARE_OF_SHELF_UPLOAD);
                syncTypes.add(SyncDataType.BRAND_COMPETITORS_DOWNLOAD);
                break;
            // One upload only.
            case TEMPORARY_BRANCH_VISIT:

                syncTypes.add(SyncDataType.VISIT_PASS_LOGS_UPLOAD);
                break;

        }

        // Returns the same list object created before the switch; no copy is made here.
        return syncTypes;
    }

    /**
     * Returns a fixed list that does not depend on any function type. It makes 74 add calls but
     * holds 72 distinct constants, because COVERAGE_TYPES_DOWNLOAD and
     * MUST_SELL_REMINDERS_DOWNLOAD are each added twice. Running it through removeDuplicates would
     * give 72 entries, with each repeated constant kept at its first index.
     */
    public static List<SyncDataType> getDefaultSyncTypes(){

        // Local working list; its contents are copied into a new ArrayList on return.
        List<SyncDataType> syncTypes = new ArrayList<SyncDataType>();

        syncTypes.add(SyncDataType.GENERAL_SETTINGS);
        syncTypes.add(SyncDataType.ADMIN_SKIN_DOWNLOAD);
        syncTypes.add(SyncDataType.USER_SKIN_DOWNLOAD);
        syncTypes.add(SyncDataType.PASSWORD_EXPIRATION_DOWNLOAD);
        syncTypes.add(SyncDataType.WAREHOUSE_INFO);
        syncTypes.add(SyncDataType.ASSIGNED_PRINCIPALS);
        syncTypes.add(SyncDataType.PRODUCTS);
        syncTypes.add(SyncDataType.PRODUCT_UOMS);
        syncTypes.add(SyncDataType.UOM_CONVERSIONS);
        syncTypes.add(SyncDataType.BRANDS);
        syncTypes.add(SyncDataType.MUST_CARRY_PRODUCTS);
        syncTypes.add(SyncDataType.MUST_CARRY_PRODUCT_ITEMS);
        syncTypes.add(SyncDataType.PRODUCT_GROUPS);
        syncTypes.add(SyncDataType.DOCUMENT_SEQUENCES);
        syncTypes.add(SyncDataType.DOCUMENT_SEQUENCE_ITEMS);
        syncTypes.add(SyncDataType.ACTIVE_INACTIVE_PRODUCTS);
        syncTypes.add(SyncDataType.CARRIED_PRODUCTS);
        syncTypes.add(SyncDataType.CLIENT_ACCOUNTS);
        syncTypes.add(SyncDataType.BRANCHES);
        syncTypes.add(SyncDataType.LOCATIONS);
        syncTypes.add(SyncDataType.LOCATION_GROUP);
        syncTypes.add(SyncDataType.ACCOUNT_CLASSIFICATIONS);

        // Same three quick-map constants, in the same order, as in the QUICK_MAP/STORE_MAP case.
        syncTypes.add(SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS);
        syncTypes.add(SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS);
        syncTypes.add(SyncDataType.QUICK_MAP);

        // SCHEDULED_BRANCHES and SCHEDULED_POTENTIAL_BRANCHES are also in PLAN and
        // CUSTOMER_DASHBOARD, so a merged list holds them twice.
        syncTypes.add(SyncDataType.SCHEDULED_BRANCHES);
        syncTypes.add(SyncDataType.SCHEDULED_POTENTIAL_BRANCHES);
        syncTypes.add(SyncDataType.USER_TEAM);
        syncTypes.add(SyncDataType.USER_GROUP);
        syncTypes.add(SyncDataType.ASSIGNED_USER_DOWNLOAD);

        // Also added by the PLAN case.
        syncTypes.add(SyncDataType.ASSIGNED_TEAM_DOWNLOAD);

        syncTypes.add(SyncDataType.APK_VERSION);
        syncTypes.add(SyncDataType.USER_LOGS);
        syncTypes.add(SyncDataType.VISIT_LOGS);
        syncTypes.add(SyncDataType.VISIT_LOCATION_LOGS);
        // VISITED_LOCATIONS_LOGS_DOWNLOAD is also in PLAN, TARGET, SELLER_DASHBOARD and
        // CUSTOMER_DASHBOARD.
        syncTypes.add(SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD);
        syncTypes.add(SyncDataType.LOCATION_TRACKING);
        syncTypes.add(SyncDataType.DAILY_LOCATION_TRACKING);
        syncTypes.add(SyncDataType.NO_ORDER_REASONS);
        syncTypes.add(SyncDataType.NO_ORDER_INPUTS);
        syncTypes.add(SyncDataType.LATEST_APP_INFO);
        syncTypes.add(SyncDataType.WAREHOUSES);
        syncTypes.add(SyncDataType.AUDIENCES);
        syncTypes.add(SyncDataType.ACCOUNT_PRODUCTS_DOWNLOAD);
        syncTypes.add(SyncDataType.WAREHOUSE_PRODUCTS);
        // First occurrence of COVERAGE_TYPES_DOWNLOAD; it is added again a few entries later, so
        // the list contains it twice.
        syncTypes.add(SyncDataType.COVERAGE_TYPES_DOWNLOAD);
        syncTypes.add(SyncDataType.STOCK_REQUEST_TO_VAN_DOWNLOAD);
        syncTypes.add(SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD);
        syncTypes.add(SyncDataType.NO_ORDER_INPUTS_DOWNLOAD);
        syncTypes.add(SyncDataType.USER_TERRITORY_DOWNLOAD);
        syncTypes.add(SyncDataType.SKU_MUST_HAVE_GROUP_ITEMS_DOWNLOAD);
        syncTypes.add(SyncDataType.SKU_MUST_HAVE_GROUPS_DOWNLOAD);

        // Shared with the PLAN case.
        syncTypes.add(SyncDataType.SALES_TARGET_PER_CATEGORIES);

        syncTypes.add(SyncDataType.TARGET_CATEGORY_PERCENT);

        syncTypes.add(SyncDataType.COVERAGE_TYPE_INPUTS_UPLOAD);
        // Second add of COVERAGE_TYPES_DOWNLOAD. Without deduplication the list keeps both copies;
        // removeDuplicates keeps only the earlier position.
        syncTypes.add(SyncDataType.COVERAGE_TYPES_DOWNLOAD);
        syncTypes.add(SyncDataType.NON_BARCODE_REASONS);
        syncTypes.add(SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP);
        syncTypes.add(SyncDataType.ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH);

        syncTypes.add(SyncDataType.BRANCH_CLASSIFICATIONS);
        syncTypes.add(SyncDataType.MUST_SELL_BRANDS);
        syncTypes.add(SyncDataType.CORE_SKUS_DOWNLOAD);
        syncTypes.add(SyncDataType.DATA_RESET_SETTINGS);

        // First of two adds of MUST_SELL_REMINDERS_DOWNLOAD in this method.
        syncTypes.add(SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD);

        // Shared with the TARGET case.
        syncTypes.add(SyncDataType.SALES_TARGET_BY_VALUE);

        syncTypes.add(SyncDataType.SALES_FREQUENCY_CLASSIFICATIONS);

        syncTypes.add(SyncDataType.LINES_SOLD_TARGETS);

        // Second add of MUST_SELL_REMINDERS_DOWNLOAD, so the constant occupies two indices in the
        // returned list.
        syncTypes.add(SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD);
        syncTypes.add(SyncDataType.TRANSACTIONAL_PRODUCT_CATEGORIES_DOWNLOAD);

        syncTypes.add(SyncDataType.ACCOUNT_SUB_CLASSIFICATION);

        // Shared with both order-form cases, so combining them with this list repeats it.
        syncTypes.add(SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD);

        syncTypes.add(SyncDataType.COMPETITOR_SKU_MASTERFILE_DOWNLOAD);
        syncTypes.add(SyncDataType.COMPETITORS_INVENTORY_DOWNLOAD);
        // COMPETITORS_INVENTORY_UPLOAD is among the few upload types in this list, along with
        // CARRIED_PRODUCTS_TRANSACTION_UPLOAD and COVERAGE_TYPE_INPUTS_UPLOAD.
        syncTypes.add(SyncDataType.COMPETITORS_INVENTORY_UPLOAD);


        // Copies the elements into a second ArrayList and returns that, discarding the working
        // list. The caller gets a new list on each call, with the duplicates still in place.
        return new ArrayList<SyncDataType>(syncTypes);
    }

    /**
     * Returns a new list with each distinct element once, in order of first appearance; the input
     * list is not modified. Equality follows equals, which for enum constants is identity. Each
     * element is checked with contains against the growing result, so the work is quadratic: 74
     * default entries need at most 74 times 73 over 2, or 2701, comparisons. An empty input gives
     * an empty list, and a null list throws NullPointerException at the loop. It takes ArrayList
     * rather than List, so the List results of the other two methods need a cast or a copy before
     * being passed in.
     */
    static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {

        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {

                // Example: [A, B, A, C, B] becomes [A, B, C], since the later A and B are skipped.
                // A null element is kept once, because contains also matches null.
                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }

}
