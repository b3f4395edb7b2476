/*
 * Holds the SQL names and statements for the account_sub_classifications table: a create
 * statement, an INSERT OR REPLACE with one placeholder per column in declared order, and a unique
 * index on online_id. online_id is a plain INTEGER PRIMARY KEY that the insert binds itself, so
 * inserting a row whose id already exists replaces the stored row.
 */
package com.renbedor.android.tablestructures

object AccountSubClassificationsTable {

    // Table name constant
    const val TABLE_NAME = "account_sub_classifications"

    // Column names constants
    const val COLUMN_ID = "online_id"
    const val COLUMN_SUB_CLASSIFICATION_CODE = "sub_classification_code"
    const val COLUMN_SUB_CLASSIFICATION_NAME = "sub_classification_name"
    /**
     * Links to a classification only through its code text; the schema declares no foreign key.
     */
    const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    const val COLUMN_DESCRIPTION = "description"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_SUB_CLASSIFICATION_CODE TEXT," +
        "$COLUMN_SUB_CLASSIFICATION_NAME TEXT," +
        "$COLUMN_ACCOUNT_CLASSIFICATION_CODE TEXT," +
        "$COLUMN_DESCRIPTION TEXT " +
        ")"

    // SQL Insert statement for prepared statements
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME (" +
            "$COLUMN_ID," +
            "$COLUMN_SUB_CLASSIFICATION_CODE," +
            "$COLUMN_SUB_CLASSIFICATION_NAME," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE," +
            "$COLUMN_DESCRIPTION" +
        ") VALUES (?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
