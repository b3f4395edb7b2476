/*
 * Defines a SQLite table of brand, product code and unit of measure rows per cycle initiative
 * code, with its DDL, unique index and an insert that replaces rows by online_id.
 */
package com.renbedor.android.tablestructures;

public class CycleInitiativesProductsTable {

    public static final String TABLE_NAME = "cycle_initiatives_products";


    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CYCLE_INITIATIVE_CODE = "cycle_initiative_code";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_UOM = "uom";



    /**
     * Bind five values in this order: online_id, cycle_initiative_code, brand, product_code, uom.
     * A duplicate online_id replaces the earlier row instead of failing.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + ","
            + COLUMN_CYCLE_INITIATIVE_CODE + ","
            + COLUMN_BRAND + ","
            + COLUMN_PRODUCT_CODE + ","
            + COLUMN_UOM + ") VALUES (?, ?, ?, ?, ?)";


    /**
     * Because online_id is INTEGER PRIMARY KEY it aliases the rowid, so binding null to it makes
     * SQLite choose the next id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CYCLE_INITIATIVE_CODE + " TEXT, "
            + COLUMN_BRAND + " TEXT, "
            + COLUMN_PRODUCT_CODE + " TEXT, "
            + COLUMN_UOM + " TEXT"
            + ")";

    /**
     * Index name is "cycle_initiatives_products_INDEX"; run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ONLINE_ID + ")";





}
