/*
 * Defines the var_collection_checks table. Its var_collection_unique_id column has the same name
 * and TEXT type as unique_id in VarCollectionsTable, and sits alongside bank, check number, check
 * date and amount.
 */
package com.renbedor.android.tablestructures;

public class VarCollectionChecksTable {
    public static final String TABLE_NAME = "var_collection_checks";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    public static final String COLUMN_BANK = "bank";
    public static final String COLUMN_CHECK_NUMBER = "check_number";
    public static final String COLUMN_CHECK_DATE = "check_date";
    public static final String COLUMN_CHECK_AMOUNT = "check_amount";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * online_id is UNIQUE, yet any number of rows may leave it NULL. check_amount is REAL, so
     * amounts read back as doubles.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
            COLUMN_UNIQUE_ID + " TEXT, " +
            COLUMN_VAR_COLLECTION_UNIQUE_ID + " TEXT, " +
            COLUMN_BANK + " TEXT, " +
            COLUMN_CHECK_NUMBER + " TEXT, " +
            COLUMN_CHECK_DATE + " TEXT, " +
            COLUMN_CHECK_AMOUNT + " REAL, " +
            COLUMN_COMPANY_ID + " TEXT)";

    /**
     * Must run after SQL_CREATE_TABLE, and indexes the same online_id that the UNIQUE constraint
     * already covers.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
