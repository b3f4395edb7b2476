/*
 * Declares the custom_inventory_location table, which links an inventory location name to an
 * account code and brand code with a creation date, keyed by row_id, plus a unique index on that
 * key.
 */
package com.renbedor.android.tablestructures;

public class CustomInventoryLocationTable {
    public static final String TABLE_NAME = "custom_inventory_location";
    /**
     * Named row_id rather than online_id; as INTEGER PRIMARY KEY it aliases the rowid and a NULL
     * value gets the next one.
     */
    public static final String COLUMN_ID = "row_id";
    public static final String COLUMN_INVENTORY_LOCATION = "inventory_location";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRAND_CODE = "brand_code";
    /**
     * COLUMN_CREATED maps to date_created, stored as TEXT.
     */
    public static final String COLUMN_CREATED = "date_created";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" + COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_INVENTORY_LOCATION + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_BRAND_CODE + " TEXT," +
                    COLUMN_CREATED + " TEXT)";

    /**
     * Gives custom_inventory_location_INDEX on row_id; run it after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
