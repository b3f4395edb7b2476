/*
 * Defines the verified_merchandising_units table and its column constants. Each check field
 * (in_store, correct_location, brands_displayed, mdu_size, mdu_asset_number, physical_condition,
 * operating_condition) is paired with a _note column, and all of them are TEXT. The rest of the
 * row holds the unit and store codes, image count, timestamp, coordinates and an upload flag.
 */
package com.renbedor.android.tablestructures;

public class VerifiedMerchandisingUnitTable {
    public static final String TABLE_NAME = "verified_merchandising_units";

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_SYSTEM_ID = "system_id";
        /**
         * The constant is named VISIT_ID, but the column string is visit_number, and this table
         * has no visit_id column.
         */
        public static final String COLUMN_VISIT_ID = "visit_number";
        public static final String COLUMN_MDU_CODE = "mdu_code";
        public static final String COLUMN_BRANCH_CODE = "branch_code";
        public static final String COLUMN_ACCOUNT_CODE = "account_code";
        public static final String COLUMN_IN_STORE = "in_store";
        public static final String COLUMN_IN_STORE_NOTE = "in_store_note";
        public static final String COLUMN_CORRECT_LOCATION = "correct_location";
        public static final String COLUMN_CORRECT_LOCATION_NOTE = "correct_location_note";
        public static final String COLUMN_BRANDS_DISPLAYED = "brands_displayed";
        public static final String COLUMN_BRANDS_DISPLAYED_NOTE = "brands_displayed_note";
        public static final String COLUMN_MDU_SIZE = "mdu_size";
        public static final String COLUMN_MDU_SIZE_NOTE = "mdu_size_note";
        public static final String COLUMN_MDU_ASSET_NUMBER = "mdu_asset_number";
        public static final String COLUMN_MDU_ASSET_NUMBER_NOTE = "mdu_asset_number_note";
        public static final String COLUMN_PHYSICAL_CONDITION = "physical_condition";
        public static final String COLUMN_PHYSICAL_CONDITION_NOTE = "physical_condition_note";
        public static final String COLUMN_OPERATING_CONDITIONS = "operating_condition";
        public static final String COLUMN_OPERATING_CONDITIONS_NOTE = "operating_condition_note";
        /**
         * image_count, timestamp, latitude and longitude are all TEXT, so comparing or sorting on
         * them compares strings. For example, '10' sorts before '9'.
         */
        public static final String COLUMN_IMAGE_COUNT = "image_count";
        public static final String COLUMN_TIMESTAMP = "timestamp";
        public static final String COLUMN_LATITUDE = "latitude";
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * AUTOINCREMENT makes SQLite record the highest id used in sqlite_sequence, so ids of deleted
     * rows are not handed out again. For example, after ids 1 to 3 and deleting 3, the next row
     * gets 4. longitude is declared before latitude, unlike the constants, which matters to code
     * that reads columns by position or inserts without a column list. uploaded defaults to 0.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_SYSTEM_ID + " TEXT," +
            COLUMN_VISIT_ID + " TEXT," +
            COLUMN_MDU_CODE + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_IN_STORE + " TEXT," +
            COLUMN_IN_STORE_NOTE + " TEXT," +
            COLUMN_CORRECT_LOCATION + " TEXT," +
            COLUMN_CORRECT_LOCATION_NOTE + " TEXT," +
            COLUMN_BRANDS_DISPLAYED + " TEXT," +
            COLUMN_BRANDS_DISPLAYED_NOTE + " TEXT," +
            COLUMN_MDU_SIZE + " TEXT," +
            COLUMN_MDU_SIZE_NOTE + " TEXT," +
            COLUMN_MDU_ASSET_NUMBER + " TEXT," +
            COLUMN_MDU_ASSET_NUMBER_NOTE + " TEXT," +
            COLUMN_PHYSICAL_CONDITION + " TEXT," +
            COLUMN_PHYSICAL_CONDITION_NOTE + " TEXT," +
            COLUMN_OPERATING_CONDITIONS + " TEXT," +
            COLUMN_OPERATING_CONDITIONS_NOTE + " TEXT," +
            COLUMN_IMAGE_COUNT + " TEXT," +
            COLUMN_TIMESTAMP + " TEXT," +
            COLUMN_LONGITUDE + " TEXT," +
            COLUMN_LATITUDE + " TEXT," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
             ")";
}
