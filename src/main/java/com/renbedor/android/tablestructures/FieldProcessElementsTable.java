/*
 * Holds the SQLite table name, its column names and two DDL strings for element rows keyed by
 * online_id, each with an integer form id, text content, an integer maximum rating and a sequence
 * number.
 */
package com.renbedor.android.tablestructures;

public class FieldProcessElementsTable {
    public static final String TABLE_NAME                       =   "field_process_elements";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_CONTENT                   =   "content";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_SEQUENCE_NUMBER           =   "sequence_number";
    public static final String COLUMN_MAXIMUM_RATING                =  "maximum_rating";

    /**
     * online_id is the INTEGER PRIMARY KEY, and so the rowid, and the table has no separate local
     * id. The DDL puts form_id before content, so SELECT * returns that order.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ONLINE_ID        +" INTEGER PRIMARY KEY"             +","+
            COLUMN_FORM_ID          +" INTEGER"                         +","+
            COLUMN_CONTENT          +" TEXT"                            +","+
            COLUMN_MAXIMUM_RATING       +" INTEGER"                         +","+
            COLUMN_SEQUENCE_NUMBER  +" INTEGER"+")";
    /**
     * IF NOT EXISTS keeps repeated setup from failing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_process_elements_INDEX ON "+ TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
}
