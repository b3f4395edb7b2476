/*
 * Defines the van_account_trade_inventories table, one row per account and branch with user,
 * transaction id and date, visit id, company and upload flag, plus an upsert statement.
 * VanAccountTradeInventoryProductsTable also carries a transaction_id column that can tie product
 * rows to these.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTradeInventoriesTable {
    public static final String TABLE_NAME = "van_account_trade_inventories";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * No primary key or unique column is declared, so nothing stops two rows with the same
     * transaction_id.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ACCOUNT_NAME + " TEXT, " +
                    COLUMN_ACCOUNT_CODE + " TEXT, " +
                    COLUMN_BRANCH_CODE + " TEXT, " +
                    COLUMN_BRANCH_NAME + " TEXT, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_USER_NAME +  " TEXT, " +
                    COLUMN_TRANSACTION_ID + " TEXT, " +
                    COLUMN_TRANSACTION_DATE + " TEXT, " +
                    COLUMN_VISIT_ID + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT, " +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * The list puts branch_name third and branch_code fourth, the reverse of the CREATE order, so
     * bind them in that order. With no unique constraint, OR REPLACE never finds a conflict and
     * each execution adds a row. Because uploaded is listed, its DEFAULT 0 is not applied, and the
     * bound value, null included, is stored.
     */
    public static final String INSERT_SQL =
            "INSERT OR REPLACE INTO " + TABLE_NAME +
                    "(" + COLUMN_ACCOUNT_NAME + "," +
                        COLUMN_ACCOUNT_CODE + "," +
                        COLUMN_BRANCH_NAME + "," +
                        COLUMN_BRANCH_CODE + "," +
                        COLUMN_USER_ID + "," +
                        COLUMN_USER_NAME + "," +
                        COLUMN_TRANSACTION_ID + "," +
                        COLUMN_TRANSACTION_DATE + "," +
                        COLUMN_VISIT_ID + "," +
                        COLUMN_COMPANY_ID + "," +
                        COLUMN_UPLOADED +
                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
}
