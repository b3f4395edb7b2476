/*
 * Names the table of trade products in a return-from-trade transaction, builds its CREATE
 * statement and a unique index on id, and supplies INSERT_SQL as a prepared-statement template.
 * Callers create the table first, then the index. They then bind values into INSERT_SQL in the
 * order its column list gives, so that list and the binding code must change together.
 */
package com.renbedor.android.tablestructures;

public class ReturnFromTradeTradeProductsTable {


    public static final String TABLE_NAME = "return_from_trade_trade_products";

    /**
     * The index is built from TABLE_NAME, giving return_from_trade_trade_products_INDEX. IF NOT
     * EXISTS makes a repeated run do nothing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(id)";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID = "return_from_trade_transaction_id";
    public static final String COLUMN_TRADE_QUANTITY = "trade_quantity";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_RETURN_REASON = "return_reason";
    public static final String COLUMN_GOOD_PRODUCT_COUNT = "good_product_count";
    public static final String COLUMN_BAD_PRODUCT_COUNT = "bad_product_count";

    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id";


    /**
     * id is INTEGER PRIMARY KEY, an alias for the rowid. trade_quantity and both prices are REAL,
     * and DOUBLE on the two product counts also yields REAL affinity.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID + " INTEGER,"
                    + COLUMN_TRADE_QUANTITY + " REAL,"
                    + COLUMN_PRODUCT_ITEM_CODE + " TEXT,"
                    + COLUMN_PRICE_WITH_TAX + " REAL,"
                    + COLUMN_PRICE_WITHOUT_TAX + " REAL,"
                    + COLUMN_PRODUCT_NAME + " TEXT,"
                    + COLUMN_UOM + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_RETURN_REASON + " TEXT,"
                    + COLUMN_GOOD_PRODUCT_COUNT + " DOUBLE,"
                    + COLUMN_BAD_PRODUCT_COUNT + " DOUBLE,"
                    + COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID + " TEXT"
                    + ")";


    public static final String INSERT_SQL =
            "INSERT OR REPLACE INTO "
                    + TABLE_NAME + "("
                    + COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID + ","
                    + COLUMN_TRADE_QUANTITY + ","
                    + COLUMN_PRODUCT_ITEM_CODE + ","
                    + COLUMN_PRICE_WITH_TAX + ","
                    + COLUMN_PRICE_WITHOUT_TAX + ","
                    + COLUMN_UOM + ","
                    + COLUMN_COMPANY_ID + ","
                    + COLUMN_RETURN_REASON + ","
                    + COLUMN_GOOD_PRODUCT_COUNT + ","
                    + COLUMN_BAD_PRODUCT_COUNT + ","
                    + COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
}
