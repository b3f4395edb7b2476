/*
 * Holds the schema for cancelled return-from-trade transaction headers: visit, account, branch,
 * warehouse, recipient, user and company details, product status and return condition, trade and
 * van product counts and totals, van transaction links, and an uploaded flag. The generated id
 * stored here is the value the trade, van, served product and reason tables carry as
 * return_from_trade_auto_generated_id. Callers create the table, then the unique index, and write
 * headers with INSERT_SQL.
 */
package com.renbedor.android.tablestructures

object CancelledReturnFromTradeTransactionsTable {

    const val TABLE_NAME = "cancelled_return_from_trade_transactions"

    const val COLUMN_ID = "id"
    /**
     * The constant says visit number, but the SQL column is visit_id. Queries must use the
     * constant's value, not its name.
     */
    const val COLUMN_VISIT_NUMBER = "visit_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_TRANSACTION_DATE = "transaction_date"
    const val COLUMN_WAREHOUSE_CODE = "warehouse_code"
    const val COLUMN_WAREHOUSE_NAME = "warehouse_name"
    const val COLUMN_AUDIENCE_NAME = "audience_name"
    const val COLUMN_AUDIENCE_EMAIL = "audience_email"
    const val COLUMN_USER_ID = "user_id"
    const val COLUMN_USER_NAME = "user_name"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_HAS_CHANGE_PRODUCT = "has_change_product"
    const val COLUMN_PRODUCT_STATUS = "product_status"
    const val COLUMN_PRODUCT_OUT_DOC_NUM = "product_out_doc_num"
    const val COLUMN_RETURN_CONDITION = "return_condition"
    const val COLUMN_TRADE_PRODUCT_COUNT = "trade_product_count"
    const val COLUMN_TRADE_PRODUCT_TOTAL_VALUE = "trade_product_total_value"
    const val COLUMN_VAN_PRODUCT_COUNT = "van_product_count"
    const val COLUMN_VAN_PRODUCT_TOTAL_VALUE = "van_product_total_value"
    const val COLUMN_DEVICE_AUTO_GENERATED_ID = "device_auto_generated_id"
    const val COLUMN_FROM_VAN_ACCOUNT_TRANSACTION = "from_van_account_transaction"
    const val COLUMN_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id"
    const val COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE = "van_account_transaction_auto_generated_invoice"
    const val COLUMN_UPLOADED = "uploaded"

    /**
     * The table has 27 columns. Flags such as has_change_product and from_van_account_transaction
     * are INTEGER, and the two total values are REAL. uploaded defaults to 0 only when an insert
     * leaves that column out.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_VISIT_NUMBER TEXT," +
            "$COLUMN_ACCOUNT_CODE TEXT," +
            "$COLUMN_ACCOUNT_NAME TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_BRANCH_NAME TEXT," +
            "$COLUMN_TRANSACTION_DATE TEXT," +
            "$COLUMN_WAREHOUSE_CODE TEXT," +
            "$COLUMN_WAREHOUSE_NAME TEXT," +
            "$COLUMN_AUDIENCE_NAME TEXT," +
            "$COLUMN_AUDIENCE_EMAIL TEXT," +
            "$COLUMN_USER_ID INTEGER," +
            "$COLUMN_USER_NAME TEXT," +
            "$COLUMN_COMPANY_ID TEXT," +
            "$COLUMN_HAS_CHANGE_PRODUCT INTEGER," +
            "$COLUMN_PRODUCT_STATUS INTEGER," +
            "$COLUMN_PRODUCT_OUT_DOC_NUM TEXT," +
            "$COLUMN_RETURN_CONDITION INTEGER," +
            "$COLUMN_TRADE_PRODUCT_COUNT INTEGER," +
            "$COLUMN_TRADE_PRODUCT_TOTAL_VALUE REAL," +
            "$COLUMN_VAN_PRODUCT_COUNT INTEGER," +
            "$COLUMN_VAN_PRODUCT_TOTAL_VALUE REAL," +
            "$COLUMN_DEVICE_AUTO_GENERATED_ID TEXT," +
            "$COLUMN_FROM_VAN_ACCOUNT_TRANSACTION INTEGER," +
            "$COLUMN_VAN_ACCOUNT_TRANSACTION_ID TEXT," +
            "$COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE TEXT," +
            "$COLUMN_UPLOADED INTEGER DEFAULT 0 )"

    /**
     * id is already the primary key, so this index enforces the same uniqueness. Being IF NOT
     * EXISTS, it can be run again without error.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * Declared var rather than const, so it is read at runtime and is not inlined. It lists 26
     * columns, every column except id, with 26 placeholders; uploaded is the last one. Because
     * uploaded is in the list, the default 0 is skipped, and an unbound placeholder stores NULL.
     * Each run takes a new rowid, so it adds a row.
     */
    var INSERT_SQL = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_VISIT_NUMBER,$COLUMN_ACCOUNT_CODE,$COLUMN_ACCOUNT_NAME,$COLUMN_BRANCH_CODE,$COLUMN_BRANCH_NAME,$COLUMN_TRANSACTION_DATE,$COLUMN_WAREHOUSE_CODE,$COLUMN_WAREHOUSE_NAME,$COLUMN_AUDIENCE_NAME,$COLUMN_AUDIENCE_EMAIL,$COLUMN_USER_ID,$COLUMN_USER_NAME,$COLUMN_COMPANY_ID,$COLUMN_HAS_CHANGE_PRODUCT,$COLUMN_PRODUCT_STATUS,$COLUMN_PRODUCT_OUT_DOC_NUM,$COLUMN_RETURN_CONDITION,$COLUMN_TRADE_PRODUCT_COUNT,$COLUMN_TRADE_PRODUCT_TOTAL_VALUE,$COLUMN_VAN_PRODUCT_COUNT,$COLUMN_VAN_PRODUCT_TOTAL_VALUE,$COLUMN_DEVICE_AUTO_GENERATED_ID,$COLUMN_FROM_VAN_ACCOUNT_TRANSACTION,$COLUMN_VAN_ACCOUNT_TRANSACTION_ID,$COLUMN_VAN_ACCOUNT_TRANSACTION_AUTO_GENERATED_INVOICE,$COLUMN_UPLOADED) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

}
