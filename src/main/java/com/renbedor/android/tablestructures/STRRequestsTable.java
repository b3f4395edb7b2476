/*
 * Defines the SQLite table for STR requests between users and warehouses: who requested it, the
 * source and target users and warehouse codes, a set of approval and update flags, a status and
 * the request time. SQL_CREATE_TABLE makes request_id a unique text key, and CREATE_UNIQUE_INDEX
 * indexes the same column. Run the table statement first, because the index refers to it.
 */
package com.renbedor.android.tablestructures;

public class STRRequestsTable {
    public static final String TABLE_NAME = "str_requests";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME+"_INDEX ON "+TABLE_NAME+"(request_id)";

    /**
     * Stored as id with type INT, which SQLite gives INTEGER affinity. It is not declared PRIMARY
     * KEY, so it is an ordinary column and not the rowid.
     */
    public static final String COLUMN_ONLINE_ID = "id";
    public static final String COLUMN_REQUEST_ID = "request_id";
    public static final String COLUMN_DOCUMENT_NUMBER = "document_number";
    public static final String COLUMN_REQUESTED_BY = "requested_by";
    public static final String COLUMN_USERNAME_FROM = "username_from";
    public static final String COLUMN_USERNAME_TO = "username_to";
    public static final String COLUMN_USER_FROM = "user_from";
    public static final String COLUMN_USER_TO = "user_to";
    public static final String COLUMN_WAREHOUSE_FROM_CODE = "warehouse_from_code";
    public static final String COLUMN_WAREHOUSE_TO_CODE = "warehouse_to_code";
    /**
     * These approval and update flags, read_status, ems_warehouse_to_van and status are INTEGER
     * NOT NULL DEFAULT 0. A request inserted without them therefore starts with every flag at 0
     * and status 0.
     */
    public static final String COLUMN_USER_FROM_APPROVED = "user_from_approved";
    public static final String COLUMN_USER_TO_APPROVED = "user_to_approved";
    public static final String COLUMN_WAREHOUSE_FROM_PRODUCT_UPDATED = "warehouse_from_product_updated";
    public static final String COLUMN_WAREHOUSE_TO_PRODUCT_UPDATED = "warehouse_to_product_updated";
    public static final String COLUMN_INVENTORY_UPDATED_IN_DEVICE = "inventory_updated_in_device";
    public static final String COLUMN_READ_STATUS = "read_status";
    public static final String COLUMN_EMS_WAREHOUSE_TO_VAN = "ems_warehouse_to_van";

    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_DATETIME_REQUESTED = "datetime_requested";
    public static final String COLUMN_RST_NUMBER = "rst_number";


    /**
     * rst_number is third in the table although its constant is declared last, so code that reads
     * columns by position must follow this order. datetime_requested is TEXT, whereas the draft
     * table stores its save time as INTEGER.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + " INT, "
            + COLUMN_REQUEST_ID + " TEXT UNIQUE, "
            + COLUMN_RST_NUMBER + " TEXT, "
            + COLUMN_DOCUMENT_NUMBER + " TEXT, "
            + COLUMN_REQUESTED_BY + " TEXT, "
            + COLUMN_USERNAME_FROM + " TEXT, "
            + COLUMN_USERNAME_TO + " TEXT, "
            + COLUMN_USER_FROM + " TEXT, "
            + COLUMN_USER_TO + " TEXT, "
            + COLUMN_WAREHOUSE_FROM_CODE + " TEXT, "
            + COLUMN_WAREHOUSE_TO_CODE + " TEXT, "
            + COLUMN_USER_FROM_APPROVED + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_USER_TO_APPROVED + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_WAREHOUSE_FROM_PRODUCT_UPDATED + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_WAREHOUSE_TO_PRODUCT_UPDATED + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_INVENTORY_UPDATED_IN_DEVICE + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_READ_STATUS + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_EMS_WAREHOUSE_TO_VAN + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_STATUS + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_DATETIME_REQUESTED + " TEXT"
            + ")";
}
