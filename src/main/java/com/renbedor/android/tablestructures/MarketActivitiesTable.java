/*
 * Defines the market_activity table, an id primary key plus eight TEXT descriptive columns, and a
 * unique index on id. Both statements carry IF NOT EXISTS, so running them again on an existing
 * database does nothing. The table statement must run before the index one.
 */
package com.renbedor.android.tablestructures;

public class MarketActivitiesTable {

    public static final String TABLE_NAME = "market_activity";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_SCENARIO = "scenario";
    public static final String COLUMN_COMMON_ACTIVITY_CODE = "common_activity_code";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_BRAND = "brand";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_NAME + " TEXT,"
                    + COLUMN_DESCRIPTION + " TEXT,"
                    + COLUMN_CODE + " TEXT,"
                    + COLUMN_CATEGORY + " TEXT,"
                    + COLUMN_SCENARIO + " TEXT,"
                    + COLUMN_COMMON_ACTIVITY_CODE + " TEXT,"
                    + COLUMN_TYPE + " TEXT,"
                    + COLUMN_BRAND + " TEXT"
                    + ")";

    /**
     * The index name is built from the table name, giving market_activity_INDEX on column id.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";


}
