/*
 * Defines sub-category share of shelf rows, each carrying an info_unique_id, a category name and
 * sub-category name, facing counts and a score percentage.
 */
package com.renbedor.android.tablestructures;

public class ShareOfShelfSubCategoriesTable {
    public static final String TABLE_NAME = "share_of_shelf_sub_category";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_INFO_UNIQUE_ID = "info_unique_id";
    public static final String COLUMN_CATEGORY_NAME = "category_name";
    public static final String COLUMN_SUB_CATEGORY_NAME = "sub_category_name";
    public static final String COLUMN_TOTAL_NUMBER_OF_FACINGS = "total_number_of_facings";
    public static final String COLUMN_ACTUAL_NUMBER_OF_FACINGS = "actual_number_of_facings";
    public static final String COLUMN_SCORE_PERCENTAGE = "score_percentage";

    /**
     * Because id is unique on every row, the pair of id and category_name is unique too, so this
     * index never rejects a row the primary key accepts. It does not stop two rows from having the
     * same category and sub-category.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_CATEGORY_NAME + ")";

    /**
     * AUTOINCREMENT makes SQLite issue ids larger than any it has used before, so ids of deleted
     * rows are not reused. Facing counts default to 0.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    COLUMN_INFO_UNIQUE_ID + " TEXT," +
                    COLUMN_CATEGORY_NAME + " TEXT," +
                    COLUMN_SUB_CATEGORY_NAME + " TEXT," +
                    COLUMN_TOTAL_NUMBER_OF_FACINGS + " INTEGER DEFAULT " + 0 + "," +
                    COLUMN_ACTUAL_NUMBER_OF_FACINGS + " INTEGER DEFAULT " + 0 + "," +
                    COLUMN_SCORE_PERCENTAGE + " REAL" +
                    ")";
}
