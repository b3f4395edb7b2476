/*
 * Holds the SQLite table name, its column names and the DDL for per-question rating rows: a text
 * report key, form and question ids, the question text, a maximum and an actual rating, notes, a
 * score date and a filename. The DDL takes its default rating from NO_SCORE_INPUT, so the create
 * statement and any code that checks for an unscored row depend on that one constant.
 * fp_report_auto_generated_id uses the same column name as in the report form table.
 */
package com.renbedor.android.tablestructures;

public class FieldProcessReportElementsTable {
    public static final String TABLE_NAME                       =   "field_process_report_elements";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_FP_AUTO_GENERATED_ID      =   "fp_report_auto_generated_id";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_QUESTION_ID               =   "question_id";
    public static final String COLUMN_QUESTION                  =   "question";
    public static final String COLUMN_MAX_RATING                =   "max_rating";
    public static final String COLUMN_RATING                    =   "rating";
    public static final String COLUMN_NOTE                      =   "notes";
    public static final String COLUMN_DATE_SCORE_ADDED          =   "date_score_added";
    public static final String COLUMN_FILENAME                  =   "filename";

    /**
     * AUTOINCREMENT makes SQLite never reuse the id of a deleted row. The rating default is built
     * from NO_SCORE_INPUT, which is a compile-time constant, so its value is inlined even though
     * it is declared further down; the column text becomes "rating REAL DEFAULT -1".
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                      +" INTEGER PRIMARY KEY AUTOINCREMENT"               +","+
            COLUMN_FP_AUTO_GENERATED_ID    +" TEXT"                                            +","+
            COLUMN_FORM_ID                 +" INTEGER"                                         +","+
            COLUMN_QUESTION_ID             +" INTEGER"                                         +","+
            COLUMN_QUESTION                +" TEXT"                                            +","+
            COLUMN_MAX_RATING              +" REAL"                                            +","+
            COLUMN_RATING                  +" REAL DEFAULT "+ FieldProcessReportElementsTable.NO_SCORE_INPUT +","+
            COLUMN_NOTE                    +" TEXT"                                            +","+
            COLUMN_DATE_SCORE_ADDED        +" TEXT"                                            +","+
            COLUMN_FILENAME                +" TEXT"                                                             +")";
    /**
     * IF NOT EXISTS lets this run on each open.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_process_report_elements_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";

    /**
     * Stored in rating when an insert omits it, so a row reads -1 until a score is written.
     * Changing this value changes the DDL default for newly created tables only, not for a table
     * that already exists.
     */
    public  static final int NO_SCORE_INPUT =   -1;
}
