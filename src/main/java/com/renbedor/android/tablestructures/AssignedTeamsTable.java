/*
 * Defines a SQLite table of teams keyed by online id, with a leader id, team name, team code, a
 * mobile number and a members text field.
 */
package com.renbedor.android.tablestructures;

public class AssignedTeamsTable {
    public static final String ONLINE_ID = "online_id";
    public static final String TEAM_CODE_COLUMN = "team_code";
    public static final String TEAM_NAME_COLUMN = "team_name";
    public static final String ONLINE_LEADER_ID = "leader_id";
    public static final String MOBILE_COLUMN = "mobile_number";
    public static final String MEMBER_COLUMN = "members";

    public static final String TABLE_NAME = "assigned_teams";
    /**
     * team_name is INTEGER UNIQUE. A second row with the same name fails under the default
     * conflict rule, while several NULL names are allowed. Text that reads as a number is stored
     * as one.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            ONLINE_ID + " INTEGER PRIMARY KEY," +
            ONLINE_LEADER_ID + " INTEGER," +
            TEAM_NAME_COLUMN + " INTEGER UNIQUE," +
            TEAM_CODE_COLUMN + " TEXT," +
            MOBILE_COLUMN + " TEXT," +
            MEMBER_COLUMN + " TEXT)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+ ONLINE_ID+")";
}
