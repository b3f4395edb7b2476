/*
 * Schema for conditions attached to field execution elements. Each row holds a condition text, an
 * identifier and a score tied to an element and a form, plus its online_id. id is the INTEGER
 * PRIMARY KEY and the only indexed column, and online_id, form_id and element_id are all TEXT.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionElementConditionsTable {
    public static final String TABLE_NAME = "field_execution_element_conditions";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CONDITION = "condition";
    public static final String COLUMN_IDENTIFIER = "identifier";
    /**
     * TEXT, like the score columns of the elements table.
     */
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_ELEMENT_ID = "element_id";

    /**
     * sql statement for creating field_execution_element_conditions table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_CONDITION + " TEXT," +
                    COLUMN_IDENTIFIER + " TEXT," +
                    COLUMN_SCORE + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_ELEMENT_ID + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_element_conditions table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
