/*
 * Defines the truck_user_assignments table, which links a username and full name to a plate number
 * within a company. It also holds the parameterised upsert that loads rows keyed by online_id.
 */
package com.renbedor.android.tablestructures;

public class TruckUserAssignmentsTable {
    public static final String TABLE_NAME = "truck_user_assignments";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_FULL_NAME = "full_name";
    public static final String COLUMN_PLATE_NUMBER = "plate_number";
    /**
     * Because online_id is INTEGER PRIMARY KEY, it is the rowid, and a second row with the same
     * online_id conflicts with the first.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_FULL_NAME + " TEXT," +
                    COLUMN_PLATE_NUMBER + " TEXT)";

    /**
     * On an online_id conflict, OR REPLACE deletes the old row and inserts the new one, so loading
     * the same assignment twice leaves one row holding the latest values. Bind the placeholders in
     * the listed order: 1 online_id, 2 company_id, 3 username, 4 full_name, 5 plate_number.
     */
    public static final String INSERT_SQL =
            "INSERT OR REPLACE INTO " + TABLE_NAME +
                    "(" + COLUMN_ONLINE_ID + "," +
                        COLUMN_COMPANY_ID + "," +
                        COLUMN_USERNAME + "," +
                        COLUMN_FULL_NAME + "," +
                        COLUMN_PLATE_NUMBER +
                    ") VALUES (?,?,?,?,?)";
}
