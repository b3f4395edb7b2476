/*
 * Stores the must-carry items of an upsell activity, keyed by their integer id and grouped by the
 * activity's unique id text, each with a must-carry id, name, description and account
 * classification code.
 */
package com.renbedor.android.tablestructures

object UpsellActivityMustCarryAccountClassificationTable {
    
    const val TABLE_NAME = "upsell_activity_must_carry_account_classifications"
    
    // Columns
    const val COLUMN_ONLINE_ID = "id"
    /**
     * Shares the column name upsell_activity_unique_id with the other upsell tables, so rows from
     * each can be matched on that text value.
     */
    const val COLUMN_UPSELL_ACTIVITY_UNIQUE_ID = "upsell_activity_unique_id"
    const val COLUMN_MUST_CARRY_ID = "must_carry_id"
    const val COLUMN_MUST_CARRY_NAME = "must_carry_name"
    const val COLUMN_MUST_CARRY_DESCRIPTION = "must_carry_description"
    const val COLUMN_MUST_CARRY_ACCOUNT_CLASSIFICATION_CODE = "must_carry_account_classification_code"
    
    // SQL Queries
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_UPSELL_ACTIVITY_UNIQUE_ID TEXT,
            $COLUMN_MUST_CARRY_ID TEXT,
            $COLUMN_MUST_CARRY_NAME TEXT,
            $COLUMN_MUST_CARRY_DESCRIPTION TEXT,
            $COLUMN_MUST_CARRY_ACCOUNT_CLASSIFICATION_CODE TEXT
        )
    """
    
    /**
     * Six placeholders bound in the listed column order; when the id already exists, REPLACE
     * removes the old row first, so every column takes the newly bound value.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_UPSELL_ACTIVITY_UNIQUE_ID,
            $COLUMN_MUST_CARRY_ID,
            $COLUMN_MUST_CARRY_NAME,
            $COLUMN_MUST_CARRY_DESCRIPTION,
            $COLUMN_MUST_CARRY_ACCOUNT_CLASSIFICATION_CODE
        ) VALUES (?, ?, ?, ?, ?, ?)
    """
}
