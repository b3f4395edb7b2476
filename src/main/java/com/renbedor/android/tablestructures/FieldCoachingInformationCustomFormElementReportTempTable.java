/*
 * Declares a table with the same columns, types and rating default as the element report table but
 * under its own name. It does this by inheriting the column constants and hiding the parent's
 * TABLE_NAME and SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

public class FieldCoachingInformationCustomFormElementReportTempTable extends FieldCoachingInformationCustomFormElementReportTable {
    /**
     * Static fields are hidden, not overridden, so code must name this class to reach the temp
     * table; the parent's SQL_CREATE_TABLE still uses the parent's table name.
     */
    public static final String TABLE_NAME = "field_coaching_custom_form_element_reports_temp";

    /**
     * sql statement for creating field_coaching_custom_form_element_reports_temp table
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
