/*
 * Holds the SQLite table name, its column names and two DDL strings for substandard rows that
 * carry an integer standard id, a standard code, a name and an integer company id.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionSubstandardsTable {
    public static final String TABLE_NAME                =   "field_execution_substandards";
    public static final String COLUMN_ID                 =   "id";
    public static final String COLUMN_STANDARD_ID        =   "standard_id";
    /**
     * The Java constant says STANDARD_CODE, but the stored column is standard_unique_code.
     */
    public static final String COLUMN_STANDARD_CODE      =   "standard_unique_code";
    public static final String COLUMN_NAME               =   "name";
    public static final String COLUMN_COMPANY_ID         =   "company_id";
    /**
     * standard_id and company_id are INTEGER, so text values that look like numbers are converted
     * on insert.
     */
    public static final String SQL_CREATE_TABLE          =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID           +" INTEGER PRIMARY KEY"                     +","+
            COLUMN_STANDARD_ID  +" INTEGER"                                 +","+
            COLUMN_STANDARD_CODE +" TEXT"                                   +","+
            COLUMN_NAME         +" TEXT"                                    +","+
            COLUMN_COMPANY_ID   +" INTEGER"                                              +")";
    /**
     * IF NOT EXISTS lets this run on every open.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_substandards_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
