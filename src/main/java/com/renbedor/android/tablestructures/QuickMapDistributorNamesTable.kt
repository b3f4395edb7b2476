/*
 * Holds the schema and statements for a table of distributor codes and names keyed by an integer
 * id, with a separate auto_generated_id text column. Conflicts for SQL_INSERT_OR_REPLACE are
 * decided on id, not on auto_generated_id.
 */
package com.renbedor.android.tablestructures

internal object QuickMapDistributorNamesTable {
    internal const val TABLE_NAME = "quick_map_distributor_names"
    internal const val COLUMN_ID = "id"
    internal const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"
    internal const val COLUMN_DISTRIBUTOR_CODE = "distributor_code"
    internal const val COLUMN_DISTRIBUTOR_NAME = "distributor_name"

    /**
     * Binds 1 id, 2 auto_generated_id, 3 distributor_code, 4 distributor_name. Two rows with the
     * same auto_generated_id but different ids are both kept.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ID +
            "," + COLUMN_AUTO_GENERATED_ID +
            "," + COLUMN_DISTRIBUTOR_CODE +
            "," + COLUMN_DISTRIBUTOR_NAME +
            ") " +
            "VALUES(?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_DISTRIBUTOR_CODE + " TEXT" +
            "," + COLUMN_DISTRIBUTOR_NAME + " TEXT" +
            ")"
}
