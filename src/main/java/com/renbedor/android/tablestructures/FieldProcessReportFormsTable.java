/*
 * Holds the SQLite table name, its column names and two DDL strings for report form rows: a text
 * report key, an integer form id, the form title, free-text observations, a datetime and an
 * integer upload flag. The report key column uses the same name as in the report elements table.
 */
package com.renbedor.android.tablestructures;

public class FieldProcessReportFormsTable {
    public static final String TABLE_NAME                       =   "field_process_report_form";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_FP_AUTO_GENERATED_ID      =   "fp_report_auto_generated_id";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_FORM_TITLE                =   "form_title";
    public static final String COLUMN_OTHER_OBSERVATIONS        =   "other_observations";
    public static final String COLUMN_DATETIME                  =   "datetime";
    public static final String COLUMN_UPLOADED                  =   "uploaded";

    /**
     * AUTOINCREMENT keeps ids of deleted rows from being reused. uploaded defaults to 0, so a new
     * row reads 0 until it is updated.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                      +" INTEGER PRIMARY KEY AUTOINCREMENT"               +","+
            COLUMN_FP_AUTO_GENERATED_ID    +" TEXT"                                                                 +","+
            COLUMN_FORM_ID                 +" INTEGER"                                         +","+
            COLUMN_FORM_TITLE              +" TEXT"                                          +","+
            COLUMN_OTHER_OBSERVATIONS      +" TEXT"                                            +","+
            COLUMN_DATETIME                +" TEXT"                                            +","+
            COLUMN_UPLOADED                +" INTEGER DEFAULT 0"                              +")";
    /**
     * IF NOT EXISTS lets this run repeatedly.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_form_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
