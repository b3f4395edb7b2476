/*
 * Declares the promo_assignments table name, columns, CREATE TABLE statement, a unique index on
 * online_id, and a seven-parameter INSERT OR REPLACE statement that writes rows keyed by
 * online_id.
 */
package com.renbedor.android.tablestructures;

public class PromoAssignments {
    public static final String TABLE_NAME = "promo_assignments";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_PROMO_CODE = "promo_code";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    /**
     * type is INTEGER, and every other field except online_id is TEXT.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_USERNAME = "username";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_PROMO_CODE + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_USERNAME + " TEXT," +
            COLUMN_TYPE + " INTEGER" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * Parameters bind by position in this order: 1 online_id, 2 company_id, 3 promo_code, 4
     * account_code, 5 branch_code, 6 username, 7 type. A row whose online_id already exists is
     * deleted and rewritten with the new values.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_COMPANY_ID + "," +
            COLUMN_PROMO_CODE + "," +
            COLUMN_ACCOUNT_CODE + "," +
            COLUMN_BRANCH_CODE + "," +
            COLUMN_USERNAME + "," +
            COLUMN_TYPE +
            ") VALUES (?, ?, ?, ?, ?, ?, ?)";
}
