/*
 * Names the brand_competitors table and gives the SQL to create it, index its id and write rows.
 */
package com.renbedor.android.tablestructures.models

object BrandCompetitorsTable {
    const val TABLE_NAME = "brand_competitors"

    const val COLUMN_ID = "id"
    const val COLUMN_COMPETITOR_BRAND = "competitor_brand"
    const val COLUMN_DESCRIPTION = "description"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY" +
            "," +
            "$COLUMN_COMPETITOR_BRAND TEXT," +
            "$COLUMN_DESCRIPTION TEXT" +
            " )"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * Since id is the primary key, writing a row with an existing id replaces the old brand and
     * description. Values bind as id, brand, description.
     */
    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_COMPETITOR_BRAND,$COLUMN_DESCRIPTION) VALUES(?,?,?)"
}
