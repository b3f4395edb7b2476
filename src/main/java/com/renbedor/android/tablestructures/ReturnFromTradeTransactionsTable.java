/*
 * Defines the SQLite table for return-from-trade transaction headers: account, branch, warehouse
 * and user details, counts and totals for trade and van products, links to a van account
 * transaction, and uploaded and deduction flags. SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX set up
 * the table. INSERT_SQL is a positional template over every column except id. All three statements
 * are built from the COLUMN_ constants, so a renamed constant changes each of them. CREATE TABLE
 * IF NOT EXISTS leaves an existing table untouched, so a database built earlier keeps the old
 * column name.
 */
package com.renbedor.android.tablestructures;

public class ReturnFromTradeTransactionsTable {
    public static final String TABLE_NAME = "return_from_trade_transactions";

    /**
     * The index covers id, which is also the INTEGER PRIMARY KEY. IF NOT EXISTS makes a repeated
     * run do nothing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(id)";

    public static final String COLUMN_ID = "id";
    /**
     * The constant is named VISIT_NUMBER, but the stored column is visit_id.
     */
    public static final String COLUMN_VISIT_NUMBER = "visit_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_WAREHOUSE_CODE = "warehouse_code";
    public static final String COLUMN_WAREHOUSE_NAME = "warehouse_name";
    public static final String COLUMN_AUDIENCE_NAME = "audience_name";
    public static final String COLUMN_AUDIENCE_EMAIL = "audience_email";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * has_change_product, product_status, return_condition and from_van_account_transaction are
     * INTEGER columns with no default. A row whose value for them is never bound stores NULL
     * rather than 0.
     */
    public static final String COLUMN_HAS_CHANGE_PRODUCT = "has_change_product";
    public static final String COLUMN_PRODUCT_STATUS = "product_status";
    public static final String COLUMN_PRODUCT_OUT_DOC_NUM = "product_out_doc_num";
    public static final String COLUMN_RETURN_CONDITION = "return_condition";
    public static final String COLUMN_TRADE_PRODUCT_COUNT = "trade_product_count";
    public static final String COLUMN_TRADE_PRODUCT_TOTAL_VALUE = "trade_product_total_value";
    public static final String COLUMN_VAN_PRODUCT_COUNT = "van_product_count";
    public static final String COLUMN_VAN_PRODUCT_TOTAL_VALUE = "van_product_total_value";
    public static final String COLUMN_DEVICE_AUTO_GENERATED_ID = "device_auto_generated_id";
    public static final String COLUMN_FROM_VAN_ACCOUNT_TRANSACTION = "from_van_account_transaction";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE = "van_account_transaction_auto_generated_invoice";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_VAR_COLLECTION_DEDUCTED = "var_collection_deducted";


    /**
     * user_id is the only user field stored as INTEGER. The counts are INTEGER and the two total
     * values REAL. The DEFAULT 0 on uploaded and var_collection_deducted applies only when an
     * insert omits those columns.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_VISIT_NUMBER + " TEXT,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_NAME + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_BRANCH_NAME + " TEXT,"
                    + COLUMN_TRANSACTION_DATE + " TEXT,"
                    + COLUMN_WAREHOUSE_CODE + " TEXT,"
                    + COLUMN_WAREHOUSE_NAME + " TEXT,"
                    + COLUMN_AUDIENCE_NAME + " TEXT,"
                    + COLUMN_AUDIENCE_EMAIL + " TEXT,"
                    + COLUMN_USER_ID + " INTEGER,"
                    + COLUMN_USER_NAME + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_HAS_CHANGE_PRODUCT + " INTEGER,"
                    + COLUMN_PRODUCT_STATUS + " INTEGER,"
                    + COLUMN_PRODUCT_OUT_DOC_NUM + " TEXT,"
                    + COLUMN_RETURN_CONDITION + " INTEGER,"
                    + COLUMN_TRADE_PRODUCT_COUNT + " INTEGER,"
                    + COLUMN_TRADE_PRODUCT_TOTAL_VALUE + " REAL,"
                    + COLUMN_VAN_PRODUCT_COUNT + " INTEGER,"
                    + COLUMN_VAN_PRODUCT_TOTAL_VALUE + " REAL,"
                    + COLUMN_DEVICE_AUTO_GENERATED_ID + " TEXT,"
                    + COLUMN_FROM_VAN_ACCOUNT_TRANSACTION + " INTEGER,"
                    + COLUMN_VAN_ACCOUNT_TRANSACTION_ID + " TEXT,"
                    + COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE + " TEXT,"
                    + COLUMN_UPLOADED + " INTEGER DEFAULT 0,"
                    + COLUMN_VAR_COLLECTION_DEDUCTED + " INTEGER DEFAULT 0"
                    + ")";

    /**
     * The list holds 27 columns, every column of the table except id, so SQLite assigns id as the
     * next rowid. Values bind by position: index 1 is visit_id, 11 is user_id, 22 is
     * device_auto_generated_id and 27 is var_collection_deducted. Because uploaded and
     * var_collection_deducted are listed here, their DEFAULT 0 is bypassed, and leaving either
     * unbound stores NULL.
     */
    public static String INSERT_SQL =
            "INSERT OR REPLACE INTO "
                    + TABLE_NAME + "("
                    + COLUMN_VISIT_NUMBER + ","
                    + COLUMN_ACCOUNT_CODE + ","
                    + COLUMN_ACCOUNT_NAME + ","
                    + COLUMN_BRANCH_CODE + ","
                    + COLUMN_BRANCH_NAME + ","
                    + COLUMN_TRANSACTION_DATE + ","
                    + COLUMN_WAREHOUSE_CODE + ","
                    + COLUMN_WAREHOUSE_NAME + ","
                    + COLUMN_AUDIENCE_NAME + ","
                    + COLUMN_AUDIENCE_EMAIL + ","
                    + COLUMN_USER_ID
                    + "," + COLUMN_USER_NAME
                    + "," + COLUMN_COMPANY_ID
                    + "," + COLUMN_HAS_CHANGE_PRODUCT
                    + "," + COLUMN_PRODUCT_STATUS
                    + "," + COLUMN_PRODUCT_OUT_DOC_NUM
                    + "," + COLUMN_RETURN_CONDITION
                    + "," + COLUMN_TRADE_PRODUCT_COUNT
                    + "," + COLUMN_TRADE_PRODUCT_TOTAL_VALUE
                    + "," + COLUMN_VAN_PRODUCT_COUNT
                    + "," + COLUMN_VAN_PRODUCT_TOTAL_VALUE
                    + "," + COLUMN_DEVICE_AUTO_GENERATED_ID
                    + "," + COLUMN_FROM_VAN_ACCOUNT_TRANSACTION
                    + "," + COLUMN_VAN_ACCOUNT_TRANSACTION_ID
                    + "," + COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE
                    + "," + COLUMN_UPLOADED
                    + "," + COLUMN_VAR_COLLECTION_DEDUCTED
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

}
