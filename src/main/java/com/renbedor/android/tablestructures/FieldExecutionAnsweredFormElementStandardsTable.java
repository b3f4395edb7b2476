/*
 * Holds the schema for standards answered within a form element during a field execution visit,
 * one row per standard with its code, name, owning element, score, selection flag and product
 * code. Every column except id and is_sync is TEXT, so ids, scores and the selection flag are all
 * stored as strings. The unique index field_execution_answered_form_element_standards_INDEX covers
 * id, which is also the INTEGER PRIMARY KEY.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredFormElementStandardsTable {
    public static final String TABLE_NAME = "field_execution_answered_form_element_standards";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_STANDARD_ID = "standard_id";
    public static final String COLUMN_STANDARD_CODE = "standard_code";
    public static final String COLUMN_STANDARD_NAME = "standard_name";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    public static final String COLUMN_ELEMENT_NAME = "element_name";
    /**
     * With TEXT affinity, a number bound here is stored as text, so comparing or ordering scores
     * in SQL is a string comparison: '10' sorts before '9'.
     */
    public static final String COLUMN_SCORE = "score";
    /**
     * TEXT here, whereas the substandards table declares is_selected as INTEGER.
     */
    public static final String COLUMN_IS_SELECTED = "is_selected";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_IS_SYNC = "is_sync";

    /**
     * sql statement for creating field_execution_answered_form_element_standards table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_STANDARD_ID + " TEXT," +
                    COLUMN_STANDARD_CODE + " TEXT," +
                    COLUMN_STANDARD_NAME + " TEXT," +
                    COLUMN_ELEMENT_ID + " TEXT," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_ELEMENT_NAME + " TEXT," +
                    COLUMN_SCORE + " TEXT," +
                    COLUMN_IS_SELECTED + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_IS_SYNC + " INTEGER" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_form_element_standards table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
