/*
 * Defines the no_order_inputs table and the insert template that fills it. Each row records a
 * no-order code against a visit, account and branch, with a user, a timestamp and a sync status.
 */
package com.renbedor.android.tablestructures;

public class NoOrderInputs {

    public static final String TABLE_NAME = "no_order_inputs";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_NO_ORDER_CODE = "no_order_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * sync_status is declared second in the table but bound last in SQL_INSERT_OR_REPLACE. Its
     * DEFAULT 0 applies only to inserts that leave it out.
     */
    public static final String COLUMN_SYNC_STATUS = "sync_status";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_SYNC_STATUS + " INTEGER DEFAULT 0,"
                    + COLUMN_USER_ID + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_VISIT_NUMBER + " TEXT,"
                    + COLUMN_NO_ORDER_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_TIMESTAMP + " TEXT"
                    + ")";

    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * Binds eight values in the listed order, from user_id at 1 to sync_status at 8. The id is
     * never bound, so AUTOINCREMENT gives each insert a new id. Because id carries the only unique
     * constraints, the REPLACE branch has nothing to clash with and each call adds a row.
     */
    public static final String SQL_INSERT_OR_REPLACE =
            "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
                    COLUMN_USER_ID + "," +
                    COLUMN_COMPANY_ID + "," +
                    COLUMN_VISIT_NUMBER + "," +
                    COLUMN_NO_ORDER_CODE + "," +
                    COLUMN_ACCOUNT_CODE + "," +
                    COLUMN_BRANCH_CODE + "," +
                    COLUMN_TIMESTAMP + "," +
                    COLUMN_SYNC_STATUS + ") VALUES(?,?,?,?,?,?,?, ?)";
}
