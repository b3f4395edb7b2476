/*
 * Holds the SQLite table name, its column names and two DDL strings for rows that pair a team id
 * and team name with a form id and form code, all stored as TEXT. The create statement is built
 * from the column constants, so renaming a constant renames the column both in the DDL and in any
 * query that uses that constant.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByTeamsTable {
    public static final String TABLE_NAME                       =   "field_execution_by_teams";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_TEAM_ID                   =   "team_id";
    public static final String COLUMN_TEAM_NAME                 =   "team_name";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_FORM_CODE                 =   "form_code";
    /**
     * id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and picks a new value when an
     * insert leaves it null.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                   +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_ONLINE_ID            +" TEXT"                               +","+
            COLUMN_TEAM_ID              +" TEXT"                               +","+
            COLUMN_TEAM_NAME            +" TEXT"                               +","+
            COLUMN_FORM_ID              +" TEXT"                               +","+
            COLUMN_FORM_CODE            +" TEXT"+")";
    /**
     * IF NOT EXISTS lets this run on every database open without failing once the index already
     * exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_teams_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
