/*
 * Holds the SQLite schema for the locations table as string constants: one column name per field,
 * the CREATE TABLE statement built from them, and a unique index over online_id. Both statements
 * use IF NOT EXISTS, so a caller can run them every time the database opens. The index needs the
 * table to exist first, so SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class LocationsTable {

    public static final String TABLE_NAME = "locations";

    /**
     * The Java name COLUMN_ID maps to the stored column online_id. As the INTEGER PRIMARY KEY it
     * is SQLite's rowid alias, so inserting NULL here makes SQLite assign the next number.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_GENERATED_ID = "generated_id";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    public static final String COLUMN_LOCATION_GROUP_ID = "location_group_id";
    public static final String COLUMN_LOCATION_GROUP_CODE = "location_group_code";
    public static final String COLUMN_ADDRESS_1 = "address_1";
    public static final String COLUMN_ADDRESS_2 = "address_2";
    public static final String COLUMN_ADDRESS_3 = "address_3";
    public static final String COLUMN_ADDRESS_4 = "address_4";
    public static final String COLUMN_ADDRESS_5 = "address_5";
    public static final String COLUMN_ADDRESS_POSTAL = "address_postal";
    /**
     * Longitude, latitude and zoom level are declared TEXT, so SQLite stores them with text
     * affinity and a reader must parse them back to numbers.
     */
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_ZOOM_LEVEL = "zoom_level";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_GENERATED_ID + " TEXT,"
                + COLUMN_LOCATION_CODE + " TEXT,"
                + COLUMN_LOCATION_GROUP_ID + " INTEGER,"
                + COLUMN_LOCATION_GROUP_CODE + " TEXT,"
                + COLUMN_ADDRESS_1 + " TEXT,"
                + COLUMN_ADDRESS_2 + " TEXT,"
                + COLUMN_ADDRESS_3 + " TEXT,"
                + COLUMN_ADDRESS_4 + " TEXT,"
                + COLUMN_ADDRESS_5 + " TEXT,"
                + COLUMN_ADDRESS_POSTAL + " TEXT,"
                + COLUMN_LONGITUDE + " TEXT,"
                + COLUMN_LATITUDE + " TEXT,"
                + COLUMN_ZOOM_LEVEL + " TEXT,"
                + COLUMN_COMPANY_ID + " TEXT,"
                + COLUMN_CREATED + " TEXT,"
                + COLUMN_MODIFIED + " TEXT"
            + ")";

    /**
     * Builds the index name from the table name, giving locations_INDEX on online_id.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
