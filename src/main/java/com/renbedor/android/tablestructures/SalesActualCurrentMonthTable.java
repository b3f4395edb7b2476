/*
 * Defines the schema for per-day sales rows scoped to company, branch, account and product. The
 * date is kept both as separate year, month and day integers and as a TEXT sales date. The column
 * set matches the sales actuals table exactly and only the table name differs, so rows can be
 * copied between the two column for column.
 */
package com.renbedor.android.tablestructures;

public class SalesActualCurrentMonthTable {
    public static final String TABLE_NAME = "sales_actual_current_months";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_SALES_DATE = "sales_date";
    public static final String COLUMN_SALES_VALUE = "sales_value";
    public static final String COLUMN_SALES_VOLUME = "sales_volume";
    public static final String COLUMN_SALES_UOM = "sales_uom";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    /**
     * SQLite gives DOUBLE columns REAL affinity. The table has no key, so nothing in the schema
     * rejects a second row with the same unique_field. Because of IF NOT EXISTS, a column added
     * here is not applied to a table that already exists.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" + COLUMN_ONLINE_ID + " INTEGER," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_YEAR + " INTEGER," +
                    COLUMN_MONTH + " INTEGER," +
                    COLUMN_DAY + " INTEGER," +
                    COLUMN_SALES_DATE + " TEXT," +
                    COLUMN_SALES_VALUE + " DOUBLE," +
                    COLUMN_SALES_VOLUME + " DOUBLE," +
                    COLUMN_SALES_UOM + " TEXT," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";
}
