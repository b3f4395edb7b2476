/*
 * Schema for substandards answered under a standard of a form element during a visit. Each row
 * links a substandard id to its visit, element and standard, both by id and by code. Unlike the
 * answered standards and elements tables, substandard_id, element_id, standard_id and is_selected
 * are INTEGER, so values read back from them are integers while the matching columns in those
 * tables hold strings.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredFormElementSubstandardsTable {
    public static final String TABLE_NAME = "field_execution_answered_form_element_substandards";
    /**
     * INTEGER PRIMARY KEY, the rowid alias; the unique index on it takes its name from TABLE_NAME
     * plus an _INDEX suffix.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SUBSTANDARD_ID = "substandard_id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_STANDARD_ID = "standard_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_IS_SELECTED = "is_selected";
    public static final String COLUMN_IS_SYNC = "is_sync";
    /**
     * Codes are kept as TEXT beside the INTEGER ids, so each row carries both forms of its element
     * and standard reference.
     */
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    public static final String COLUMN_STANDARD_CODE = "standard_code";

    /**
     * sql statement for creating field_execution_answered_form_element_substandards table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_SUBSTANDARD_ID + " INTEGER," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_ELEMENT_ID + " INTEGER," +
                    COLUMN_STANDARD_ID + " INTEGER," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_IS_SELECTED + " INTEGER," +
                    COLUMN_IS_SYNC + " INTEGER," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_STANDARD_CODE + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_form_element_substandards table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
