/*
 * Assigns account classification groups to operational processes, storing both the group code and
 * the group name in each row. It provides create, index and upsert SQL built from the column
 * constants.
 */
package com.renbedor.android.tablestructures

object OpAssignedAccountClassificationGroupsTable {
    const val TABLE_NAME = "operational_process_assigned_account_classification_groups"

    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id"
    const val COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE = "account_classification_group_code"
    const val COLUMN_ACCOUNT_CLASSIFICATION_GROUP_NAME = "account_classification_group_name"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_OPERATIONAL_PROCESS_ID TEXT," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE TEXT," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_GROUP_NAME TEXT)"

    /**
     * The index covers the group code only, not operational_process_id, so lookups by group use it
     * while lookups by process scan the table. It is non-unique, which lets one group belong to
     * several processes.
     */
    const val CREATE_INDEX =
        "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_OPERATIONAL_PROCESS_ID," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_GROUP_CODE," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_GROUP_NAME) VALUES(?,?,?,?)"
}
