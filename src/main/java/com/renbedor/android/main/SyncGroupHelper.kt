/*
 * Tracks a batch of sync jobs by sorting each SyncDataType into a fixed group name and reporting
 * when a whole group has finished. The init block fills a type-to-group table. setupSync then
 * queues the requested types into a pending list per group. setupSyncStatus removes each type as
 * it completes, records failures per group and calls the registered SyncGroupCallback once a
 * group's list is empty. getGroupVisibility reads the same pending lists to report which groups
 * still have work; call setCallback and setupSync before any setupSyncStatus, because a status
 * that arrives before setCallback notifies nobody and one that arrives before setupSync reports
 * its group done at once.
 */
package com.renbedor.android.main

class SyncGroupHelper {
    companion object {
        /**
         * Group names are plain strings used both as keys of the pending map and as the groupName
         * handed to onSyncGroupDone, so changing a value changes what listeners receive; some
         * values contain spaces, so compare against these constants rather than literals.
         */
        const val SYNC_GROUP_GENERAL_SETTINGS = "general_settings"
        const val SYNC_GROUP_PRODUCTS_AND_INVENTORY = "products_and_inventory"
        const val SYNC_GROUP_DATA_REFRESH = "data_refresh"
        const val SYNC_GROUP_IMAGE_UPLOAD = "image_upload"
        const val SYNC_GROUP_QUICK_MAP = "quickmap"
        const val SYNC_GROUP_DISCOUNTS  = "discounts"
        const val SYNC_GROUP_MCP = "mcp"
        const val SYNC_GROUP_DEAL_PROMOTION = "deals promotion"
        const val SYNC_GROUP_OTHERS = "others"
        const val SYNC_GROUP_SYNC = "sync"
        const val SYNC_GROUP_SCHEDULE_AND_VISIT = "schedule and visit"
    }

    /**
     * Implemented by the caller and registered through setCallback; only one listener is held at a
     * time, and it is called directly from inside setupSyncStatus, on whatever thread made that
     * call.
     */
    interface SyncGroupCallback {
        /**
         * isComplete is always true when this is called, because setupSyncStatus calls it only
         * after finding the group's pending list empty; hasFailedItem is true if any status for
         * that group has reported failure since this helper was created.
         */
        fun onSyncGroupDone(groupName: String, isComplete: Boolean, hasFailedItem: Boolean)
    }

    /**
     * Table from SyncDataType to group name, filled once in init. It is public and mutable, and
     * setupSync and setupSyncStatus both look groups up here, so changing an entry between those
     * calls makes a status land in a different group than the one the item was queued in. Types
     * missing from the table are ignored by both methods.
     */
    val fixedSyncItemsGrouping = HashMap<SyncDataType, String>()

    /**
     * Pending items per group name. setupSync appends, setupSyncStatus removes one occurrence per
     * call, and nothing here clears the map, so a second setupSync adds to whatever is still
     * pending from the first.
     */
    private val itemToSync = HashMap<String, MutableList<SyncDataType>>()
    /**
     * Groups that have had at least one failed status. Entries are only added, never removed, so a
     * group that failed once keeps reporting hasFailedItem = true on every later completion from
     * this instance.
     */
    private val groupWithFailed = HashSet<String>()
    /**
     * Null until setCallback runs; while null, group completion is still computed but not reported
     * to anyone.
     */
    private var listener: SyncGroupCallback? = null

    /**
     * Each assignment below is a HashMap put, so a type listed more than once keeps only the group
     * from its last line; when moving a type to another group, check every line that names it.
     */
    init {
        // Settings-like downloads such as skins, password expiration, user groups, client
        // accounts, branches and targets are collected under SYNC_GROUP_GENERAL_SETTINGS, so that
        // group completes only when every one of them that setupSync queued has reported a status.
        fixedSyncItemsGrouping[SyncDataType.GENERAL_SETTINGS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.ADMIN_SKIN_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.USER_SKIN_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.DATA_RESET_SETTINGS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.PASSWORD_EXPIRATION_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.GENERAL_SETTINGS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.WAREHOUSE_INFO] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.BRANDS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MUST_CARRY_PRODUCTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MUST_CARRY_PRODUCT_ITEMS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.ASSIGNED_PRINCIPALS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.PRODUCTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.PRODUCT_GROUPS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.PRODUCT_UOMS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.UOM_CONVERSIONS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        // SYNC_GROUP_OTHERS receives more types than any other group in this block, so a single
        // failed status among any of them marks the whole group as failed in its callback.
        fixedSyncItemsGrouping[SyncDataType.MARKET_ACTIVITY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MARKET_COMPETITORS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MARKET_ACTIVITY_ASSIGNMENT] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.KPI_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.USER_GROUP] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.TABLE_HEADERS_SETTINGS_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.DOCUMENT_SEQUENCES] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.DOCUMENT_SEQUENCE_ITEMS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.ACTIVE_INACTIVE_PRODUCTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_SUBSTANDARD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CARRIED_PRODUCTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        // Invoice and transaction re-downloads go to SYNC_GROUP_DATA_REFRESH; further members of
        // this group appear much lower down (cumulative transactions, booking status, van sale
        // items), so its membership cannot be read from one place.
        fixedSyncItemsGrouping[SyncDataType.ACTUAL_INVOICES] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.P6_INVOICES_MOTHER_ACCOUNT] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.COLLECTION_EXPENSES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CLIENT_ACCOUNTS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.BRANCHES] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.LOCATIONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SALES_PROCESS_STAGE] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_SALES_PROCESS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_SALES_PROCESS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SALES_TARGET] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_TARGET] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.LOCATION_GROUP] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.ACCOUNT_CLASSIFICATIONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.ACCOUNT_SUB_CLASSIFICATION] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_FORMS] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_FIELDS] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_FORMS_ANSWERS] = SYNC_GROUP_QUICK_MAP
        // QUICK_MAP_IMAGE_UPLOAD goes to SYNC_GROUP_IMAGE_UPLOAD rather than SYNC_GROUP_QUICK_MAP,
        // so the quick map group can finish while its image upload is still pending, and a failed
        // image upload marks the image group, not the quick map group.
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_UPLOAD] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_CHECK_APPROVED_ACCOUNTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NOTES_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NOTES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TASKS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TASKS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NOTE_IMAGES_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.OPERATIONAL_PROCESS_LOCKS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.OPERATIONAL_PROCESSES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.OPERATIONAL_PROCESS_LOGS_UPLOAD] = SYNC_GROUP_OTHERS
        // SYNC_GROUP_MCP gathers the schedule request types: this line plus SCHEDULED_BRANCHES,
        // SCHEDULED_POTENTIAL_BRANCHES, DISAPPROVE_SCHEDULED_BRANCHES, RESCHEDULE_REQUEST and
        // DELETE_SCHEDULE_REQUEST further down, while SCHEDULE_CHANGE_REASONS goes to general
        // settings instead.
        fixedSyncItemsGrouping[SyncDataType.SCHEDULE_BRANCH_REQUESTS] = SYNC_GROUP_MCP
        fixedSyncItemsGrouping[SyncDataType.NOTES_AND_TASKS_DEPARTMENTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NOTES_AND_TASKS_DEPARTMENT_ACTIVITIES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CONTENTS_VIDEO] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CONTENTS_SLIDESHOW] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.WEBSITE_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FORM_AND_SURVEY] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CONTENT_ACCOUNTS_ASSIGNMENT] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_FORM_AND_SURVEY] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_FORM_AND_SURVEY_IMAGES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_POTENTIAL_ACCOUNTS] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAPPED_ALL] = SYNC_GROUP_QUICK_MAP
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_FORM_ASSIGNMENTS] = SYNC_GROUP_QUICK_MAP
        // Every DEALS_ type in this run, upload and download alike, shares
        // SYNC_GROUP_DEAL_PROMOTION. Example: if setupSync queued DEALS, DEALS_REWARDS and
        // DEALS_APPLIED_UPLOAD, this group's callback fires only on the third status call, with
        // hasFailedItem true if any of the three failed.
        fixedSyncItemsGrouping[SyncDataType.DEALS_USERS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_BRANCHES] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_ACCOUNTS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_ACCOUNT_CLASSIFICATIONS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_GROUP_REWARDS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_GROUP_CONDITIONS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_REWARDS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_REWARD_ITEMS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_CONDITIONS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_PRODUCTS_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_REWARDS_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_VAN_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_BOOKING_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_PRODUCTS_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_APPLIED_REWARDS_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_APPLIED_VAN_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_APPLIED_BOOKING_DOWNLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_PRODUCT_REWARD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_PRODUCT_REWARD_APPLIED] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_CONDITIONS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_PRODUCTS] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_APPLIED_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_APPLIED_PRODUCTS_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        fixedSyncItemsGrouping[SyncDataType.DEALS_MIXED_APPLIED_REWARDS_UPLOAD] = SYNC_GROUP_DEAL_PROMOTION
        // The discount types, including the MIXED_ and NEW_ACCOUNT_ variants and the
        // potential-account downloads, all share SYNC_GROUP_DISCOUNTS, so one failure among them
        // marks the whole discounts group failed.
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PRINCIPALS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANDS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PRODUCT_FAMILY_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PRODUCTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PER_PRODUCT_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRINCIPALS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_BRANDS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_ACCOUNT_CLASSIFICATION_PRODUCTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_PRINCIPALS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_PRODUCT_FAMILY_ACCOUNT_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_BRANDS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_BRANCH_PRODUCTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_APPLIED_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_FIRST_TIME_PURCHASE] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_APPLIED_FIRST_TIME_PURCHASE_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_DISCOUNTS] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_PRODUCT_DISCOUNTS] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.NEW_ACCOUNT_DISCOUNTS_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.DISCOUNTS_POTENTIAL_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        fixedSyncItemsGrouping[SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS_POTENTIAL_DOWNLOAD] = SYNC_GROUP_DISCOUNTS
        // Cumulative van and booking transactions join the data refresh group started with the
        // invoice types above, and are reported together with them.
        fixedSyncItemsGrouping[SyncDataType.CUMULATIVE_VAN_TRANSACTIONS] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.CUMULATIVE_BOOKING_TRANSACTIONS] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_FORMS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ELEMENTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_STANDARDS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ELEMENT_CONDITIONS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_FORM_ASSIGNMENTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_FORM_ACCOUNT_ASSIGNMENTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ANSWERED_FORMS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENTS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_STANDARDS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_SUBSTANDARDS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ANSWERED_FORM_ELEMENT_NUMBER_STANDARDS_UPLOAD] = SYNC_GROUP_OTHERS
        // These two lines move field execution images and answered field execution downloads out
        // of SYNC_GROUP_OTHERS into the image and data refresh groups, so field execution progress
        // is spread over three groups.
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_IMAGES_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_FIELD_EXECUTION_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.USER_TEAM] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SCHEDULED_BRANCHES] = SYNC_GROUP_MCP
        fixedSyncItemsGrouping[SyncDataType.SCHEDULED_POTENTIAL_BRANCHES] = SYNC_GROUP_MCP
        fixedSyncItemsGrouping[SyncDataType.SCHEDULE_CHANGE_REASONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.BOOKING_TRANSACTION_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BAOF_IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.INVENTORY_COUNT_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.INVENTORY_COUNT_ADJUSTMENT_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.DISAPPROVE_SCHEDULED_BRANCHES] = SYNC_GROUP_MCP
        fixedSyncItemsGrouping[SyncDataType.MARKET_ACTIVITY_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COMPETITOR_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.PRODUCT_GROUP_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.PRODUCTS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.KPI_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FDC_PRINCIPAL_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.APK_VERSION] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.FIELD_DATA_CAPTURE_UPLOAD] = SYNC_GROUP_OTHERS
        // SYNC_GROUP_SCHEDULE_AND_VISIT has three members: the two log types here and VISIT_LOGS
        // further down. Its callback fires once those of them that were queued have all reported.
        fixedSyncItemsGrouping[SyncDataType.VISIT_LOCATION_LOGS] = SYNC_GROUP_SCHEDULE_AND_VISIT
        fixedSyncItemsGrouping[SyncDataType.VISIT_PASS_LOGS_UPLOAD] = SYNC_GROUP_SCHEDULE_AND_VISIT
        fixedSyncItemsGrouping[SyncDataType.TAKE_PICTURE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.RETURN_FROM_TRADE_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAN_ACCOUNT_TRANSACTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAN_ACCOUNT_TRADE_INVENTORIES_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.EDITED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CANCELLED_VAN_ACCOUNT_TRANSACTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MISSED_OPPORTUNITY_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.LOCATION_TRACKING] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.DAILY_LOCATION_TRACKING] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAR_COLLECTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.WAREHOUSE_PRODUCTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.VAN_ACCOUNT_UNCOLLECTED_TRANSACTIONS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.USER_LOGS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.LATEST_APP_INFO] = SYNC_GROUP_GENERAL_SETTINGS
            // Warehouse lists go to general settings here, while WAREHOUSE_INFO,
            // WAREHOUSE_PRODUCTS and WAREHOUSE_STOCK_SUPPLY_STATUS go to products and inventory,
            // so warehouse data finishes in two separate groups.
            fixedSyncItemsGrouping[SyncDataType.WAREHOUSES] = SYNC_GROUP_GENERAL_SETTINGS
            fixedSyncItemsGrouping[SyncDataType.TO_WAREHOUSES] = SYNC_GROUP_GENERAL_SETTINGS
            fixedSyncItemsGrouping[SyncDataType.FROM_WAREHOUSES] = SYNC_GROUP_GENERAL_SETTINGS
            fixedSyncItemsGrouping[SyncDataType.WAREHOUSE_STOCK_SUPPLY_STATUS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
            fixedSyncItemsGrouping[SyncDataType.SALES_ACTUAL_CURRENT_MONTH] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SALES_ACTUAL] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.NO_ORDER_REASONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.IC_DELETED_ITEMS] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.ACCOUNT_RECEIVABLE_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ACCOUNT_RECEIVABLE_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.AR_PAYMENT_AVAILABILITY] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.AR_PAYMENT_AVAILABILITY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.AUDIENCES] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.PROMO_TAGS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.PRODUCT_CATEGORIZATIONS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.NO_ORDER_INPUTS] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.BOOKING_STATUS] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.VISIT_LOGS] = SYNC_GROUP_SCHEDULE_AND_VISIT
            fixedSyncItemsGrouping[SyncDataType.RETURN_REASON_DOWNLOAD] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.RETURN_REASON_CONDITION] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.RETURN_REASON_ASSIGNED] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.RETURN_REASON_BRAND] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.RETURN_REASON_PRINCIPAL] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.RESCHEDULE_REQUEST] = SYNC_GROUP_MCP
            fixedSyncItemsGrouping[SyncDataType.DELETE_SCHEDULE_REQUEST] = SYNC_GROUP_MCP
            fixedSyncItemsGrouping[SyncDataType.REVOLVING_FUNDS] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.EXPENSES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BAOF_TRANSACTION_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.EXPENSES_UPLOAD] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.MILEAGE_TRACKING_UPLOAD] = SYNC_GROUP_OTHERS
            fixedSyncItemsGrouping[SyncDataType.ASSIGNED_TEAM_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.ASSIGNED_USER_DOWNLOAD] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.FIELD_COACHING_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SHELF_MANAGEMENT_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SHARE_OF_SHELF_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MULTIPLE_ACCOUNT_PRICING_SCHEMES] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MULTIPLE_ACCOUNT_PRICING_ASSIGNMENT_FOR_ASSIGNED_CLIENT_ACCOUNTS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MULTIPLE_ACCOUNT_PRICINGS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.VISITED_LOCATIONS_LOGS_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.COMPETITOR_PRODUCTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COMPETITOR_PRODUCTS_UOMS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.PRICE_MONITORING_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSIGNED_CALL_TYPES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TRUCKS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TRUCK_USER_ASSIGNMENTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BAOF_ASSIGN_TO_VAN_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.BAOF_ASSIGN_TO_VAN_ORDERS_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.STOCK_RETURN_FROM_TRADE_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.CALL_TYPES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.VAN_SALE_ITEMS] = SYNC_GROUP_DATA_REFRESH
        fixedSyncItemsGrouping[SyncDataType.PROMO_OPPORTUNITY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ACCOUNT_PRODUCTS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.FIELD_COACHING_FORM] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_COACHING_FORM_REPORT_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.AGING_REPORT] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.AGING_REPORT_REMARKS_REASON_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_PROCESS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_PROCESS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_PROCESS_IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.PRODUCT_SERVICING_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CRR_UPLOADER] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.DEVICE_GENERAL_SETTINGS_BY_GROUP] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.COUNT_SHEET_DETAILS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BUDGET_MONITORING] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BUDGET_MONITORING_ASSIGNMENTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BUDGET_MONITORING_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MERCHANDISING_DISPLAY_UNIT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VERIFIED_MDU_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.VERIFIED_MDU_IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.LOCAL_DB_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.LOCAL_DB_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CANCELLED_BOOKING_ACCOUNT_ORDER_TRANSACTION_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CYCLE_INITIATIVES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CYCLE_INITIATIVES_ANSWERED_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NON_BARCODE_REASONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.FOCUS_SKU_SETTINGS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.SKU_UPSELL_PRODUCTS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.SUGGESTED_ORDER_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SUGGESTED_ORDER_IMAGE_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.BAD_ORDER_MANAGEMENT_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BAD_ORDER_MANAGEMENT_IMAGES_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.COVERAGE_TYPES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COVERAGE_TYPE_INPUTS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.CANCELLED_RETURN_FROM_TRADE_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TARGET_CATEGORY_PERCENT] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SALES_TARGET_PER_CATEGORIES] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SKU_MUST_HAVE_GROUPS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SKU_MUST_HAVE_GROUP_ITEMS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.USER_TERRITORY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NO_ORDER_INPUTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BAOF_ATTACH_DOCUMENTS_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.STOCK_REQUEST_TO_VAN_DOWNLOAD] = SYNC_GROUP_OTHERS
        // This upload counts toward SYNC_GROUP_PRODUCTS_AND_INVENTORY, whereas PRODUCTS_UPLOAD and
        // PRODUCT_GROUP_UPLOAD above count toward SYNC_GROUP_OTHERS; group membership follows
        // these lines, not the type names.
        fixedSyncItemsGrouping[SyncDataType.CARRIED_PRODUCTS_TRANSACTION_UPLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.MUST_CARRY_ACCOUNT_GROUP] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.CARRIED_PRODUCTS_PER_ACCOUNT_GROUP] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.EXPENSE_REPLENISHMENT_SETTINGS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SALES_INVOICE_NUMBER_SERIES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSETS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSET_FORMS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSET_ALL_FORMS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NFC_REASONS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSET_TRACKING_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_PRIVACY_POLICY_SETTINGS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MANUAL_ASSET_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MANUAL_ASSET_IMAGES_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.MANUAL_ASSETS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ASSESS_ACCOUNTS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.LIST_OF_COMPANIES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.WORK_PLANS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_ELEMENT_REQUEST] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BRAND_COMPETITORS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.BRANCH_CLASSIFICATIONS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.WORK_PLAN_REQUEST] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.DISAPPROVED_WORK_PLAN_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MUST_SELL_BRANDS] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.CORE_SKUS_DOWNLOAD] = SYNC_GROUP_PRODUCTS_AND_INVENTORY
        fixedSyncItemsGrouping[SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_IMAGES_UPLOAD] = SYNC_GROUP_IMAGE_UPLOAD
        fixedSyncItemsGrouping[SyncDataType.BAOF_SUMMARY_DELIVERY_STATUS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.PURCHASE_ORDER_NUMBER_SERIES] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.TIM_COMPUTE_AND_SAVED_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.FIELD_EXECUTION_NOTE_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.QUICK_MAP_DISTRIBUTOR_NAMES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD] = SYNC_GROUP_OTHERS

        // The redemption download and upload types, the image upload included, all count toward
        // SYNC_GROUP_OTHERS.
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_BRANCH_ASSIGNMENT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_ACCOUNT_ASSIGNMENT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_USER_ASSIGNMENT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_USER_GROUP_ASSIGNMENT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_ACCOUNT_CLASSIFICATION_ASSIGNMENT_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_ANSWERED_FORM_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_PROGRAM_REDEEMED_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_PROGRAM_IMAGE_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.ANSWERED_REDEMPTION_PROGRAM_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_PROGRAM_REDEEMED_UPLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.REDEMPTION_PROGRAM_IMAGE_UPLOAD] = SYNC_GROUP_OTHERS

        fixedSyncItemsGrouping[SyncDataType.SALES_TARGET_BY_VALUE] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.SALES_FREQUENCY_CLASSIFICATIONS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.LINES_SOLD_TARGETS] = SYNC_GROUP_GENERAL_SETTINGS
        fixedSyncItemsGrouping[SyncDataType.TRANSACTIONAL_PRODUCT_CATEGORIES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.PORTAL_USERS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.UPSELL_ACTIVITIES_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.UPSELL_ACTIVITIES_MUST_CARRY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.SURVEY_ELEMENT_CONDITIONS] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.NEW_PRODUCTS_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COMPETITOR_SKU_MASTERFILE_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COMPETITORS_INVENTORY_DOWNLOAD] = SYNC_GROUP_OTHERS
        fixedSyncItemsGrouping[SyncDataType.COMPETITORS_INVENTORY_UPLOAD] = SYNC_GROUP_OTHERS
        // SYNC_LOGS_UPLOAD is the only type mapped to SYNC_GROUP_SYNC, so that group is done as
        // soon as this one item reports, and it is visible only while this item is pending.
        fixedSyncItemsGrouping[SyncDataType.SYNC_LOGS_UPLOAD] = SYNC_GROUP_SYNC
    }

    /**
     * Queues each requested type in its group's pending list. Types with no entry in
     * fixedSyncItemsGrouping are skipped without error, so they never show in getGroupVisibility
     * and their statuses are ignored. Duplicates are kept: passing PRODUCTS twice puts two entries
     * under products_and_inventory, and that group then needs two PRODUCTS statuses before it
     * reports done. An empty list changes nothing.
     */
    fun setupSync(syncs: List<SyncDataType>) {
        syncs.forEach {
            // The outer it is the SyncDataType and id is its group name; add takes them in
            // group-then-type order.
            fixedSyncItemsGrouping[it]?.let { id ->
                add(itemToSync, id, it)
            }
        }
    }

    // Marks an item as finished; once its group has no pending items the listener is notified.
    fun setupSyncStatus(syncDataType: SyncDataType, isSuccess: Boolean) {
        // Types with no group are ignored, even on failure. remove drops one matching occurrence,
        // or nothing if the type was never queued. The failure flag is set before the emptiness
        // check, so the last item's own failure is already included. Example: pending [BRANDS,
        // PRODUCTS]; BRANDS fails, leaving [PRODUCTS] with the group flagged and no callback;
        // PRODUCTS then succeeds, the list empties and the callback gets (name, true, true).
        fixedSyncItemsGrouping[syncDataType]?.let {
            itemToSync[it]?.remove(syncDataType)
            if (!isSuccess) {
                groupWithFailed.add(it)
            }
            // A group with no list at all, because setupSync never queued it, also counts as done,
            // so a status for an unqueued type reports its group complete at once; and once a list
            // is empty, each further status for a type in that group fires the callback again.
            val isDone = itemToSync[it].isNullOrEmpty()
            if (isDone) {
                listener?.onSyncGroupDone(it, isDone, groupWithFailed.contains(it))
            }
        }
    }

    /**
     * Lists the groups that still have at least one pending item, built fresh on each call. A
     * group enters itemToSync only together with an item, so right after setupSync every queued
     * group is listed, and each drops out once its last item reports. The order follows HashMap
     * iteration, not the order of the constants or of the setupSync input.
     */
    fun getGroupVisibility(): ArrayList<String> {
        val visibleGroup = ArrayList<String>()
        itemToSync.entries.forEach {
            if (it.value.isNotEmpty()) {
                visibleGroup.add(it.key)
            }
        }
        return visibleGroup
    }

    /**
     * Replaces any earlier listener; only the latest one receives later completions, and
     * completions that happened before this call are not replayed.
     */
    fun setCallback(callback: SyncGroupCallback) {
        listener = callback
    }

    /**
     * Appends syncDataType to the list for groupName, creating the list first when the group has
     * none, so every list in the map starts out with at least one item.
     */
    private fun add(
        hashMap: HashMap<String, MutableList<SyncDataType>>,
        groupName: String,
        syncDataType: SyncDataType
    ) {
        var specificItems = hashMap[groupName]
        if (specificItems == null) {
            // The new list is stored in the map before the append, so the item added below lands
            // in the same list the map holds.
            specificItems = ArrayList()
            hashMap[groupName] = specificItems
        }
        specificItems.add(syncDataType)
    }
}
