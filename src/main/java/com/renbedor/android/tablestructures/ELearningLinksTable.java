/*
 * Defines the SQLite table that maps a function name to a page id, keyed by an integer id.
 */
package com.renbedor.android.tablestructures;

public class ELearningLinksTable {

    public static final String TABLE_NAME = "e_learning_links";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FUNCTION_NAME = "function_name";
    public static final String COLUMN_PAGE_ID = "page_id";

    /**
     * Both function_name and page_id are UNIQUE, so a second row repeating either one, unless it
     * is NULL, is rejected.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FUNCTION_NAME + " TEXT UNIQUE," +
                    COLUMN_PAGE_ID + " INTEGER UNIQUE" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
