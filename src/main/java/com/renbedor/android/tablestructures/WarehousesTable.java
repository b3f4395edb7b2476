/*
 * Defines the warehouses table and a migration that removes duplicate codes and then makes code
 * unique. The steps run in this order: rename to warehouses_old, execute SQL_CREATE_TABLE to make
 * the empty new table, copy, drop the old table, then create the unique index; the copy needs the
 * new table to exist already. In the copy, SQLite takes the non-grouped columns of each code group
 * from one of its rows without promising which, and all rows whose code is NULL fall into a single
 * group. The unique index still permits several NULL codes.
 */
package com.renbedor.android.tablestructures;

public class WarehousesTable {
    public static final String TABLE_NAME               =   "warehouses";

    /**
     * The constant is named ONLINE_ID, but it maps to column id, stored as TEXT, so ids read back
     * as strings and compare as text.
     */
    public static final String COLUMN_ONLINE_ID         =   "id";
    public static final String COLUMN_CODE              =   "code";
    public static final String COLUMN_NAME              =   "name";
    /**
     * type is the only INTEGER column; max_inventory_value, contact_number and the coordinates are
     * TEXT, so numeric comparisons on them need a cast.
     */
    public static final String COLUMN_TYPE              =   "type";
    public static final String COLUMN_EMAIL             =   "email";
    public static final String COLUMN_MAX_INVENTORY_VALUE  = "max_inventory_value";
    public static final String COLUMN_CONTACT_NUMBER    =   "contact_number";
    public static final String COLUMN_LATITUDE          =   "latitude";
    public static final String COLUMN_LONGITUDE         =   "longitude";

    // No UNIQUE constraint here; uniqueness on code is enforced by the index created after migration
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                                                TABLE_NAME + "(" +
                                                COLUMN_ONLINE_ID    +   " TEXT," +
                                                COLUMN_CODE         +   " TEXT," +
                                                COLUMN_NAME         +   " TEXT," +
                                                COLUMN_TYPE         +   " INTEGER," +
                                                COLUMN_EMAIL        +   " TEXT," +
                                                COLUMN_MAX_INVENTORY_VALUE  +   " TEXT," +
                                                COLUMN_CONTACT_NUMBER+   " TEXT," +
                                                COLUMN_LATITUDE     +   " TEXT," +
                                                COLUMN_LONGITUDE    +   " TEXT)";

    // Migration steps for existing installations:
    // Step 1: Rename old table
    public static final String SQL_RENAME_OLD_TABLE = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + TABLE_NAME + "_old;";

    // Step 2: Copy data into the new table, keeping one row per code via GROUP BY
    public static final String SQL_COPY_DATA_REMOVE_DUPLICATES =
            "INSERT INTO " + TABLE_NAME +
            " (" + COLUMN_ONLINE_ID + ", " + COLUMN_CODE + ", " + COLUMN_NAME + ", " + COLUMN_TYPE +
            ", " + COLUMN_EMAIL + ", " + COLUMN_MAX_INVENTORY_VALUE + ", " + COLUMN_CONTACT_NUMBER +
            ", " + COLUMN_LATITUDE + ", " + COLUMN_LONGITUDE + ") " +
            "SELECT " + COLUMN_ONLINE_ID + ", " + COLUMN_CODE + ", " + COLUMN_NAME + ", " + COLUMN_TYPE +
            ", " + COLUMN_EMAIL + ", " + COLUMN_MAX_INVENTORY_VALUE + ", " + COLUMN_CONTACT_NUMBER +
            ", " + COLUMN_LATITUDE + ", " + COLUMN_LONGITUDE +
            " FROM " + TABLE_NAME + "_old GROUP BY " + COLUMN_CODE + ";";

    // Step 3: Drop old table
    public static final String SQL_DROP_OLD_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME + "_old;";

    // Step 4: Create unique index on code
    public static final String SQL_CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS idx_warehouses_code ON " + TABLE_NAME + "(" + COLUMN_CODE + ")";
}
