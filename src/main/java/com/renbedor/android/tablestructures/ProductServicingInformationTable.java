/*
 * Declares the product_servicing_information table name, its columns and the CREATE TABLE
 * statement. The local id is the INTEGER PRIMARY KEY, and auto_generated_id is a separate TEXT
 * column.
 */
package com.renbedor.android.tablestructures;

public class ProductServicingInformationTable {
    public static final String TABLE_NAME = "product_servicing_information";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    /**
     * date_time is TEXT, so sorting by it follows string order, which matches time order only when
     * all values share one sortable format.
     */
    public static final String COLUMN_DATE_TIME = "date_time";
    /**
     * Defaults to 0 when an insert omits it.
     */
    public static final String UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_AUTO_GENERATED_ID + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_DATE_TIME + " TEXT," +
            UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
