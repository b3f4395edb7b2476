/*
 * Holds the SQLite table of product group entries: an integer key, a TEXT fdc_id, a product group
 * id and name, and an upload flag starting at 0.
 */
package com.renbedor.android.tablestructures;

public class FdcProductGroupSavesTable {

    public static final String TABLE_NAME = "product_group_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_GROUP_FDC_ID = "fdc_id";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_PRODUCT_GROUP_NAME = "product_group_name";
    /**
     * Column is upload, not uploaded, and defaults to 0.
     */
    public static final String COLUMN_UPLOADED = "upload";

    /**
     * Index product_group_saves_INDEX on id, to be run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_PRODUCT_GROUP_FDC_ID + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " INTEGER," +
                    COLUMN_PRODUCT_GROUP_NAME + " TEXT," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
