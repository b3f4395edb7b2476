/*
 * Defines the kpi table, with one row per kpi_id holding a short name, a label and an integer
 * deleted status.
 */
package com.renbedor.android.tablestructures;

public class KpiTable {

    public static final String TABLE_NAME = "kpi";
    public static final String COLUMN_ID = "kpi_id";
    public static final String COLUMN_SHORT_NAME ="short_name";
    public static final String COLUMN_LABEL ="label";
    public static final String COLUMN_DELETED_STATUS ="deleted_status";

    /**
     * kpi_id is declared INTEGER PRIMARY KEY, so it is the rowid itself, and inserting an existing
     * id fails unless the statement uses a conflict clause such as OR REPLACE.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_SHORT_NAME +" TEXT," + COLUMN_LABEL +
            " TEXT," + COLUMN_DELETED_STATUS + " INTEGER)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
