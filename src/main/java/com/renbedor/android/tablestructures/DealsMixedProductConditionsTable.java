/*
 * Holds the SQLite table name, column names and DDL for rows that attach a quantity, unit of
 * measure and conditional operator to a deal_mixed_code within a company_id. Callers run
 * SQL_CREATE_TABLE before CREATE_UNIQUE_INDEX, because the index statement needs the table to
 * exist already.
 */
package com.renbedor.android.tablestructures;

public class DealsMixedProductConditionsTable {
    public static final String TABLE_NAME = "deals_mixed_product_conditions";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_MIXED_CODE = "deal_mixed_code";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_CONDITIONAL_OPERATOR = "conditional_operator";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * Because online_id is declared INTEGER PRIMARY KEY, SQLite treats it as the rowid, and a row
     * inserted without one is given the next id.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_DEAL_MIXED_CODE + " TEXT," +
            COLUMN_QUANTITY + " INTEGER," +
            COLUMN_UOM + " TEXT," +
            COLUMN_CONDITIONAL_OPERATOR + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT)";

    /**
     * Produces an index named deals_mixed_product_conditions_INDEX on online_id; IF NOT EXISTS
     * lets the statement be executed again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
