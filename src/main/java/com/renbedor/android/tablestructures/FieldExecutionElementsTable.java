/*
 * Schema for the field execution elements themselves. Each row holds a name, sequence number and
 * description, a total and a lowest possible score, the choice type, product group and
 * group-and-class, the owning form, branch classification and account codes, an element code, a
 * settings text and a validity start and end. Every column except id is TEXT. The CREATE statement
 * lists the columns in the same order as the constants, and the unique index on id takes its name
 * from TABLE_NAME plus _INDEX.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionElementsTable {
    public static final String TABLE_NAME = "field_execution_elements";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    /**
     * TEXT, so ORDER BY on this column compares strings: '10' sorts before '2' unless the query
     * casts it.
     */
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * Both score bounds are TEXT; SQL arithmetic converts numeric strings, so '12' - '3' gives 9.
     */
    public static final String COLUMN_TOTAL_ELEMENT_SCORE = "total_element_score";
    public static final String COLUMN_LOWEST_POSSIBLE_SCORE = "lowest_possible_score";
    public static final String COLUMN_CHOICE_TYPE = "choice_type";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_GROUP_AND_CLASS_ID = "group_and_class_id";
    public static final String COLUMN_GROUP_AND_CLASS_NAME = "group_and_class_name";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";
    public static final String COLUMN_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ELEMENT_CODE = "element_code";
    public static final String COLUMN_ELEMENT_SETTINGS = "element_settings";
    /**
     * Validity bounds are TEXT, so range checks in SQL are string comparisons, which order
     * correctly only when both sides use the same fixed-width format.
     */
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";

    /**
     * sql statement for creating field_execution_elements table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_SEQUENCE_NUMBER + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_TOTAL_ELEMENT_SCORE + " TEXT," +
                    COLUMN_LOWEST_POSSIBLE_SCORE + " TEXT," +
                    COLUMN_CHOICE_TYPE + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " TEXT," +
                    COLUMN_GROUP_AND_CLASS_ID + " TEXT," +
                    COLUMN_GROUP_AND_CLASS_NAME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT," +
                    COLUMN_BRANCH_CLASSIFICATION_CODE + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_ELEMENT_CODE + " TEXT," +
                    COLUMN_ELEMENT_SETTINGS + " TEXT," +
                    COLUMN_VALIDITY_START + " TEXT," +
                    COLUMN_VALIDITY_END + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_elements table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
