/*
 * Names a SQLite table linking a cycle initiative code to a branch code and an account code, with
 * its DDL, a unique index and a prepared insert. online_id is the row key.
 */
package com.renbedor.android.tablestructures;

public class CycleInitiativesAssignmentTable {

    public static final String TABLE_NAME = "cycle_initiatives_assignments";


    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CYCLE_INITIATIVE_CODE = "cycle_initiative_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";

    /**
     * The four ? placeholders bind by position, 1 to 4, in the order listed. OR REPLACE deletes
     * any row with the same online_id and inserts the new one, so loading the same rows again does
     * not duplicate them.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + ","
            + COLUMN_CYCLE_INITIATIVE_CODE + ","
            + COLUMN_BRANCH_CODE + ","
            + COLUMN_ACCOUNT_CODE + ") VALUES (?, ?, ?, ?)";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CYCLE_INITIATIVE_CODE + " TEXT, "
            + COLUMN_BRANCH_CODE + " TEXT, "
            + COLUMN_ACCOUNT_CODE + " TEXT"
            + ")";

    /**
     * Index name is "cycle_initiatives_assignments_INDEX"; run it after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ONLINE_ID + ")";




}
