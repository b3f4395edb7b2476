/*
 * Defines the SQLite table for per-question entries of a field coaching custom form report:
 * question text, a link to the parent report's generated id, form and question ids, a maximum and
 * an actual rating, a note, company and timestamps. This statement gives the table no primary key
 * or index. The temp table class inherits these column constants and creates a second table with
 * the same layout.
 */
package com.renbedor.android.tablestructures;

public class FieldCoachingInformationCustomFormElementReportTable {
    public static final String TABLE_NAME = "field_coaching_custom_form_element_reports";
    public static final String COLUMN_QUESTION = "question";
    /**
     * TEXT, the same type as auto_generated_id, which is the TEXT primary key of the report table.
     */
    public static final String COLUMN_QUESTION_FIELD_COACHING_CUSTOM_FORM_REPORT_AUTO_GENERATED_ID = "field_coaching_custom_form_report_auto_generated_id";
    public static final String COLUMN_CUSTOM_FORM_ID = "custom_form_id";
    public static final String COLUMN_QUESTION_ID = "question_id";
    public static final String COLUMN_MAX_RATING = "max_rating";
    public static final String COLUMN_RATING = "rating";
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    /**
     * Used as the DEFAULT of the REAL rating column. A row inserted without a rating stores -1,
     * which SQLite keeps as -1.0 in that column; the temp table uses the same default.
     */
    public static final int NO_SCORE_INPUT = -1;

    /**
     * sql statement for creating field_coaching_custom_form_element_reports table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_QUESTION + " TEXT," +
                    COLUMN_QUESTION_FIELD_COACHING_CUSTOM_FORM_REPORT_AUTO_GENERATED_ID + " TEXT," +
                    COLUMN_CUSTOM_FORM_ID + " INTEGER," +
                    COLUMN_QUESTION_ID + " INTEGER," +
                    COLUMN_MAX_RATING + " REAL," +
                    COLUMN_RATING + " REAL DEFAULT " + NO_SCORE_INPUT + "," +
                    COLUMN_NOTE + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";
}
