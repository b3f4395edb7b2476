/*
 * Defines the must_carry_product_items table. Each row holds one product code at a sequence
 * position, together with a must_carry_product_id. The unique index on online_id needs the table
 * to exist, so run SQL_CREATE_TABLE first.
 */
package com.renbedor.android.tablestructures;

public class MustCarryProductItemsTable {

    public static final String TABLE_NAME = "must_carry_product_items";

    public static final String COLUMN_ID = "online_id";

    /**
     * Plain INTEGER with no REFERENCES clause, so SQLite does not check that the id exists in
     * must_carry_products.
     */
    public static final String COLUMN_MUST_CARRY_PRODUCT_ID = "must_carry_product_id";

    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * deleted_status is INTEGER with no DEFAULT, so a row inserted without it holds NULL.
     */
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_MUST_CARRY_PRODUCT_ID + " INTEGER,"
                + COLUMN_SEQUENCE + " INTEGER,"
                + COLUMN_PRODUCT_CODE + " TEXT,"
                + COLUMN_COMPANY_ID + " TEXT,"
                + COLUMN_DELETED_STATUS + " INTEGER,"
                + COLUMN_CREATED + " TEXT,"
                + COLUMN_MODIFIED + " TEXT"
            + ")";

    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
