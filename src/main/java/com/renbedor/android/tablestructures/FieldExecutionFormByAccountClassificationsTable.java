/*
 * Schema mapping field execution forms to account classifications. Each row pairs a form, by id
 * and code, with a classification id and name, plus an online_id. id is the INTEGER PRIMARY KEY
 * and carries the unique index; the other five columns are TEXT with no uniqueness, so the same
 * form and classification pair can appear in several rows.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByAccountClassificationsTable {
    public static final String TABLE_NAME = "field_execution_form_by_account_classifications";
    public static final String COLUMN_ID = "id";
    /**
     * TEXT here, but INTEGER PRIMARY KEY in the coaching forms table.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_NAME = "account_classification_name";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";

    /**
     * sql statement for creating field_execution_form_by_account_classifications table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_ACCOUNT_CLASSIFICATION_ID + " TEXT," +
                    COLUMN_ACCOUNT_CLASSIFICATION_NAME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_form_by_account_classifications table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
