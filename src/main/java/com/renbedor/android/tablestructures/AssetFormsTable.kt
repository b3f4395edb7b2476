/*
 * Holds the SQLite names and statements for the asset_forms table. SQL_CREATE_TABLE must run
 * before CREATE_UNIQUE_INDEX, because the index statement names the table.
 */
package com.renbedor.android.tablestructures

object AssetFormsTable
{
        const val TABLE_NAME = "asset_forms"
        const val COLUMN_ID  = "id"
        const val COLUMN_FORM_CODE = "form_code"
        const val COLUMN_FORM_NAME = "form_name"

        const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
                "(${COLUMN_ID} INTEGER PRIMARY KEY," +
                "${COLUMN_FORM_CODE} TEXT," +
                "${COLUMN_FORM_NAME} TEXT)"

        const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
                "ON ${TABLE_NAME}(${COLUMN_ID})"

        // When the id already exists, the old row is deleted and the new one is written in its
        // place. Bind id, form code and form name in that order.
        const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO ${TABLE_NAME}(${COLUMN_ID},${COLUMN_FORM_CODE},${COLUMN_FORM_NAME})" +
                " VALUES(?,?,?)"
}
