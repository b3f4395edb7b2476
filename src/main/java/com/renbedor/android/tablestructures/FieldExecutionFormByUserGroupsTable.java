/*
 * Holds the SQLite table name, its column names and two DDL strings for rows that pair a user
 * group id and name with a form id and form code, all kept as TEXT. The layout matches the team
 * and user variants column for column, with only the two middle columns renamed.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByUserGroupsTable {
    public static final String TABLE_NAME                       =   "field_execution_by_user_groups";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_USER_GROUP_ID             =   "user_group_id";
    public static final String COLUMN_USER_GROUP_NAME           =   "user_group_name";
    public static final String COLUMN_FORM_ID                   =   "form_id";
    public static final String COLUMN_FORM_CODE                 =   "form_code";
    /**
     * Because id is INTEGER PRIMARY KEY, it aliases the rowid, and an insert with a null id gets
     * the next free rowid.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                   +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_ONLINE_ID            +" TEXT"                               +","+
            COLUMN_USER_GROUP_ID        +" TEXT"                               +","+
            COLUMN_USER_GROUP_NAME      +" TEXT"                               +","+
            COLUMN_FORM_ID              +" TEXT"                               +","+
            COLUMN_FORM_CODE            +" TEXT"+")";
    /**
     * IF NOT EXISTS keeps repeated setup calls from failing once the index exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_by_user_groups_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
