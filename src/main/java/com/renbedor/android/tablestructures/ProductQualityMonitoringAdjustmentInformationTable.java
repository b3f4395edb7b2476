/*
 * Declares the product_quality_monitoring_adjustment_informations table: column name constants,
 * two integer status values and a CREATE TABLE statement. The table has no primary key or index.
 * SQLite therefore gives each row a hidden rowid, and nothing stops two rows from sharing a
 * unique_id.
 */
package com.renbedor.android.tablestructures;

public class ProductQualityMonitoringAdjustmentInformationTable {
    public static final String TABLE_NAME = "product_quality_monitoring_adjustment_informations";
    public static final String UNIQUE_ID = "unique_id";
    public static final String ICI_UNIQUE_ID = "ici_unique_id";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String ACCOUNT_CODE = "account_code";
    public static final String BRANCH_NAME = "branch_name";
    public static final String BRANCH_CODE = "branch_code";
    public static final String USER_NAME = "user_name";
    public static final String USER_FNAME = "user_fname";
    public static final String USER_LNAME = "user_lname";
    public static final String COMPANY_ID = "company_id";
    /**
     * user_id is TEXT in this table, so a numeric value written to it is stored as text.
     */
    public static final String USER_ID = "user_id";
    public static final String DATE_CREATED = "date_created";
    public static final String UPLOADED = "uploaded";
    public static final String DELETED = "deleted";
    /**
     * 1 and 0 are the values paired with the uploaded column. That column has no DEFAULT, so a row
     * inserted without it holds NULL, which equals neither value in a WHERE test.
     */
    public static final int UPLOADED_STAT = 1;
    public static final int NOT_UPLOADED_STAT = 0;

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            ICI_UNIQUE_ID + " TEXT," +
            UNIQUE_ID + " TEXT, " +
            ACCOUNT_NAME + " TEXT, " +
            ACCOUNT_CODE + " TEXT, " +
            BRANCH_NAME + " TEXT, " +
            BRANCH_CODE + " TEXT, " +
            USER_NAME + " TEXT, " +
            USER_FNAME + " TEXT, " +
            USER_LNAME + " TEXT, " +
            COMPANY_ID + " TEXT, " +
            USER_ID + " TEXT, " +
            DATE_CREATED + " TEXT," +
            UPLOADED + " INTEGER" +
            ")";

}
