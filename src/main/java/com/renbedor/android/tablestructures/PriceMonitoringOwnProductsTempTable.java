/*
 * Names price_monitoring_own_products_temp, which has the own-product columns except
 * online_report_information_id and adds an auto_input integer. It also gives the statements that
 * create the table and its unique index on id.
 */
package com.renbedor.android.tablestructures;

public class PriceMonitoringOwnProductsTempTable {
    public static final String TABLE_NAME = "price_monitoring_own_products_temp";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRICE_MONITORING_REPORT_INFORMATION_ID = "price_monitoring_report_information_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    /**
     * Here the barcode constant is COLUMN_PRODUCT_BARCODE, not COLUMN_PRODUCT_BARCODE_NAME as in
     * the other price monitoring tables, so code shared across them has to use the right name for
     * each class.
     */
    public static final String COLUMN_PRODUCT_BARCODE = "product_barcode";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_SUGGESTED_RETAIL_PRICE = "suggested_retail_price";
    public static final String COLUMN_ACTUAL_RETAIL_PRICE = "actual_retail_price";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_AUTO_INPUT = "auto_input";
    public static final String COLUMN_CREATED_DATETIME = "created_datetime";

    /**
     * Must run after SQL_CREATE_TABLE, and it names the column as the literal id rather than
     * COLUMN_ID.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS price_monitoring_own_products_temp_INDEX ON price_monitoring_own_products_temp(id)";

    /**
     * product_name, product_item_code, product_uom, company_id and created_datetime reject null.
     * auto_input and both prices accept null and have no default.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS price_monitoring_own_products_temp ("+
            "id INTEGER PRIMARY KEY,"+
            "price_monitoring_report_information_id INTEGER,"+
            "product_name TEXT NOT NULL,"+
            "product_item_code TEXT NOT NULL,"+
            "product_barcode TEXT,"+
            "product_uom TEXT NOT NULL,"+
            "suggested_retail_price DOUBLE,"+
            "actual_retail_price DOUBLE,"+
            "company_id TEXT NOT NULL,"+
            "auto_input INTEGER,"+
            "created_datetime TEXT NOT NULL"+
            ")";
}
