/*
 * Defines the SQLite table that links a discount code to a username, a user group code and a user
 * team code. The create and insert-or-replace SQL are written as raw strings.
 */
package com.renbedor.android.tablestructures

object DiscountPerProductAssignmentsTable {
    const val TABLE_NAME = "discount_per_product_assignments"
    /**
     * This constant maps to the column id.
     */
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_USERNAME = "username"
    const val COLUMN_USER_GROUP_CODE = "user_group_code"
    const val COLUMN_USER_TEAM_CODE = "user_team_code"

    /**
     * The raw string keeps its line breaks and indentation, which SQLite reads as whitespace.
     * discount_code is UNIQUE, so no two rows can share a code.
     */
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME(
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_DISCOUNT_CODE TEXT UNIQUE,
            $COLUMN_USERNAME TEXT,
            $COLUMN_USER_GROUP_CODE TEXT,
            $COLUMN_USER_TEAM_CODE TEXT
        )
    """

    /**
     * A row that clashes on either id or discount_code is deleted before the new one goes in. For
     * example, inserting id 7 with a code already held by id 3 removes row 3 and leaves only row
     * 7.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME(
            $COLUMN_ONLINE_ID,
            $COLUMN_DISCOUNT_CODE,
            $COLUMN_USERNAME,
            $COLUMN_USER_GROUP_CODE,
            $COLUMN_USER_TEAM_CODE
        ) VALUES (?, ?, ?, ?, ?)
    """
}
