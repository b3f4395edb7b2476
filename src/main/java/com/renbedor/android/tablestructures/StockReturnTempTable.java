/*
 * Defines a scratch table of stock-return lines, each holding a product code and unit, van and
 * trade quantities, prices with and without tax, a return reason, good and bad product amounts,
 * and a van account transaction session value.
 */
package com.renbedor.android.tablestructures;

public class StockReturnTempTable {

    public final static String TABLE_NAME = "stock_returns_temp";

    public final static String COLUMN_PRODUCT_CODE = "product_item_code";

    public final static String COLUMN_UOM = "uom";

    public final static String COLUMN_VAN_QUANTITY = "van_quantity";

    public final static String COLUMN_TRADE_QUANTITY = "trade_quantity";

    public final static String COLUMN_PRICE_WITH_TAX = "price_with_tax";

    public final static String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";

    public final static String COLUMN_RETURN_REASON = "return_reason";

    public final static String COLUMN_VAN_ACCOUNT_TRANSACTION_TABLE = "van_account_transaction_session";

    public final static String COLUMN_GOOD_PRODUCT = "good_product";
    public final static String COLUMN_BAD_PRODUCT = "bad_product";


    /**
     * No primary key or unique index is declared, so the same product code can appear in several
     * rows. DOUBLE gives the columns SQLite's REAL affinity, so a van quantity bound as the
     * integer 2 reads back as 2.0.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_PRODUCT_CODE + " TEXT,"
            + COLUMN_UOM + " TEXT,"
            + COLUMN_VAN_QUANTITY + " DOUBLE,"
            + COLUMN_TRADE_QUANTITY + " DOUBLE,"
            + COLUMN_PRICE_WITH_TAX + " DOUBLE,"
            + COLUMN_PRICE_WITHOUT_TAX + " DOUBLE,"
            + COLUMN_RETURN_REASON + " TEXT,"
            + COLUMN_VAN_ACCOUNT_TRANSACTION_TABLE + " TEXT,"
            + COLUMN_GOOD_PRODUCT + " DOUBLE,"
            + COLUMN_BAD_PRODUCT + " DOUBLE"
            + ")";

}
