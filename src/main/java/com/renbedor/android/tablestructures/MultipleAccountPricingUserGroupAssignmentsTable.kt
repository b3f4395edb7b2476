/*
 * Stores which user groups are assigned to each pricing scheme. The table, index and upsert SQL
 * are raw strings, and SQLite treats their line breaks and indentation as whitespace.
 */
package com.renbedor.android.tablestructures

object MultipleAccountPricingUserGroupAssignmentsTable {
    const val TABLE_NAME = "multiple_account_pricing_user_group_assignments"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_PRICING_SCHEME_CODE = "pricing_scheme_code"
    const val COLUMN_USER_GROUP_CODE = "user_group_code"

    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_PRICING_SCHEME_CODE TEXT,
            $COLUMN_USER_GROUP_CODE TEXT
        )
    """

    /**
     * This composite index puts pricing_scheme_code first, so it serves lookups by scheme alone or
     * by scheme and group together.
     */
    const val CREATE_INDEX = """
        CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX 
        ON $TABLE_NAME($COLUMN_PRICING_SCHEME_CODE, $COLUMN_USER_GROUP_CODE)
    """

    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_PRICING_SCHEME_CODE,
            $COLUMN_USER_GROUP_CODE
        ) VALUES (?, ?, ?)
    """
}
