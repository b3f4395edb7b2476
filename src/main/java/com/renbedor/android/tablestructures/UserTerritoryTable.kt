package com.renbedor.android.tablestructures

object UserTerritoryTable {
    const val TABLE_NAME = "user_territory"

    const val COLUMN_ID = "id"
    const val COLUMN_CODE = "code"
    const val COLUMN_NAME = "name"

    // SQL create table statement
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_CODE TEXT," +
            "$COLUMN_NAME TEXT" +
            ")"

    // SQL create unique index on id
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    // SQL insert or replace statement
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_CODE,$COLUMN_NAME) VALUES(?,?,?)"
}
