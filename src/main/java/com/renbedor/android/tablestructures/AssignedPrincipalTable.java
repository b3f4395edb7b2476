/*
 * Defines a SQLite table linking a username and company id to a principal code, keyed by online
 * id, plus a prepared insert for it.
 */
package com.renbedor.android.tablestructures;

public class AssignedPrincipalTable {
    public static final String COLUMN_ONLINE_ID= "online_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PRINCIPAL_CODE= "principal_code";

    public static final String TABLE_NAME= "assigned_principals";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_USERNAME + " TEXT, " +
            COLUMN_PRINCIPAL_CODE + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ONLINE_ID+")";
    /**
     * Bind the four ? values in the listed order: online id, username, principal code, company id.
     * Under OR REPLACE, a row whose online_id already exists is deleted and the new one takes its
     * place.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +TABLE_NAME + "("+COLUMN_ONLINE_ID +","+COLUMN_USERNAME+","+COLUMN_PRINCIPAL_CODE+","+COLUMN_COMPANY_ID+") "+
            "VALUES (?,?,?,?)";
}
