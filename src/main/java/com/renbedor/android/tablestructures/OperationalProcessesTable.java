/*
 * Names the operational_processes table and its columns, and gives the statements that create it
 * and its unique index on id; apart from id, every column is TEXT.
 */
package com.renbedor.android.tablestructures;

public class OperationalProcessesTable {
    public static final String TABLE_NAME = "operational_processes";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_IS_LOCKED = "is_locked";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS operational_processes_INDEX ON operational_processes(" + COLUMN_ID + ")";

    /**
     * position and is_locked are TEXT, so ordering by position compares strings; for example '10'
     * sorts before '2'. is_locked holds whatever text is written to it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS operational_processes(id INTEGER PRIMARY KEY,online_id TEXT,name TEXT,description TEXT,type TEXT,company_id TEXT,position TEXT,is_locked TEXT)";

}
