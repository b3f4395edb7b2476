/*
 * Holds the SQLite table name, its column names, an insert statement and the DDL for rows that tie
 * a discount code to a product code and a unit of measure. Callers bind four values, in column
 * order, to the insert string.
 */
package com.renbedor.android.tablestructures;

public class FirstTimePurchaseDiscountItemsTable {
    public static final String TABLE_NAME                       =   "discount_first_time_purchase_items";
    public static final String COLUMN_ID                        =   "online_id";
    public static final String COLUMN_DISCOUNT_CODE             =   "discount_code";
    public static final String COLUMN_PRODUCT_CODE              =   "product_code";
    public static final String COLUMN_UOM                       =   "uom";

    /**
     * Each PA adds one placeholder and a separator, and PB closes the list without a trailing
     * comma.
     */
    private static final String PA = "?, ", PB="?";
    /**
     * PA+PA+PA+PB expands to "?, ?, ?, ?", four placeholders for the four listed columns. OR
     * REPLACE means a row whose online_id or online_id/discount_code pair already exists is
     * deleted and the new row inserted instead of failing.
     */
    public static final String INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT_ITEM = "INSERT OR REPLACE INTO "+TABLE_NAME+"("+COLUMN_ID+
            ","+COLUMN_DISCOUNT_CODE+","+COLUMN_PRODUCT_CODE+","+COLUMN_UOM+") " + "VALUES ("+PA+PA+PA+PB+")";

    /**
     * online_id alone is the INTEGER PRIMARY KEY, so two rows with the same online_id conflict
     * even when their discount codes differ.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ID               +" INTEGER PRIMARY KEY"                                              +","+
            COLUMN_DISCOUNT_CODE    +" TEXT"                                                			  +","+
            COLUMN_PRODUCT_CODE     +" TEXT"                                                			  +","+
            COLUMN_UOM     			+" TEXT"                                                              +")";

    /**
     * The composite index also covers online_id, so it never allows a row that the primary key
     * would reject.
     */
    public static final String CREATE_UNIQUE_INDEX              = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+","+COLUMN_DISCOUNT_CODE+")";
}
