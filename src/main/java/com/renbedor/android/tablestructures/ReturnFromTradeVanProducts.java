/*
 * Gives the name, columns and CREATE statement for the van products of a return-from-trade
 * transaction: one row per product with quantity, prices with and without tax, unit and company.
 * There is no key or index, so nothing prevents duplicate rows for one product and transaction.
 */
package com.renbedor.android.tablestructures;

public class ReturnFromTradeVanProducts {
    public static final String TABLE_NAME = "return_from_trade_van_products";

    public static final String COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID = "return_from_trade_transaction_id";
    public static final String COLUMN_VAN_QUANTITY = "van_quantity";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_COMPANY_ID = "company_id";


    /**
     * The stored name, return_from_trade_auto_generated_id, is the same as in the served and trade
     * product tables, so one value can be matched in all three.
     */
    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id";

    /**
     * return_from_trade_transaction_id is INTEGER, the same type as the header table's id. The
     * DOUBLE quantity and price columns get REAL affinity.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_RETURN_FROM_TRADE_TRANSACTION_ID + " INTEGER,"
                    + COLUMN_VAN_QUANTITY + " DOUBLE,"
                    + COLUMN_PRODUCT_ITEM_CODE + " TEXT,"
                    + COLUMN_PRODUCT_NAME + " TEXT,"
                    + COLUMN_PRICE_WITH_TAX + " DOUBLE,"
                    + COLUMN_PRICE_WITHOUT_TAX + " DOUBLE,"
                    + COLUMN_UOM + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID + " TEXT"
                    + ")";

}
