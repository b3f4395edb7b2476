/*
 * Defines a scratch table holding, for each item code, five INTEGER columns named after threshold
 * tests, such as daily or weekly offtake greater than zero.
 */
package com.renbedor.android.tablestructures;

public class TIMInfoFilterTempTable {
    public final static String TABLE_NAME = "tim_info_filter_temp";

    public final static String COLUMN_ITEM_CODE = "item_code";
    public final static String COLUMN_CILVD_LESS_OTDL = "cilvd_less_otdl";
    public final static String COLUMN_EILBN_OGV_UNIT_LESSEQUAL_ZERO = "eilbn_ogv_unit_lessequal_zero";
    public final static String COLUMN_DAILY_OFFTAKE_GREATER_ZERO = "daily_offtake_greater_zero";
    public final static String COLUMN_WEEKLY_OFFTAKE_GREATER_ZERO = "weekly_offtake_greater_zero";
    public final static String COLUMN_SUGGESSTED_ORDER_GREATER_ZERO = "suggested_order_greater_zero";

    /**
     * Plain CREATE TABLE fails if the table already exists. No key is declared, so an item code
     * can appear in more than one row.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
    "(" +
            COLUMN_ITEM_CODE+ " TEXT," +
            COLUMN_CILVD_LESS_OTDL + " INTEGER," +
            COLUMN_EILBN_OGV_UNIT_LESSEQUAL_ZERO + " INTEGER," +
            COLUMN_DAILY_OFFTAKE_GREATER_ZERO + " INTEGER," +
            COLUMN_WEEKLY_OFFTAKE_GREATER_ZERO + " INTEGER," +
            COLUMN_SUGGESSTED_ORDER_GREATER_ZERO + " INTEGER)";
}
