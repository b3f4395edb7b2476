/*
 * Gives the SQLite layout of a table of item lines: product code, unit, quantity, prices and
 * conversion value, each tied to a transaction and an edited-transaction unique id. Only the
 * column names and the create statement are defined here. Reads and writes are built from these
 * constants.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BeforeEditedVanAccountItemsTable {

    public static final String TABLE_NAME = "before_edited_van_account_items";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String COLUMN_EDITED_TRANSACTION_UNIQUE_ID = "edited_van_account_transaction_unique_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CONVERSION_VALUE = "conversion_value";

    /**
     * No primary key or unique index is declared, so SQLite keys rows by its hidden rowid and
     * accepts duplicate lines. stock_availability and stock_weight are TEXT here, unlike the
     * INTEGER columns of the same names in booking_account_order_items.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_PRODUCT_ITEM_CODE+" TEXT, "+
            COLUMN_UOM +" TEXT, "+
            COLUMN_QUANTITY +" DOUBLE, "+
            COLUMN_STOCK_AVAILABILITY+" TEXT, "+
            COLUMN_STOCK_WEIGHT +" TEXT, "+
            COLUMN_PRICE_WITH_TAX +" DOUBLE, "+
            COLUMN_PRICE_WITHOUT_TAX +" DOUBLE, "+
            COLUMN_TRANSACTION_ID +" TEXT, "+
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT, "+
            COLUMN_EDITED_TRANSACTION_UNIQUE_ID+" TEXT, "+
            COLUMN_COMPANY_ID+ " TEXT, "+
            COLUMN_CONVERSION_VALUE +" DOUBLE)";


}
