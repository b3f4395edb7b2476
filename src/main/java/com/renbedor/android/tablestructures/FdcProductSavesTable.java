/*
 * Defines the SQLite table of product entries: an integer key, a TEXT fdc_id, an integer product
 * group id, a product code and name as text, and an upload flag starting at 0.
 */
package com.renbedor.android.tablestructures;

public class FdcProductSavesTable {

    public static final String TABLE_NAME = "product_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_FDC_ID = "fdc_id";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    /**
     * TEXT, so codes such as 007 keep their leading zeros.
     */
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    /**
     * Maps to the upload column, which defaults to 0.
     */
    public static final String COLUMN_UPLOADED = "upload";

    /**
     * Index product_saves_INDEX on id. It needs the table to exist first.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_PRODUCT_FDC_ID + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " INTEGER," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_PRODUCT_NAME + " TEXT," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
