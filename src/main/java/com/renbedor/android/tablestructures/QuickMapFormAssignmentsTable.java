/*
 * Gives the SQLite schema for assigning a form to a username within a company, along with a unique
 * index and an upsert, both keyed by online_id. The table statement must run before the index
 * statement.
 */
package com.renbedor.android.tablestructures;

public class QuickMapFormAssignmentsTable {
    public static final String TABLE_NAME = "quick_map_form_assignments";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_QUICK_MAP_FORM_ID = "quick_map_form_id";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_map_form_assignments_INDEX ON " + TABLE_NAME
            + "(" + QuickMapFormAssignmentsTable.COLUMN_ID + ")";

    /**
     * With AUTOINCREMENT, a missing or NULL online_id gets a value above any the table has ever
     * held, so ids are not reused after deletes. quick_map_form_id is stored as TEXT even though
     * it refers to a form.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +QuickMapFormAssignmentsTable.COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +QuickMapFormAssignmentsTable.COLUMN_COMPANY_ID+" TEXT,"
            +QuickMapFormAssignmentsTable.COLUMN_USERNAME+" TEXT,"
            +QuickMapFormAssignmentsTable.COLUMN_QUICK_MAP_FORM_ID+" TEXT)";

    /**
     * Binds online_id in position 1. An existing online_id makes SQLite delete that row and write
     * the new one, while binding NULL there adds a fresh row with an assigned id.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME
            +"("+QuickMapFormAssignmentsTable.COLUMN_ID+","+QuickMapFormAssignmentsTable.COLUMN_COMPANY_ID+","+QuickMapFormAssignmentsTable.COLUMN_USERNAME+","+QuickMapFormAssignmentsTable.COLUMN_QUICK_MAP_FORM_ID+") "
            +"VALUES (?,?,?,?)";
}
