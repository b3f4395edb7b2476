/*
 * Defines a SQLite table of products attached to an applied deal, with each row tagged by
 * transaction_id, visit_id, deals_code and applied_deal_unique_id. The local key is id, online_id
 * is a separate column, and uploaded starts at 0.
 */
package com.renbedor.android.tablestructures;

public class DealsAppliedProductsTable {

    public static final String TABLE_NAME = "deals_applied_products";

    /**
     * id is the INTEGER PRIMARY KEY and aliases the rowid; when null is inserted, SQLite assigns
     * the next value.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * Stored as TEXT; no foreign key ties it to any other table, so queries must match the value
     * themselves.
     */
    public static final String COLUMN_APPLIED_DEAL_UNIQUE_ID = "applied_deal_unique_id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_VISIT_ID = "visit_id";

    public static final String COLUMN_DEALS_CODE = "deals_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";

    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    /**
     * Declared with DEFAULT 0, so rows inserted without it start at 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_ONLINE_ID + " INTEGER,"
            + COLUMN_APPLIED_DEAL_UNIQUE_ID + " TEXT,"
            + COLUMN_TRANSACTION_ID + " TEXT,"
            + COLUMN_VISIT_ID + " TEXT,"
            + COLUMN_DEALS_CODE + " TEXT,"
            + COLUMN_PRODUCT_CODE + " TEXT,"
            + COLUMN_PRODUCT_NAME + " TEXT,"
            + COLUMN_QUANTITY + " INTEGER,"
            + COLUMN_UOM + " TEXT,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
            + ")";

    /**
     * This unique index is on online_id, not id: inserting an online_id already stored fails with
     * a constraint error, while any number of rows may hold NULL there, since SQLite treats NULLs
     * as distinct in a unique index.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ONLINE_ID + ")";


}
