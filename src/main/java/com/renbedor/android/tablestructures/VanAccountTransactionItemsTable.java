/*
 * Defines column-name constants and one CREATE TABLE statement for line items of van account
 * transactions. No primary key, UNIQUE column or index is declared, so SQLite tells rows apart
 * only by its implicit rowid. Each row carries van_account_transaction_online_id, transaction_id
 * and auto_invoice_number, whose names and types match columns in VanAccountTransactionsTable.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTransactionItemsTable {
    public static final String TABLE_NAME = "van_account_transaction_items";

    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_ONLINE_ID = "van_account_transaction_online_id";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_PRICE_W_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_W_O_TAX = "price_without_tax";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_DISCOUNT_W_TAX = "discount_with_tax";
    public static final String COLUMN_DISCOUNT_W_O_TAX = "discount_without_tax";
    public static final String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_CONVERSION_VALUE = "conversion_value";
    public static final String COLUMN_EMPTY = "empty";
    public static final String COLUMN_MAPPED_PRODUCT_CODE = "mapped_product_code";

    /**
     * Quantity, prices, discounts, trade inventory and conversion value are REAL and come back as
     * doubles, while stock availability and weight are TEXT. Each fragment ends with a comma
     * except the last, which closes the column list. If a column is added without its comma, the
     * statement fails when it is executed.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_VAN_ACCOUNT_TRANSACTION_ONLINE_ID + " INTEGER, " +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT, " +
            COLUMN_UOM + " TEXT, " +
            COLUMN_QUANTITY + " REAL, " +
            COLUMN_STOCK_AVAILABILITY + " TEXT, " +
            COLUMN_STOCK_WEIGHT + " TEXT, " +
            COLUMN_PRICE_W_TAX + " REAL, " +
            COLUMN_PRICE_W_O_TAX + " REAL, " +
            COLUMN_TRANSACTION_ID + " TEXT, " +
            COLUMN_DISCOUNT_W_TAX + " REAL, " +
            COLUMN_DISCOUNT_W_O_TAX + " REAL, " +
            COLUMN_TRADE_INVENTORY + " REAL, " +
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT, "+
            COLUMN_CONVERSION_VALUE + " REAL, "+
            COLUMN_EMPTY + " TEXT, "+
            COLUMN_MAPPED_PRODUCT_CODE + " TEXT)";
}
