/*
 * Defines the SQLite table of document sequences. Each sequence has a local autoincrement id, a
 * unique online_id, a name, code, description and company id.
 */
package com.renbedor.android.tablestructures;

public class DocumentSequencesTable {

    public static final String TABLE_NAME = "document_sequences";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * AUTOINCREMENT stops ids from deleted rows from being handed out again. Two rows with the
     * same non-NULL online_id violate its UNIQUE constraint, but multiple NULLs are allowed.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
                    COLUMN_NAME + " TEXT, " +
                    COLUMN_CODE + " TEXT, " +
                    COLUMN_DESCRIPTION + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT" +
            ")";

    /**
     * Indexes the local id column and skips creation if the index exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
