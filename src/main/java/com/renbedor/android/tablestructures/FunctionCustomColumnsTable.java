/*
 * Holds the SQLite table name, its column names and two DDL strings for rows that store a function
 * name with a text columns value, the creating user's integer id, a company id and created and
 * modified stamps.
 */
package com.renbedor.android.tablestructures;

public class FunctionCustomColumnsTable {
    public static final String TABLE_NAME                       =   "function_custom_columns_table";
    public static final String COLUMN_ONLINE_ID                 =   "online_id";
    public static final String COLUMN_FUNCTION_NAME             =   "function_name";
    public static final String COLUMN_COLUMNS                   =   "columns";
    public static final String COLUMN_CREATED_BY_USER_ID        =   "created_by_user_id";
    public static final String COLUMN_COMPANY_ID                =   "company_id";
    public static final String COLUMN_CREATED                   =   "created";
    public static final String COLUMN_MODIFIED                  =   "modified";

    /**
     * online_id is a plain INTEGER, not a primary key, so the table keeps a hidden rowid and
     * uniqueness comes only from the index below. created_by_user_id is INTEGER, while company_id
     * is TEXT.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ONLINE_ID           +" INTEGER"                                +","+
            COLUMN_FUNCTION_NAME       +" TEXT"                             +","+
            COLUMN_COLUMNS             +" TEXT"                             +","+
            COLUMN_CREATED_BY_USER_ID  +" INTEGER"                            +","+
            COLUMN_COMPANY_ID          +" TEXT"                               +","+
            COLUMN_CREATED             +" TEXT"                               +","+
            COLUMN_MODIFIED            +" TEXT"+")";

    /**
     * Rejects a second row with the same online_id. SQLite lets several rows have a NULL
     * online_id, because NULLs count as distinct in a unique index.
     */
    public static final String CREATE_UNIQUE_INDEX              = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+ TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
}
