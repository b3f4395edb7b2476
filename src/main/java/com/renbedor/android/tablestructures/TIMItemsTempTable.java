/*
 * Defines a scratch table of order lines: product id, name, item code and unit, prices and totals
 * with and without tax, the ordered and suggested quantities, and the insert time as text.
 */
package com.renbedor.android.tablestructures;

public class TIMItemsTempTable {
    public final static String TABLE_NAME = "tim_items_temp";

    public final static String COLUMN_PRODUCT_ID = "product_id";
    public final static String COLUMN_PRODUCT_NAME = "product_name";
    public final static String COLUMN_ITEM_CODE = "item_code";
    public final static String COLUMN_UNIT = "unit";
    public final static String COLUMN_PRICE_W_TAX = "price_w_tax";
    public final static String COLUMN_PRICE_W_OUT_TAX = "price_w_out_tax";
    public final static String COLUMN_NO_OF_ORDER = "no_of_order";
    public final static String COLUMN_SUGGESSTED_ORDER = "suggested_order";
    public final static String COLUMN_TOTAL_W_TAX = "total_w_tax";
    public final static String COLUMN_TOTAL_W_OUT_TAX = "total_w_out_tax";
    public final static String COLUMN_INSERTED_DATETIME = "inserted_datetime";

    /**
     * Plain CREATE TABLE fails if the table exists, and no key stops duplicate items. The schema
     * does not derive the totals from price and order count, so code that changes a price or a
     * quantity must also rewrite the matching totals.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
    "(" +
            COLUMN_PRODUCT_ID + " INTEGER," +
            COLUMN_PRODUCT_NAME + " TEXT," +
            COLUMN_ITEM_CODE +" TEXT," +
            COLUMN_UNIT + " TEXT," +
            COLUMN_PRICE_W_TAX + " DOUBLE," +
            COLUMN_PRICE_W_OUT_TAX + " DOUBLE," +
            COLUMN_NO_OF_ORDER + " DOUBLE," +
            COLUMN_SUGGESSTED_ORDER+ " DOUBLE," +
            COLUMN_TOTAL_W_TAX + " DOUBLE," +
            COLUMN_TOTAL_W_OUT_TAX + " DOUBLE," +
            COLUMN_INSERTED_DATETIME + " TEXT)";
}
