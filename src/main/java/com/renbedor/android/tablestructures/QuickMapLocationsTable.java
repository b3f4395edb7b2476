/*
 * Defines the SQLite table for mapped location records. Each row holds where the place is
 * (location group, location, account classification, account and branch), the image, signature and
 * form names, the creating user and date, the approval status, date and user, and the coordinates
 * and company. A unique index on online_id is provided, and SQL_CREATE_TABLE must run before it.
 * No insert statement is defined here, so rows are written through other code.
 */
package com.renbedor.android.tablestructures;

public class QuickMapLocationsTable {
    public static final String TABLE_NAME = "quick_map_locations";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_LOCATION_GROUP_NAME = "location_group_name";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION = "account_classification";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_SIGNATURE_NAME = "signature_name";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_APPROVAL_STATUS = "approval_status";
    public static final String COLUMN_APPROVAL_DATE = "approval_date";
    public static final String COLUMN_APPROVAL_USER_ID = "approval_user_id";
    public static final String COLUMN_FORM = "form";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * online_id is also the primary key, so this index repeats a rule the key already enforces; IF
     * NOT EXISTS lets the statement be run again safely.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_map_locations_INDEX ON " + TABLE_NAME
            + "(" + QuickMapLocationsTable.COLUMN_ID + ")";

    /**
     * longitude and latitude are TEXT, so using them as numbers needs a CAST or parse, and sorting
     * them compares characters, putting "10.5" before "9.2". user_id, approval_status and
     * approval_user_id are the only INTEGER columns besides the key. Both dates stay TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +QuickMapLocationsTable.COLUMN_ID+" INTEGER PRIMARY KEY,"
            +QuickMapLocationsTable.COLUMN_LOCATION_GROUP_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_LOCATION_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_ACCOUNT_CLASSIFICATION+" TEXT,"
            +QuickMapLocationsTable.COLUMN_ACCOUNT_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_BRANCH_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_IMAGE_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_SIGNATURE_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_USER_ID+" INTEGER,"
            +QuickMapLocationsTable.COLUMN_USER_NAME+" TEXT,"
            +QuickMapLocationsTable.COLUMN_DATE_CREATED+" TEXT,"
            +QuickMapLocationsTable.COLUMN_APPROVAL_STATUS+" INTEGER,"
            +QuickMapLocationsTable.COLUMN_APPROVAL_DATE+" TEXT,"
            +QuickMapLocationsTable.COLUMN_APPROVAL_USER_ID+" INTEGER,"
            +QuickMapLocationsTable.COLUMN_FORM+" TEXT,"
            +QuickMapLocationsTable.COLUMN_LONGITUDE+" TEXT,"
            +QuickMapLocationsTable.COLUMN_LATITUDE+" TEXT,"
            +QuickMapLocationsTable.COLUMN_COMPANY_ID+" TEXT)";
}
