/*
 * Schema for answers to number-type standards of an element during a visit. Each row holds the
 * entered number, a score and a value, the standard and element it belongs to, a unique_field text
 * and a sync flag. Every column other than id and is_sync is TEXT. unique_field has no UNIQUE
 * constraint in this statement; only id is unique, through its primary key and the index
 * field_execution_answered_number_element_standards_INDEX.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredNumberElementStandardsTable {
    public static final String TABLE_NAME = "field_execution_answered_number_element_standards";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_VISIT_ID = "visit_id";
    /**
     * The entered number is kept with TEXT affinity, so a value bound as 5 is stored as '5' and
     * reads back as a string.
     */
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_STANDARD_ID = "standard_id";
    public static final String COLUMN_STANDARD_CODE = "standard_code";
    public static final String COLUMN_STANDARD_NAME = "standard_name";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    public static final String COLUMN_IS_SYNC = "is_sync";

    /**
     * sql statement for creating field_execution_answered_number_element_standards table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_NUMBER + " TEXT," +
                    COLUMN_SCORE + " TEXT," +
                    COLUMN_VALUE + " TEXT," +
                    COLUMN_STANDARD_ID + " TEXT," +
                    COLUMN_STANDARD_CODE + " TEXT," +
                    COLUMN_STANDARD_NAME + " TEXT," +
                    COLUMN_ELEMENT_ID + " TEXT," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_IS_SYNC + " INTEGER" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_number_element_standards table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
