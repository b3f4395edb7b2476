/*
 * Holds the SQLite table name, its column names and two DDL strings for rows that pair a user id
 * and username with a form id and form code. Every column except id is TEXT, so ids are stored and
 * compared as strings; for example '10' sorts before '9'.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByUsersTable {
    public static final String TABLE_NAME                       =   "field_execution_by_users";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_USER_ID                   =   "user_id";
    public static final String COLUMN_USERNAME                  =   "username";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_FORM_CODE                 =   "form_code";
    /**
     * id aliases the SQLite rowid because it is declared INTEGER PRIMARY KEY, and it is filled in
     * automatically when inserted as null.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                   +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_ONLINE_ID            +" TEXT"                               +","+
            COLUMN_USER_ID              +" TEXT"                               +","+
            COLUMN_USERNAME             +" TEXT"                               +","+
            COLUMN_FORM_ID              +" TEXT"                               +","+
            COLUMN_FORM_CODE            +" TEXT"+")";
    /**
     * Safe to run on each open because of IF NOT EXISTS.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_users_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
