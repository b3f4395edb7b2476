/*
 * Defines a SQLite table of audience contacts with a local id, a unique online id, names, a
 * contact number, an organization id and a branch code and id. A prepared upsert keyed on the
 * online id goes with it.
 */
package com.renbedor.android.tablestructures;

public class AudiencesTable {
    public static final String TABLE_NAME = "audiences";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_ORGANIZATION_ID = "organization_id";
    public static final String COLUMN_CONTACT_NUMBER = "contact_number";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_ID = "branch_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE," +
            COLUMN_FIRST_NAME+ " TEXT," +
            COLUMN_LAST_NAME + " TEXT," +
            COLUMN_CONTACT_NUMBER+ " TEXT," +
            COLUMN_ORGANIZATION_ID + " INTEGER," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_ID + " INTEGER)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ONLINE_ID+")";
    /**
     * The seven ? values bind in the listed order, from online_id first to branch_id last. id is
     * left out, so SQLite assigns it. When online_id already exists, OR REPLACE deletes the old
     * row and inserts a new one, which gets a newly assigned id.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +TABLE_NAME + "("+ COLUMN_ONLINE_ID+","+COLUMN_FIRST_NAME+","+COLUMN_LAST_NAME+","+COLUMN_CONTACT_NUMBER+","+COLUMN_ORGANIZATION_ID+","+COLUMN_BRANCH_CODE+","+COLUMN_BRANCH_ID+") "+
            "VALUES (?, ?, ?, ?, ?, ?, ?)";
}
