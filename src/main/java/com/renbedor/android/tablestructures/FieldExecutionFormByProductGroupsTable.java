/*
 * Schema mapping field execution forms to product groups in the table
 * field_execution_by_product_groups, one row per form and group, with the ids, the form code and
 * the group name, all as TEXT. Unlike the account and branch mapping tables, it has no online_id
 * column.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByProductGroupsTable {
    public static final String TABLE_NAME = "field_execution_by_product_groups";
    /**
     * INTEGER PRIMARY KEY, and the only column of the unique index whose name is built from
     * TABLE_NAME.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";
    public static final String COLUMN_PRODUCT_GROUP_ID = "product_group_id";
    public static final String COLUMN_PRODUCT_GROUP_NAME = "product_group_name";

    /**
     * sql statement for creating field_execution_by_product_groups table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT," +
                    COLUMN_PRODUCT_GROUP_ID + " TEXT," +
                    COLUMN_PRODUCT_GROUP_NAME + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_by_product_groups table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
