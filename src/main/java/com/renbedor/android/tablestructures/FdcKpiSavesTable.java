/*
 * Names the SQLite table of KPI entries, each with an integer key, a TEXT fdc_id, a KPI id and
 * name, and an upload column defaulting to 0.
 */
package com.renbedor.android.tablestructures;

public class FdcKpiSavesTable {

    public static final String TABLE_NAME = "kpi_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KPI_FDC_ID = "fdc_id";
    public static final String COLUMN_KPI_ID = "kpi_id";
    public static final String COLUMN_KPI_NAME = "kpi_name";
    /**
     * Maps to a column named upload, not uploaded, whatever the constant's name says.
     */
    public static final String COLUMN_UPLOADED = "upload";

    /**
     * Creates kpi_saves_INDEX on id. The table must already exist.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_KPI_FDC_ID + " TEXT," +
                    COLUMN_KPI_ID + " INTEGER," +
                    COLUMN_KPI_NAME + " TEXT," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
