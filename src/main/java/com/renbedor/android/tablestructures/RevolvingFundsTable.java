/*
 * Defines the table of revolving fund amounts per user name and company, keyed by online id, plus
 * an index on that key.
 */
package com.renbedor.android.tablestructures;

public class RevolvingFundsTable {

    public static final String TABLE_NAME = "revolving_funds";

    /**
     * The index covers online_id, which the CREATE statement also makes the primary key.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(online_id)";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_USERNAME = "user_name";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * online_id is INTEGER PRIMARY KEY, so it is the rowid. Inserting an online_id that already
     * exists fails unless the insert uses OR REPLACE or OR IGNORE.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_USERNAME + " TEXT,"
            + COLUMN_AMOUNT + " DOUBLE,"
            + COLUMN_COMPANY_ID + " TEXT"
            + ")";




}
