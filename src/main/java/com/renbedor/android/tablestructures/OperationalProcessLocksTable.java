/*
 * Names the operational_process_locks table and its columns, and gives the statements that create
 * the table and a unique index on id. Every column except id is stored as TEXT, including the
 * user, group, lock type and lock date values.
 */
package com.renbedor.android.tablestructures;

public class OperationalProcessLocksTable {
    public static final String TABLE_NAME = "operational_process_locks";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_LOCK_TYPE = "lock_type";
    public static final String COLUMN_LOCK_OPTION = "lock_option";
    public static final String COLUMN_DATE_LOCKED = "date_locked";

    /**
     * Run this after SQL_CREATE_TABLE, because the index needs the table to exist; both statements
     * use IF NOT EXISTS, so they can safely be repeated.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS operational_process_locks_INDEX ON operational_process_locks(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS operational_process_locks(id INTEGER PRIMARY KEY,online_id TEXT,company_id TEXT,user_id TEXT,group_id TEXT,lock_type TEXT,lock_option TEXT,date_locked TEXT)";

}
