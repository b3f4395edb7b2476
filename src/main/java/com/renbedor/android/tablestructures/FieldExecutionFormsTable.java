/*
 * Holds the SQLite table name, its column names and the DDL for a table of form records: ids, a
 * sequence number, code, unique code, name, description, score, a validity window, an active flag
 * and a modified stamp. Callers build their statements from these constants, so the strings here
 * are the single place where the column names are spelled out. The DDL lists code before name, so
 * that is the physical column order that a positional INSERT without a column list, or SELECT *,
 * would follow.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormsTable {

    public static final String TABLE_NAME                           =   "field_execution_forms";
    public static final String COLUMN_ID                            =   "id";
    public static final String COLUMN_ONLINE_ID                     =   "online_id";
    public static final String COLUMN_SEQUENCE_NUMBER               =   "sequence_number";
    public static final String COLUMN_NAME                          =   "name";
    public static final String COLUMN_CODE                          =   "code";
    public static final String COLUMN_UNIQUE_CODE                   =   "unique_code";
    public static final String COLUMN_DESCRIPTION                   =   "description";
    public static final String COLUMN_TOTAL_FORM_SCORE              =   "total_form_score";
    public static final String COLUMN_VALIDITY_START                =   "validity_start";
    public static final String COLUMN_VALIDITY_END                  =   "validity_end";
    public static final String COLUMN_ACTIVE_STATUS                 =   "active_status";
    /**
     * The Java name says date modified, but the stored column is named modified.
     */
    public static final String COLUMN_DATE_MODIFIED                 =   "modified";

    /**
     * sequence_number and active_status default to 0 when an insert omits them, while every other
     * non-key column is left NULL. total_form_score is TEXT, so a score compared in SQL without a
     * cast is compared as a string: '100' < '95'.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                   +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_ONLINE_ID            +" TEXT"       +","+
            COLUMN_SEQUENCE_NUMBER      +" INTEGER DEFAULT 0"                                                      +","+
            COLUMN_CODE                 +" TEXT"                               +","+
            COLUMN_UNIQUE_CODE          +" TEXT"                               +","+
            COLUMN_NAME                 +" TEXT"                               +","+
            COLUMN_DESCRIPTION          +" TEXT"                               +","+
            COLUMN_TOTAL_FORM_SCORE     +" TEXT"                               +","+
            COLUMN_VALIDITY_START       +" TEXT"                               +","+
            COLUMN_VALIDITY_END         +" TEXT"                               +","+
            COLUMN_ACTIVE_STATUS        +" INTEGER DEFAULT 0"                  +","+
            COLUMN_DATE_MODIFIED        +" TEXT"+")";
    /**
     * IF NOT EXISTS lets this run repeatedly without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_forms_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
