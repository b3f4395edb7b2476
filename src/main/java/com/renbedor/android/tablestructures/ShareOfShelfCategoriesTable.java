/*
 * Defines per-category share of shelf rows, each carrying an info_unique_id, a category name,
 * total and actual facing counts and a score percentage.
 */
package com.renbedor.android.tablestructures;

public class ShareOfShelfCategoriesTable {
    public static final String TABLE_NAME = "share_of_shelf_categories";
    public static final String COLUMN_INFO_UNIQUE_ID = "info_unique_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TOTAL_NUMBER_OF_FACINGS = "total_number_of_facings";
    public static final String COLUMN_ACTUAL_NUMBER_OF_FACINGS = "actual_number_of_facings";
    public static final String COLUMN_SCORE_PERCENTAGE = "score_percentage";

    /**
     * The composite index allows one row per pair of info_unique_id and name. SQLite treats NULLs
     * as distinct, so rows with either value NULL are not limited.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_INFO_UNIQUE_ID + "," + COLUMN_NAME + ")";

    /**
     * Facing counts default to 0 when an insert omits them; the score has no default and stays
     * NULL.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_INFO_UNIQUE_ID + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_TOTAL_NUMBER_OF_FACINGS + " INTEGER DEFAULT " + 0 + "," +
                    COLUMN_ACTUAL_NUMBER_OF_FACINGS + " INTEGER DEFAULT " + 0 + "," +
                    COLUMN_SCORE_PERCENTAGE + " REAL" +
                    ")";
}
