/*
 * Defines a SQLite table of members keyed by online id, with first, middle and last names and a
 * mobile number, all TEXT. The table is created and then uniquely indexed on the key.
 */
package com.renbedor.android.tablestructures;

public class AssignedUserMembersTable {
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_MIDDLE_NAME = "middle_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_MEMBER_MOBILE_NUMBER = "member_mobile_number";
    public static final String TABLE_NAME = "assigned_user_member";

    /**
     * IF NOT EXISTS on both the create and the index means repeated setup calls leave existing
     * member rows untouched.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_FIRST_NAME + " TEXT," +
            COLUMN_MIDDLE_NAME + " TEXT," +
            COLUMN_LAST_NAME + " TEXT," +
            COLUMN_MEMBER_MOBILE_NUMBER + " TEXT)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+ COLUMN_ONLINE_ID+")";
}
