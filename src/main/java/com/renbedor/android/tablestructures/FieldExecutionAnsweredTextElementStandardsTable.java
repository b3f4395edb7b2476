/*
 * Schema for answers to text-type standards of an element during a visit. It has the same id,
 * unique_field, visit, standard, element and sync columns as the number standards table, with one
 * text column in place of number, score and value. The CREATE statement and the unique index on id
 * are built from these constants.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredTextElementStandardsTable {
    public static final String TABLE_NAME = "field_execution_answered_text_element_standards";
    public static final String COLUMN_ID = "id";
    /**
     * Plain TEXT with no UNIQUE constraint; only id is enforced unique.
     */
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_STANDARD_ID = "standard_id";
    public static final String COLUMN_STANDARD_CODE = "standard_code";
    public static final String COLUMN_STANDARD_NAME = "standard_name";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    /**
     * INTEGER, unlike the other non-key columns of this table.
     */
    public static final String COLUMN_IS_SYNC = "is_sync";

    /**
     * sql statement for creating field_execution_answered_text_element_standards table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_TEXT + " TEXT," +
                    COLUMN_STANDARD_ID + " TEXT," +
                    COLUMN_STANDARD_CODE + " TEXT," +
                    COLUMN_STANDARD_NAME + " TEXT," +
                    COLUMN_ELEMENT_ID + " TEXT," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_IS_SYNC + " INTEGER" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_text_element_standards table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
