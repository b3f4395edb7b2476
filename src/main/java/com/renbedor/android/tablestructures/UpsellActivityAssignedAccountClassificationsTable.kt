/*
 * Links an upsell activity, by its unique id text, to account classification ids and codes; rows
 * are written with SQL_INSERT_OR_REPLACE, keyed on the integer id.
 */
package com.renbedor.android.tablestructures

object UpsellActivityAssignedAccountClassificationsTable {
    
    const val TABLE_NAME = "upsell_activity_assigned_account_classifications"
    
    // Columns
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_UPSELL_ACTIVITY_UNIQUE_ID = "upsell_activity_unique_id"
    const val COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id"
    const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    
    // SQL Queries
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_UPSELL_ACTIVITY_UNIQUE_ID TEXT,
            $COLUMN_ACCOUNT_CLASSIFICATION_ID TEXT,
            $COLUMN_ACCOUNT_CLASSIFICATION_CODE TEXT
        )
    """
    
    /**
     * Triple-quoted strings keep their newlines and indentation, which SQLite reads as whitespace.
     * An insert with an existing id deletes that row and writes the new one; a null id gets a
     * fresh rowid.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_UPSELL_ACTIVITY_UNIQUE_ID,
            $COLUMN_ACCOUNT_CLASSIFICATION_ID,
            $COLUMN_ACCOUNT_CLASSIFICATION_CODE
        ) VALUES (?, ?, ?, ?)
    """
}
