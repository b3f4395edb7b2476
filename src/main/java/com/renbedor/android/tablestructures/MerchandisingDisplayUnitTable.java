/*
 * Defines the merchandising_display_unit table and a template for writing rows into it. Both
 * strings list the same 23 columns in the same order. The insert relies on online_id being the
 * INTEGER PRIMARY KEY: OR REPLACE fires on a clash of that key, so an incoming row with an
 * existing online_id replaces the stored row whole instead of adding a second one. Every other
 * column, including sizes, dates and the rental amount, is TEXT, so values come back as strings.
 */
package com.renbedor.android.tablestructures;

public class MerchandisingDisplayUnitTable {

    public static final String TABLE_NAME = "merchandising_display_unit";

    /**
     * Stored as column online_id under the Java name COLUMN_ID. It is the only key the table
     * declares.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DISPLAY_CONTRACT_NUMBER = "contract_number";
    public static final String COLUMN_BRANDS = "brands";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_LOCATION_1 = "location_1";
    public static final String COLUMN_LOCATION_2 = "location_2";
    public static final String COLUMN_LOCATION_3 = "location_3";
    public static final String COLUMN_LOCATION_4 = "location_4";
    public static final String COLUMN_CONTRACT_START_DATE = "contract_start_date";
    public static final String COLUMN_CONTRACT_END_DATE = "contract_end_date";
    public static final String COLUMN_MONTHLY_RENTAL_AMOUNT = "monthly_rental_amount";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_DEPTH = "depth";
    public static final String COLUMN_LAYERS = "layers";
    public static final String COLUMN_BAYS = "bays";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_MDU_ASSET_NUMBER = "mdu_asset_number";
    public static final String COLUMN_MDU_NAME = "mdu_name";
    public static final String COLUMN_MDU_TYPE = "mdu_type";
    public static final String COLUMN_MDU_SIZE = "mdu_size";

    /**
     * Template for binding by position: bind index n fills the nth listed column, so index 1 is
     * online_id, 13 is monthly_rental_amount and 23 is mdu_size. Adding a column means appending
     * both its name and one more ? here. Inserting a name in the middle of the list shifts every
     * later bind index by one.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + " ," +
            COLUMN_CODE + " ," +
            COLUMN_DISPLAY_CONTRACT_NUMBER + " ," +
            COLUMN_BRANDS + " ," +
            COLUMN_ACCOUNT_CODE + " ," +
            COLUMN_BRANCH_CODE + " ," +
            COLUMN_LOCATION_1 + " ," +
            COLUMN_LOCATION_2 + " ," +
            COLUMN_LOCATION_3 + " ," +
            COLUMN_LOCATION_4 + " ," +
            COLUMN_CONTRACT_START_DATE + " ," +
            COLUMN_CONTRACT_END_DATE + " ," +
            COLUMN_MONTHLY_RENTAL_AMOUNT + " ," +
            COLUMN_HEIGHT + " ," +
            COLUMN_WIDTH + " ," +
            COLUMN_DEPTH + " ," +
            COLUMN_LAYERS + " ," +
            COLUMN_BAYS + " ," +
            COLUMN_PROVIDER + " ," +
            COLUMN_MDU_ASSET_NUMBER + " ," +
            COLUMN_MDU_NAME + " ," +
            COLUMN_MDU_TYPE + " ," +
            COLUMN_MDU_SIZE + ")" +

            " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * The PRIMARY KEY on online_id is the constraint that the OR REPLACE in INSERT_QUERY resolves
     * against.
     */
    public static final String SQL_CREATE_TABLE =

        "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY ,"
                + COLUMN_CODE + " TEXT,"
                + COLUMN_DISPLAY_CONTRACT_NUMBER + " TEXT,"
                + COLUMN_BRANDS + " TEXT,"
                + COLUMN_ACCOUNT_CODE + " TEXT,"
                + COLUMN_BRANCH_CODE + " TEXT,"
                + COLUMN_LOCATION_1 + " TEXT,"
                + COLUMN_LOCATION_2 + " TEXT,"
                + COLUMN_LOCATION_3 + " TEXT,"
                + COLUMN_LOCATION_4 + " TEXT,"
                + COLUMN_CONTRACT_START_DATE + " TEXT,"
                + COLUMN_CONTRACT_END_DATE + " TEXT,"
                + COLUMN_MONTHLY_RENTAL_AMOUNT + " TEXT,"
                + COLUMN_HEIGHT + " TEXT,"
                + COLUMN_WIDTH + " TEXT,"
                + COLUMN_DEPTH + " TEXT,"
                + COLUMN_LAYERS + " TEXT,"
                + COLUMN_BAYS + " TEXT,"
                + COLUMN_PROVIDER + " TEXT,"
                + COLUMN_MDU_ASSET_NUMBER + " TEXT,"
                + COLUMN_MDU_NAME + " TEXT,"
                + COLUMN_MDU_TYPE + " TEXT,"
                + COLUMN_MDU_SIZE + " TEXT"
                + ")";
}
