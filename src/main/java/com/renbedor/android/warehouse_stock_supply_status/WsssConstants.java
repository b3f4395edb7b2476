/*
 * Holds the intent-extra keys read in onActivityResult, the page size used in the LIMIT clauses of
 * WsssDbUtil, and the column labels. Each label is both header text and a switch key in
 * addDataToTable.
 */
package com.renbedor.android.warehouse_stock_supply_status;

public class WsssConstants {
    public static final int PAGINATION_SET_COUNT = 20;
    public static final String KEY_WAREHOUSE_SELECTED = "warehouse selected";
    public static final String KEY_WAREHOUSE_CODE = "warehouse_code";

    public static final String LBL_STOCK_ON_HAND = "Stock\n  on Hand  ";
    public static final String LBL_STOCK_RESERVED = "Stock\n  Reserved  ";
    public static final String LBL_STOCK_IN_TRANSIT = "Stock\n  in Transit  ";
    public static final String LBL_STOCK_AVAILABLE_FOR_SALE = "Stock Available\n  for Sale  ";
    public static final String LBL_UOM = "   UOM   ";
    public static final String LBL_PRODUCT = "   Product   ";

}
