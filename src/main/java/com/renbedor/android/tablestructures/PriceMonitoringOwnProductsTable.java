/*
 * Names price_monitoring_own_products, in which each row holds one of the company's own products
 * with its name, item code, barcode, unit of measure, and both suggested and actual retail prices.
 * Each row links to a report through online_report_information_id and
 * price_monitoring_report_information_id. It also gives the statements that create the table and
 * its unique index on id.
 */
package com.renbedor.android.tablestructures;

public class PriceMonitoringOwnProductsTable {
    public static final String TABLE_NAME = "price_monitoring_own_products";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_REPORT_INFORMATION_ID = "online_report_information_id";
    public static final String COLUMN_PRICE_MONITORING_REPORT_INFORMATION_ID = "price_monitoring_report_information_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    /**
     * The constant is named BARCODE_NAME, but the column it maps to is product_barcode.
     */
    public static final String COLUMN_PRODUCT_BARCODE_NAME = "product_barcode";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";
    public static final String COLUMN_ACTUAL_RETAIL_PRICE = "actual_retail_price";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_CREATED_DATETIME = "created_datetime";

    /**
     * The index column is written as the literal id, so renaming COLUMN_ID does not carry over to
     * this statement.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_INDEX ON price_monitoring_own_products(id)";

    /**
     * Both prices are DOUBLE (REAL affinity) and may be null; product_name, product_item_code,
     * product_uom, company_id and created_datetime are NOT NULL, so inserts that leave any of them
     * out fail.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS price_monitoring_own_products ("+
            "id INTEGER PRIMARY KEY,"+
            "online_report_information_id INTEGER,"+
            "price_monitoring_report_information_id INTEGER,"+
            "product_name TEXT NOT NULL,"+
            "product_item_code TEXT NOT NULL,"+
            "product_barcode TEXT,"+
            "product_uom TEXT NOT NULL,"+
            "suggested_retail_price DOUBLE,"+
            "actual_retail_price DOUBLE,"+
            "company_id TEXT NOT NULL,"+
            "created_datetime TEXT NOT NULL"+
            ")";
}
