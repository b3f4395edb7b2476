/*
 * Defines the table linking must-have group codes to product codes and names, together with the
 * upsert used to write its rows.
 */
package com.renbedor.android.tablestructures;

public class SkuMustHaveGroupItemsTable {
    public static final String TABLE_NAME = "sku_must_have_group_items";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_HAVE_GROUP_CODE = "must_have_group_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER PRIMARY KEY," +
                COLUMN_HAVE_GROUP_CODE + " TEXT," +
                COLUMN_PRODUCT_CODE + " TEXT," +
                COLUMN_PRODUCT_NAME + " TEXT" +
            ")";

    /**
     * Values bind in the listed order: id, group code, product code, then name. A row with an
     * existing id is deleted and replaced, and a NULL id makes SQLite assign a new one.
     */
    public static final String SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ID + "," + COLUMN_HAVE_GROUP_CODE + "," +
            COLUMN_PRODUCT_CODE + "," + COLUMN_PRODUCT_NAME + ") VALUES(?,?,?,?)";
}
