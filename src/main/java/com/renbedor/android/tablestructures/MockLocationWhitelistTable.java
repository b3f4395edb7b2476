/*
 * Defines the mock_location_whitelisting table of app name and package name pairs. Rows are keyed
 * by an AUTOINCREMENT id, so ids of deleted rows are not handed out again.
 */
package com.renbedor.android.tablestructures;

public class MockLocationWhitelistTable {

    public static final String TABLE_NAME = "mock_location_whitelisting";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_PACKAGE_NAME = "package_name";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("

                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_APP_NAME + " INTEGER,"
                    + COLUMN_PACKAGE_NAME + " TEXT)";
}
