/*
 * Describes a two-column SQLite table of reason texts keyed by online_id, with create, unique
 * index and upsert statements.
 */
package com.renbedor.android.tablestructures;

public class BarcodeLoginReasonsTable {

    public static final String TABLE_NAME = "barcode_login_reasons";


    /**
     * The constant is COLUMN_ID, but the column it names is online_id.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_REASONS = "reasons";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+
            TABLE_NAME+"("+COLUMN_ID+ " INTEGER PRIMARY KEY,"+ COLUMN_REASONS + " TEXT)";


    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+
            TABLE_NAME+"_INDEX ON "+TABLE_NAME +"("+COLUMN_ID+")";

    /**
     * Bind online_id first and the reason text second. A row whose online_id is already present is
     * replaced.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO "+TABLE_NAME+" ("+
            COLUMN_ID+","+COLUMN_REASONS+") VALUES (?,?)";

}
