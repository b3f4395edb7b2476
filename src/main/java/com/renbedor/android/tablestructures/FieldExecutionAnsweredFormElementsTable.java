/*
 * Schema for form elements answered during a field execution visit. Each row copies the element's
 * identity, the form it came from (id, code, unique code and name), its product group, choice
 * type, description and three score figures. All columns except id and is_sync are TEXT, so copied
 * ids and scores are stored as strings however they are bound. The CREATE statement and the unique
 * index on id are built from these constants, and IF NOT EXISTS leaves an existing table's columns
 * as they are.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredFormElementsTable {
    public static final String TABLE_NAME = "field_execution_answered_form_elements";
    /**
     * INTEGER PRIMARY KEY: when an insert leaves it null or omits it, SQLite assigns a new rowid.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_ELEMENT_ID = "element_id";
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    public static final String COLUMN_ELEMENT_NAME = "element_name";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";
    public static final String COLUMN_FORM_UNIQUE_CODE = "form_unique_code";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_PRODUCT_GROUP_NAME = "product_group_name";
    public static final String COLUMN_CHOICE_TYPE = "choice_type";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * The three score columns are TEXT, so SQL arithmetic converts the strings first: '7.5'
     * becomes 7.5, and a string with no numeric prefix becomes 0.
     */
    public static final String COLUMN_ELEMENT_PERFECT_SCORE = "element_perfect_score";
    public static final String COLUMN_ELEMENT_TOTAL_SCORE = "element_total_score";
    public static final String COLUMN_ELEMENT_TOTAL_VALUE = "element_total_value";
    public static final String COLUMN_IS_SYNC = "is_sync";

    /**
     * sql statement for creating field_execution_answered_form_elements table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_ELEMENT_ID + " TEXT," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_ELEMENT_NAME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT," +
                    COLUMN_FORM_UNIQUE_CODE + " TEXT," +
                    COLUMN_FORM_NAME + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " TEXT," +
                    COLUMN_PRODUCT_GROUP_NAME + " TEXT," +
                    COLUMN_CHOICE_TYPE + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_ELEMENT_PERFECT_SCORE + " TEXT," +
                    COLUMN_ELEMENT_TOTAL_SCORE + " TEXT," +
                    COLUMN_ELEMENT_TOTAL_VALUE + " TEXT," +
                    COLUMN_IS_SYNC + " INTEGER" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_form_elements table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
