/*
 * Defines the SQLite table for potential accounts. Each row holds branch, account and location
 * codes with names, the account classification and its id, address parts, coordinates, image and
 * form names, a branch classification code and a creation date, keyed by id with a unique index on
 * it. No insert statement is defined in this class, and SQL_CREATE_TABLE must run before
 * CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class QuickMapPotentialAccountsTable {
    public static final String TABLE_NAME = "quick_map_potential_accounts";

    public static final String COLUMN_ID = "id";
    /**
     * Stored as plain TEXT with no constraint or index, so two rows may hold the same value here.
     */
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    /**
     * The column account_classification_id is declared TEXT, so numeric ids read back as strings,
     * for example 7 as "7".
     */
    public static final String COLUMN_ACCOUNT_CLASSIFIATION_ID = "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION = "account_classification";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_LOCATION_GROUP_CODE = "location_group_code";
    public static final String COLUMN_LOCATION_GROUP_NAME = "location_group_name";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_CITY_OR_MUNICIPALITY = "city_or_municipality";
    public static final String COLUMN_STREET = "street";
    public static final String COLUMN_BARANGAY = "barangay";
    /**
     * The SQL column behind this constant is branch_classification_code. QuickMapTable uses the
     * same column name, so values can be copied between the two tables by name.
     */
    public static final String COLUMN_BRANCH_CLASSIFICATION = "branch_classification_code";
    public static final String COLUMN_DATE_CREATED = "date_created";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_map_potential_accounts_INDEX ON "
            + TABLE_NAME + "(" + QuickMapPotentialAccountsTable.COLUMN_ID + ")";

    /**
     * Every column other than id is TEXT, including the coordinates and date_created. Here the
     * classification text comes before its id, the reverse of the constant order, which matters
     * only when a SELECT * result is read by position.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +QuickMapPotentialAccountsTable.COLUMN_ID+" INTEGER PRIMARY KEY,"
            +QuickMapPotentialAccountsTable.COLUMN_UNIQUE_FIELD+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_BRANCH_CODE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_BRANCH_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_ACCOUNT_CODE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_ACCOUNT_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_ACCOUNT_CLASSIFICATION+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_ACCOUNT_CLASSIFIATION_ID+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LOCATION_CODE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LOCATION_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LOCATION_GROUP_CODE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LOCATION_GROUP_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LONGITUDE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_LATITUDE+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_IMAGE_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_FORM_NAME+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_CITY_OR_MUNICIPALITY+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_STREET+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_BARANGAY+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_BRANCH_CLASSIFICATION+" TEXT,"
            +QuickMapPotentialAccountsTable.COLUMN_DATE_CREATED+" TEXT)";
}
