/*
 * Defines the van_account_trade_inventory_products table, where each row holds one product's
 * availability, weight and trade inventory for a transaction id, date and visit, plus an upsert
 * statement.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTradeInventoryProductsTable {
    public static final String TABLE_NAME = "van_account_trade_inventory_products";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_TRANSACTION_DATE = "transaction_date";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * stock_availability and stock_weight are TEXT, so numbers bound there are stored as text,
     * while trade_inventory has REAL affinity. No primary key or unique column is declared.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                COLUMN_TRANSACTION_ID + " TEXT, " +
                COLUMN_TRANSACTION_DATE + " TEXT, " +
                COLUMN_VISIT_ID + " TEXT, " +
                COLUMN_PRODUCT_NAME + " TEXT, " +
                COLUMN_PRODUCT_ITEM_CODE + " TEXT, " +
                COLUMN_PRODUCT_UOM + " TEXT, " +
                COLUMN_STOCK_AVAILABILITY + " TEXT, " +
                COLUMN_STOCK_WEIGHT +  " TEXT, " +
                COLUMN_TRADE_INVENTORY + " REAL, " +
                COLUMN_COMPANY_ID + " TEXT, " +
                COLUMN_UPLOADED + " INTEGER DEFAULT 0)";

    /**
     * Bind the 11 placeholders in the CREATE column order: 1 transaction_id through 11 uploaded.
     * With no unique constraint, OR REPLACE never replaces anything, so running it twice for the
     * same product gives two rows. uploaded is listed, so the bound value is stored instead of the
     * default.
     */
    public static final String INSERT_SQL =
            "INSERT OR REPLACE INTO " + TABLE_NAME +
                    "(" + COLUMN_TRANSACTION_ID + "," +
                            COLUMN_TRANSACTION_DATE + "," +
                            COLUMN_VISIT_ID + "," +
                            COLUMN_PRODUCT_NAME + "," +
                            COLUMN_PRODUCT_ITEM_CODE + "," +
                            COLUMN_PRODUCT_UOM + "," +
                            COLUMN_STOCK_AVAILABILITY + "," +
                            COLUMN_STOCK_WEIGHT + "," +
                            COLUMN_TRADE_INVENTORY + "," +
                            COLUMN_COMPANY_ID + "," +
                            COLUMN_UPLOADED +
                    ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
}
