/*
 * Defines the item table for STR requests, one row per product and unit with requested and
 * supplied values.
 */
package com.renbedor.android.tablestructures;

public class STRRequestItemsTable {
    public static final String TABLE_NAME = "str_request_items";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME+"_INDEX ON "+TABLE_NAME+"(id)";

    /**
     * The constant is named ONLINE_ID, but the stored column is id, a TEXT column rather than an
     * integer key.
     */
    public static final String COLUMN_ONLINE_ID = "id";
    public static final String COLUMN_REQUEST_ID = "request_id";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_REQUESTED_VALUE = "requested_value";
    public static final String COLUMN_SUPPLIED_VALUE = "supplied_value";

    /**
     * id is TEXT UNIQUE, and CREATE_UNIQUE_INDEX adds a second unique index on it. An insert with
     * an existing id therefore fails unless it uses OR REPLACE or OR IGNORE. request_id has no
     * constraint, so many items can share one request.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + " TEXT UNIQUE, "
            + COLUMN_REQUEST_ID + " TEXT, "
            + COLUMN_PRODUCT_ITEM_CODE + " TEXT, "
            + COLUMN_PRODUCT_UOM + " TEXT, "
            + COLUMN_REQUESTED_VALUE + " REAL, "
            + COLUMN_SUPPLIED_VALUE + " REAL"
            + ")";
}
