/*
 * Holds the schema for branch classifications: a code and a name keyed by an online id, plus a
 * create statement and an insert-or-replace statement.
 */
package com.renbedor.android.tablestructures

object BranchClassificationsTable {

    const val TABLE_NAME = "branch_classifications"

    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_CLASSIFICATION_CODE = "classification_code"
    const val COLUMN_CLASSIFICATION = "classification_name"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_CLASSIFICATION_CODE TEXT," +
                "$COLUMN_CLASSIFICATION TEXT)"

    /**
     * online_id is the INTEGER PRIMARY KEY and is bound first, so inserting online_id 5 twice
     * leaves one row holding the second call's code and name.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ONLINE_ID,$COLUMN_CLASSIFICATION_CODE,$COLUMN_CLASSIFICATION) VALUES (?,?,?)"
}
