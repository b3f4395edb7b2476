/*
 * Defines the user_settings table, which stores a text value for a named function together with
 * user, company and online ids.
 */
package com.renbedor.android.tablestructures;

public class UserSettingsTable {

    public static final String TABLE_NAME = "user_settings";
    public final static String COLUMN_ONLINE_ID = "online_id";
    public final static String COLUMN_USER_ID = "user_id";
    public final static String COLUMN_COMPANY_ID = "company_id";
    public final static String COLUMN_FUNCTION_NAME = "function_name";
    public final static String COLUMN_VALUE = "value";

    /**
     * function_name is UNIQUE across the whole table, not per user or company. A second row with
     * the same function_name for another user fails with a constraint error, unless inserted with
     * OR REPLACE, which removes the first row.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER," +
                    COLUMN_USER_ID + " INTEGER," +
                    COLUMN_COMPANY_ID + " INTEGER," +
                    COLUMN_FUNCTION_NAME + " TEXT UNIQUE," +
                    COLUMN_VALUE + " TEXT)";

}
