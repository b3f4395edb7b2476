/*
 * Schema for whole forms answered during a field execution visit. Each row stores the form's id,
 * codes and name, the branch, the product group, three form-level score figures, a date-time, a
 * sync flag and the user's full name. id is the INTEGER PRIMARY KEY and also carries a unique
 * index named after the table with an _INDEX suffix. The answered elements table uses the same
 * visit_id and form column names.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionAnsweredFormsTable {
    public static final String TABLE_NAME = "field_execution_answered_forms";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    /**
     * Stored as TEXT, so SQLite applies no date handling here and ordering by this column is a
     * string comparison.
     */
    public static final String COLUMN_DATETIME = "datetime";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";
    public static final String COLUMN_FORM_UNIQUE_CODE = "form_unique_code";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_PRODUCT_GROUP_NAME = "product_group_name";
    /**
     * Form-level scores are TEXT, like the element-level score columns in the answered elements
     * table.
     */
    public static final String COLUMN_FORM_PERFECT_SCORE = "form_perfect_score";
    public static final String COLUMN_FORM_TOTAL_SCORE = "form_total_score";
    public static final String COLUMN_FORM_TOTAL_VALUE = "form_total_value";
    public static final String COLUMN_IS_SYNC = "is_sync";
    public static final String COLUMN_USER_FULL_NAME = "user_full_name";

    /**
     * sql statement for creating field_execution_answered_forms table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_DATETIME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT," +
                    COLUMN_FORM_UNIQUE_CODE + " TEXT," +
                    COLUMN_FORM_NAME + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " TEXT," +
                    COLUMN_PRODUCT_GROUP_NAME + " TEXT," +
                    COLUMN_FORM_PERFECT_SCORE + " TEXT," +
                    COLUMN_FORM_TOTAL_SCORE + " TEXT," +
                    COLUMN_FORM_TOTAL_VALUE + " TEXT," +
                    COLUMN_IS_SYNC + " INTEGER," +
                    COLUMN_USER_FULL_NAME + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_answered_forms table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
