/*
 * Defines a SQLite header table for order protection records keyed by a text unique_field, with
 * client, branch, delivery date, reason and upload flag columns.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingOrderProtectionInformationsTable {

    public static final String TABLE_NAME = "booking_order_protection_informations";
    /**
     * This is the primary key, so two rows cannot share a value.
     */
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_BAOF_SYSTEM_ID = "baof_system_id";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_CLIENT_ACCOUNT_NAME = "client_account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_DELIVERY_DATE = "delivery_date";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_ALL_PRODUCT_ORDER_PROTECTED = "all_product_order_protected";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * uploaded is NOT NULL DEFAULT 0: omitting it stores 0, but binding an explicit NULL makes the
     * insert fail. This is a plain CREATE TABLE, so running it a second time throws.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_UNIQUE_FIELD+" TEXT PRIMARY KEY,"+
            COLUMN_BAOF_SYSTEM_ID + " TEXT ,"+
            COLUMN_CLIENT_ACCOUNT_CODE +" TEXT,"+
            COLUMN_CLIENT_ACCOUNT_NAME +" TEXT,"+
            COLUMN_BRANCH_CODE+" TEXT,"+
            COLUMN_BRANCH_NAME+" TEXT,"+
            COLUMN_DELIVERY_DATE +" TEXT,"+
            COLUMN_REASON +" TEXT,"+
            COLUMN_ALL_PRODUCT_ORDER_PROTECTED+" INTEGER,"+COLUMN_UPLOADED+" INTEGER NOT NULL DEFAULT 0"+")";
}
