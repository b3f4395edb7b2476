/*
 * Defines the SQLite table of coverage types with name, description and value, keyed by online_id,
 * and the SQL to create, index and fill it.
 */
package com.renbedor.android.tablestructures

object CoverageTypesTable {
    const val TABLE_NAME="coverage_types"
    const val COLUMN_ONLINE_ID="online_id"
    const val COLUMN_NAME="name"
    const val COLUMN_DESCRIPTION="description"
    const val COLUMN_VALUE="value"

    const val SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY,$COLUMN_NAME TEXT," +
            "$COLUMN_DESCRIPTION TEXT,$COLUMN_VALUE TEXT )"

    const val CREATE_UNIQUE_INDEX="CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * online_id is the primary key, so inserting an online_id that already exists replaces that
     * row instead of adding a second one. The placeholders bind online_id, name, description and
     * value.
     */
    const val INSERT_SQL="INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_NAME,$COLUMN_DESCRIPTION,$COLUMN_VALUE) " +
            "VALUES (?,?,?,?)"
}
