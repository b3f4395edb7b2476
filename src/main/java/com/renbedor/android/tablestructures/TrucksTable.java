/*
 * Defines the trucks table with plate number, IMEI, company, availability and gatepass number, and
 * an upsert that writes a whole row keyed by online_id.
 */
package com.renbedor.android.tablestructures;

public class TrucksTable {
    public static final String TABLE_NAME = "trucks";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PLATE_NUMBER = "plate_number";
    public static final String COLUMN_IMEI = "imei";
    public static final String COLUMN_COMPANY_NAME = "company_name";
    public static final String COLUMN_AVAILABILITY = "availability";
    public static final String COLUMN_GATEPASS_NUMBER = "gatepass_number";

    /**
     * online_id is the primary key, so each online_id appears at most once. The other six columns
     * are TEXT, so an IMEI or gatepass number bound as a number is stored as text.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_PLATE_NUMBER + " TEXT," +
                    COLUMN_IMEI + " TEXT," +
                    COLUMN_COMPANY_NAME + " TEXT," +
                    COLUMN_AVAILABILITY + " TEXT," +
                    COLUMN_GATEPASS_NUMBER + " TEXT)";

    /**
     * Bind order is 1 online_id, 2 company_id, 3 plate_number, 4 imei, 5 company_name, 6
     * availability, 7 gatepass_number. OR REPLACE swaps in the whole row, so a column bound as
     * null overwrites the earlier value instead of keeping it.
     */
    public static final String INSERT_SQL =
            "INSERT OR REPLACE INTO " + TABLE_NAME +
                    "(" + COLUMN_ONLINE_ID + "," +
                        COLUMN_COMPANY_ID + "," +
                        COLUMN_PLATE_NUMBER + "," +
                        COLUMN_IMEI + "," +
                        COLUMN_COMPANY_NAME + "," +
                        COLUMN_AVAILABILITY + "," +
                        COLUMN_GATEPASS_NUMBER +
                    ") VALUES (?,?,?,?,?,?,?)";
}
