/*
 * Defines the per-product price rows of a pricing scheme. Each row holds a product code and unit
 * of measure, with the list price stored both with and without tax as REAL.
 */
package com.renbedor.android.tablestructures;

public class MultipleAccountPricingProductsTable {

    public static final String TABLE_NAME = "multiple_account_pricing_products";
    /**
     * The Java name COLUMN_ID maps to the stored column products, which is the AUTOINCREMENT key.
     * Raw SQL must refer to the column as products.
     */
    public static final String COLUMN_ID = "products";
    public static final String COLUMN_PRICING_SCHEME_ID = "pricing_scheme_id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_UOM = "product_uom";
    public static final String COLUMN_LP_W_TAX = "list_price_with_tax";
    public static final String COLUMN_LP_W_O_TAX = "list_price_without_tax";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_PRICING_SCHEME_ID + " INTEGER,"
                    + COLUMN_PRODUCT_CODE + " TEXT,"
                    + COLUMN_PRODUCT_UOM + " TEXT,"
                    + COLUMN_LP_W_TAX + " REAL,"
                    + COLUMN_LP_W_O_TAX + " REAL"
                    + ")";

    /**
     * Builds a plain index, without UNIQUE, over the key column products, then product_code, then
     * product_uom.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ","+COLUMN_PRODUCT_CODE + "," + COLUMN_PRODUCT_UOM+ ")";
}
