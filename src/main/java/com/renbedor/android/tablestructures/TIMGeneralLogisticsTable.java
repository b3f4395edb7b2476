/*
 * Defines a table of logistics settings per account branch: order delivery lead time, buffer stock
 * and a day count as integers, with the date entered as text.
 */
package com.renbedor.android.tablestructures;

public class TIMGeneralLogisticsTable {
    public final static String TABLE_NAME = "tim_general_logistics";

    public final static String COLUMN_ACCOUNT_CODE = "account_code";
    public final static String COLUMN_ACCOUNT_NAME = "account_name";
    public final static String COLUMN_BRANCH_CODE = "branch_code";
    public final static String COLUMN_BRANCH_NAME = "branch_name";
    public final static String COLUMN_ORDER_DELIVERY_LEAD_TIME = "order_delivery_lead_time";
    public final static String COLUMN_BUFFER_STOCK = "buffer_stock";
    public final static String COLUMN_NUMBER_OF_DAY_UNIT_NEXT_OGV = "number_of_day_unit_next_ogv";
    public final static String COLUMN_DATE_ENTERED = "date_entered";

    /**
     * This uses plain CREATE TABLE, without IF NOT EXISTS, so running it when the table already
     * exists raises an SQLite error. Callers must drop the table first or run it only once.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            "(" +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_ORDER_DELIVERY_LEAD_TIME + " INTEGER," +
            COLUMN_BUFFER_STOCK +" INTEGER," +
            COLUMN_NUMBER_OF_DAY_UNIT_NEXT_OGV + " INTEGER," +
            COLUMN_DATE_ENTERED + " TEXT)";
}
