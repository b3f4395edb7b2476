/*
 * Defines a SQLite table with one row per applied deal: the deal's id, code and name, transaction
 * and visit, branch and account (id, code, name), receipt date, user, applied_from, an applied
 * unique id, online_id and uploaded. The applied-products and applied-rewards tables share
 * transaction_id, visit_id and deals_code columns, but no foreign keys are declared, so any join
 * must match those values in its query.
 */
package com.renbedor.android.tablestructures;

public class DealsAppliedTable {

    public static final String TABLE_NAME = "deals_applied";

    /**
     * id is INTEGER PRIMARY KEY and aliases the rowid.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DEALS_ID = "deals_id";
    public static final String COLUMN_DEALS_CODE = "deals_code";
    public static final String COLUMN_DEALS_NAME = "deals_name";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_VISIT_ID = "visit_id";

    /**
     * Branch and account are each stored as an INTEGER id plus a TEXT code and name, copied into
     * the row rather than referenced.
     */
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";

    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";

    /**
     * TEXT, as SQLite has no date type; the format is set by whoever writes it.
     */
    public static final String COLUMN_DATE_RECEIVED = "date_received";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_APPLIED_FROM = "applied_from";
    /**
     * Named applied_unique_id here, while the related products and rewards tables use
     * applied_deal_unique_id; SQL must use each table's own name.
     */
    public static final String COLUMN_APPLIED_UNIQUE_ID = "applied_unique_id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * Declared with DEFAULT 0, so new rows start at 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";



    /**
     * Column order in the DDL matches the constant order above.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEALS_ID + " INTEGER,"
            + COLUMN_DEALS_CODE + " TEXT,"
            + COLUMN_DEALS_NAME + " TEXT,"
            + COLUMN_TRANSACTION_ID + " TEXT,"
            + COLUMN_VISIT_ID + " TEXT,"
            + COLUMN_BRANCH_ID + " INTEGER,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_BRANCH_NAME + " TEXT,"
            + COLUMN_ACCOUNT_ID + " INTEGER,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_ACCOUNT_NAME + " TEXT,"
            + COLUMN_DATE_RECEIVED + " TEXT,"
            + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_APPLIED_FROM + " INTEGER,"
            + COLUMN_APPLIED_UNIQUE_ID + " TEXT,"
            + COLUMN_ONLINE_ID + " INTEGER,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Index name is "deals_applied_INDEX", on id; online_id carries no uniqueness rule here.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";



}
