/*
 * Defines the sales targets table. Its rows tie a target to a user, company, branch, client
 * account, brand, product or product group, unit and category. Each row has one column for every
 * calendar month, plus a target_by field and a year.
 */
package com.renbedor.android.tablestructures;

public class SalesTargetsTable {
    public static final String TABLE_NAME = "sales_targets";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_GROUP_CODE = "product_group_code";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_CATEGORY = "category";
    /**
     * The twelve month columns use upper-case abbreviated names, unlike the lower-case names
     * elsewhere; SQLite matches column names case-insensitively, so either spelling works in
     * queries.
     */
    public static final String COLUMN_JAN = "JAN";
    public static final String COLUMN_FEB = "FEB";
    public static final String COLUMN_MAR = "MAR";
    public static final String COLUMN_APR = "APR";
    public static final String COLUMN_MAY = "MAY";
    public static final String COLUMN_JUN = "JUN";
    public static final String COLUMN_JUL = "JUL";
    public static final String COLUMN_AUG = "AUG";
    public static final String COLUMN_SEP = "SEP";
    public static final String COLUMN_OCT = "OCT";
    public static final String COLUMN_NOV = "NOV";
    public static final String COLUMN_DEC = "DEC";
    public static final String COLUMN_TARGET_BY = "target_by";
    public static final String COLUMN_YEAR = "year";

    /**
     * The index is on id, the INTEGER PRIMARY KEY column. SQLite treats that column as the rowid,
     * so inserting NULL there makes it assign the next free rowid.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * Every month target and the year are TEXT, so an integer 1500 is stored as the string '1500'
     * and must be parsed before arithmetic. online_id has no UNIQUE constraint here, so one online
     * id can appear on several rows.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " INTEGER," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_CLIENT_ACCOUNT_CODE + " TEXT," +
                    COLUMN_BRAND + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_PRODUCT_GROUP_CODE + " TEXT," +
                    COLUMN_UOM + " TEXT," +
                    COLUMN_CATEGORY + " TEXT," +
                    COLUMN_JAN + " TEXT," +
                    COLUMN_FEB + " TEXT," +
                    COLUMN_MAR + " TEXT," +
                    COLUMN_APR + " TEXT," +
                    COLUMN_MAY + " TEXT," +
                    COLUMN_JUN + " TEXT," +
                    COLUMN_JUL + " TEXT," +
                    COLUMN_AUG + " TEXT," +
                    COLUMN_SEP + " TEXT," +
                    COLUMN_OCT + " TEXT," +
                    COLUMN_NOV + " TEXT," +
                    COLUMN_DEC + " TEXT," +
                    COLUMN_TARGET_BY + " TEXT," +
                    COLUMN_YEAR + " TEXT" +
                    ")";

}
