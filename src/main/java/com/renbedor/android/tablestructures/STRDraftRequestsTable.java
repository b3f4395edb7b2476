/*
 * Defines the header table for draft STR requests: source and destination warehouse codes, pickup
 * and next loading dates, grand total with tax, save time and upload state. The table is keyed by
 * a text draft_request_id.
 */
package com.renbedor.android.tablestructures;

public class STRDraftRequestsTable {
    public static final String TABLE_NAME = "str_draft_requests";

    /**
     * Adds a named unique index on draft_request_id. The column is also declared UNIQUE, so either
     * constraint rejects a second draft with the same id.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME+"_INDEX ON "+TABLE_NAME+"(draft_request_id)";

    public static final String COLUMN_DRAFT_REQUEST_ID = "draft_request_id";
    public static final String COLUMN_PICKUP_DATE = "pickup_date";
    public static final String COLUMN_NEXT_LOADING_SCHEDULE = "next_loading_schedule";
    public static final String COLUMN_WAREHOUSE_CODE_FROM = "warehouse_code_from";
    public static final String COLUMN_WAREHOUSE_CODE_TO = "warehouse_code_to";
    public static final String COLUMN_GRAND_TOTAL_W_TAX = "grand_total_w_tax";
    public static final String COLUMN_DATETIME_SAVED = "datetime_saved";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * datetime_saved is INTEGER NOT NULL DEFAULT 0, so an insert that omits it stores 0, while a
     * plain insert that binds NULL fails. uploaded is TEXT here, not INTEGER.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + COLUMN_DRAFT_REQUEST_ID + " TEXT UNIQUE, "
            + COLUMN_PICKUP_DATE + " TEXT, "
            + COLUMN_NEXT_LOADING_SCHEDULE + " TEXT, "
            + COLUMN_WAREHOUSE_CODE_FROM + " TEXT, "
            + COLUMN_WAREHOUSE_CODE_TO + " TEXT, "
            + COLUMN_GRAND_TOTAL_W_TAX + " REAL, "
            + COLUMN_DATETIME_SAVED + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_UPLOADED + " TEXT"
            + ")";
}
