/*
 * Defines the cumulative_transaction_items table: per-product transaction lines with account
 * classification, account and branch codes, product details, unit, price, total, month,
 * transaction date and item type. Rows get a local auto-increment id rather than a server id.
 * SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX create the table and its index, and no insert statement
 * is given here.
 */
package com.renbedor.android.tablestructures;

public class CumulativeTransactionItemsTable {

    public static final String TABLE_NAME = "cumulative_transaction_items";

    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence and
     * never hand out an id again after its row is deleted.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRODUCT_FAMILY = "product_family";
    public static final String COLUMN_PRINCIPAL = "principal";
    public static final String COLUMN_UOM = "uom";
    /**
     * total and price are REAL; the table declares price before total, the reverse of this
     * declaration order.
     */
    public static final String COLUMN_TOTAL = "total";
    public static final String COLUMN_PRICE = "price";
    /**
     * Month and transaction date are both TEXT, so grouping or range filters on them compare
     * strings.
     */
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    /**
     * The constant is COLUMN_TYPE but the column is item_type; queries must use the constant, not
     * "type".
     */
    public static final String COLUMN_TYPE = "item_type";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ACCOUNT_CLASSIFICATION_ID + " INTEGER,"
                    + COLUMN_ACCOUNT_CLASSIFICATION_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_PRODUCT_CODE + " TEXT,"
                    + COLUMN_PRODUCT_NAME + " TEXT,"
                    + COLUMN_BRAND + " TEXT,"
                    + COLUMN_PRODUCT_FAMILY + " TEXT,"
                    + COLUMN_PRINCIPAL + " TEXT,"
                    + COLUMN_UOM + " TEXT,"
                    + COLUMN_PRICE + " REAL,"
                    + COLUMN_TOTAL + " REAL,"
                    + COLUMN_MONTH + " TEXT,"
                    + COLUMN_TRANSACTION_DATE + " TEXT,"
                    + COLUMN_TYPE + " TEXT"
                    + ")";

    /**
     * Gives cumulative_transaction_items_INDEX on id, which is already unique as the primary key.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
