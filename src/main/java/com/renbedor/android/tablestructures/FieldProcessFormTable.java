/*
 * Holds the SQLite table name, its column names and two DDL strings for form rows keyed by
 * online_id, each with a title and a company id.
 */
package com.renbedor.android.tablestructures;

public class FieldProcessFormTable {
    public static final String TABLE_NAME                       =   "field_process_forms";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_TITLE                     =   "title";
    public static final String COLUMN_COMPANY_ID                =   "company_id";


    /**
     * online_id is the INTEGER PRIMARY KEY and rowid, and company_id is TEXT, so its values
     * compare as strings.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ONLINE_ID        +" INTEGER PRIMARY KEY"             +","+
            COLUMN_TITLE            +" TEXT"                            +","+
            COLUMN_COMPANY_ID       +" TEXT"+")";
    /**
     * Runs safely on every open because of IF NOT EXISTS.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_process_forms_INDEX ON "+ TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
}
