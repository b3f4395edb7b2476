/*
 * Holds the SQLite table name, its column names, an insert statement and the DDL for discount
 * header rows: code, name, a numeric value, an integer value type, start and expiration dates, and
 * an applied-to-potential flag. The insert binds every column, so each write through it sets the
 * full row.
 */
package com.renbedor.android.tablestructures;

public class FirstTimePurchaseDiscountsTable {
    public static final String TABLE_NAME                       =   "discount_first_time_purchase";
    /**
     * The constant is COLUMN_ID, but the stored column is online_id.
     */
    public static final String COLUMN_ID                        =   "online_id";
    public static final String COLUMN_CODE                      =   "code";
    public static final String COLUMN_NAME                      =   "name";
    public static final String COLUMN_VALUE                     =   "value";
    public static final String COLUMN_VALUE_TYPE                =   "value_type";
    public static final String COLUMN_DATE_START                =   "date_start";
    public static final String COLUMN_DATE_EXPIRATION           =   "date_expiration";
    public static final String COLUMN_APPLIED_TO_POTENTIAL      =   "applied_to_potential";

    /**
     * PA is one placeholder with a separator, and PB is the last one.
     */
    private static final String PA = "?, ", PB="?";
    /**
     * Seven PA and one PB give "?, ?, ?, ?, ?, ?, ?, ?", one placeholder for each of the eight
     * columns, in the same order. Because OR REPLACE deletes a conflicting row before inserting,
     * and every column is listed, nothing from the old row survives a replace.
     */
    public static final String INSERT_SQL_FIRST_TIME_PURCHASE_DISCOUNT = "INSERT OR REPLACE INTO "+TABLE_NAME+"("+COLUMN_ID+
            ","+COLUMN_CODE+","+COLUMN_NAME+","+COLUMN_VALUE+","+COLUMN_VALUE_TYPE+","+COLUMN_DATE_START+","+COLUMN_DATE_EXPIRATION+","+
            COLUMN_APPLIED_TO_POTENTIAL+") " + "VALUES ("+PA+PA+PA+PA+PA+PA+PA+PB+")";

    /**
     * value is REAL and value_type INTEGER. applied_to_potential defaults to 0, but that default
     * only takes effect for inserts that omit it, which the insert string above never does.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ID               +" INTEGER PRIMARY KEY"                                              +","+
            COLUMN_CODE             +" TEXT"                                                			  +","+
            COLUMN_NAME             +" TEXT"                                                            +","+
            COLUMN_VALUE            +" REAL"                                                            +","+
            COLUMN_VALUE_TYPE       +" INTEGER"                                                         +","+
            COLUMN_DATE_START       +" TEXT"                                                            +","+
            COLUMN_DATE_EXPIRATION  +" TEXT"                                                            +","+
            COLUMN_APPLIED_TO_POTENTIAL +" INTEGER DEFAULT 0"+")";

    /**
     * IF NOT EXISTS lets this run on every open.
     */
    public static final String CREATE_UNIQUE_INDEX              = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
