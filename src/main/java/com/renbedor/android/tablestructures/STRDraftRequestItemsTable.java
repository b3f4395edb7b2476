/*
 * Defines the line-item table for draft STR requests, one row per product with its unit and
 * requested quantity.
 */
package com.renbedor.android.tablestructures;

public class STRDraftRequestItemsTable {
    public static final String TABLE_NAME = "str_draft_request_items";

    public static final String COLUMN_DRAFT_REQUEST_ID = "draft_request_id";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_REQUESTED_QUANTITY = "requested_quantity";
    public static final String COLUMN_UOM = "uom";

    /**
     * The CREATE statement lists uom before requested_quantity, unlike the order of the constants.
     * draft_request_id has the same name as the key of str_draft_requests. No constraint is
     * declared, so one draft can hold repeated items.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_DRAFT_REQUEST_ID + " TEXT, "
                    + COLUMN_PRODUCT_ITEM_CODE + " TEXT, "
                    + COLUMN_UOM + " TEXT, "
                    + COLUMN_REQUESTED_QUANTITY + " REAL"
                    + ")";
}
