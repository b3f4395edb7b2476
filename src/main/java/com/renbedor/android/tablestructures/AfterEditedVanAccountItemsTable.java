/*
 * Names the columns of a SQLite table of item lines, each tied to a transaction id, an auto
 * invoice number, an edited transaction unique id and a company id. Quantity, the two prices and a
 * conversion value are stored as numbers. Only a create statement is given, with no key or index.
 */
package com.renbedor.android.tablestructures;

public class AfterEditedVanAccountItemsTable {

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
    public static final String TABLE_NAME = "after_edited_van_account_items";

    /**
     * With no declared primary key or unique column, SQLite keeps only its hidden rowid, so the
     * same item can be inserted twice. Callers must clear or replace lines with their own WHERE
     * clauses. DOUBLE columns get REAL affinity, while stock availability and stock weight are
     * TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT, " +
            COLUMN_UOM + " TEXT, " +
            COLUMN_QUANTITY + " DOUBLE, " +
            COLUMN_STOCK_AVAILABILITY + " TEXT, " +
            COLUMN_STOCK_WEIGHT + " TEXT, " +
            COLUMN_PRICE_WITH_TAX + " DOUBLE, " +
            COLUMN_PRICE_WITHOUT_TAX + " DOUBLE, " +
            COLUMN_TRANSACTION_ID + " TEXT, " +
            COLUMN_AUTO_INVOICE_NUMBER + " TEXT, " +
            COLUMN_EDITED_TRANSACTION_UNIQUE_ID + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT, " +
            COLUMN_CONVERSION_VALUE + " DOUBLE)";

}
