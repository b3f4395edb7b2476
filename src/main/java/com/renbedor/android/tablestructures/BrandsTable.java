/*
 * Holds the brands table's column names, its CREATE TABLE statement and a separate unique index on
 * online_id, as string constants for the code that creates and queries the schema.
 */
package com.renbedor.android.tablestructures;

public class BrandsTable {

    public static final String TABLE_NAME = "brands";

    /**
     * COLUMN_ID - id in the online database
     */
    public static final String COLUMN_ID = "online_id";
    /**
     * Free text column; the schema puts no uniqueness constraint on it despite the name.
     */
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    /**
     * online_id is INTEGER PRIMARY KEY, an alias for the rowid, so brands_INDEX from
     * CREATE_UNIQUE_INDEX covers a column that is already unique. That index statement is separate
     * from this one and has to be executed on its own.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";

    /**
     * CREATE UNIQUE INDEX - it is used to speed up the query and return unique items from the table brands
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
