/*
 * Defines the SQLite schema of the branches table as string constants: one column-name constant
 * per field, a CREATE TABLE string and a standalone unique-index string. Code that builds queries
 * and content values should use the COLUMN_ constants, so that its names match the ones in the
 * DDL. Nothing here runs SQL; the strings go to whatever executes the schema. Both statements use
 * IF NOT EXISTS, so running them again after the table and index exist does nothing.
 */
package com.renbedor.android.tablestructures;

public class BranchesTable {

    public static final String TABLE_NAME = "branches";

    /**
     *  COLUMN_ID - id in the online database
     */
    public static final String COLUMN_ID = "online_id";
    /**
     * Second key column of the unique index below; together with online_id and name it forms
     * branches_INDEX(online_id, code, name).
     */
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * Stored as INTEGER, while client_account_code beside it is TEXT; these are separate columns
     * and nothing in the schema ties one to the other.
     */
    public static final String COLUMN_CLIENT_ACCOUNT_ID = "client_account_id";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";
    public static final String COLUMN_LOCATION_ID = "location_id";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    /**
     * Declared TEXT although it holds an id; SQLite's TEXT affinity stores a bound number in its
     * text form, so compare it as a string.
     */
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_BRANCH_SOURCE_WAREHOUSE_CODE = "branch_source_warehouse_code";
    public static final String COLUMN_BRANCH_ORDER_DELIVERY_LEAD_TIME = "branch_order_delivery_lead_time";
    public static final String COLUMN_CREATED_BY = "created_by";
    public static final String COLUMN_STREET_NUMBER = "street_number";
    public static final String COLUMN_STREET_NAME = "street_name";
    public static final String COLUMN_BARANGAY = "barangay";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_POSTAL_CODE = "postal_code";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TIN_NUMBER = "tin_number";
    /**
     * Coordinates are kept as TEXT, so numeric ordering or range filters need a CAST; as text,
     * '10.5' sorts before '9.2'.
     */
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String COLUMN_IS_MAPPED = "is_mapped";
    public static final String COLUMN_APPROVAL_DATE = "approval_date";
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    /**
     * The constant name and the column name differ: the column is sales_frequency_classification.
     * It is INTEGER DEFAULT 0, so an insert that leaves it out stores 0.
     */
    public static final String COLUMN_SALES_FREQUENCY = "sales_frequency_classification";
    /**
     * INTEGER DEFAULT 0 as well, so a row inserted without this column reads back 0 rather than
     * NULL.
     */
    public static final String COLUMN_WALK_IN = "walk_in";
    public static final String COLUMN_IMAGE_PATH = "image_path";
    public static final String COLUMN_CONTACT_PERSON = "contact_person";
    public static final String COLUMN_CONTACT_NUMBER = "contact_number";
    public static final String COLUMN_SECONDARY_CONTACT_PERSON = "secondary_contact_person";
    public static final String COLUMN_SECONDARY_CONTACT_NUMBER = "secondary_contact_number";
    public static final String COLUMN_REMARKS = "remarks";
    public static final String COLUMN_ADDRESS_INFORMATION = "address_information";
    public static final String COLUMN_ACCOUNT_NAME_SIGNAGE = "account_name_signage";

    /**
     * Holds two statements joined by "; ": the CREATE TABLE, then the same unique-index text that
     * CREATE_UNIQUE_INDEX holds. Column order in the DDL is not the declaration order above
     * (unique_field is third), which matters only for inserts without a column list or for SELECT
     * *. online_id is INTEGER PRIMARY KEY, so it aliases the rowid, and a NULL value gets the next
     * rowid.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CODE + " TEXT," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_CLIENT_ACCOUNT_ID + " INTEGER," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_CLIENT_ACCOUNT_CODE + " TEXT," +
                    COLUMN_LOCATION_ID + " INTEGER," +
                    COLUMN_LOCATION_CODE + " TEXT," +
                    COLUMN_STATUS + " INTEGER," +
                    COLUMN_BRANCH_SOURCE_WAREHOUSE_CODE + " TEXT," +
                    COLUMN_BRANCH_ORDER_DELIVERY_LEAD_TIME + " TEXT," +
                    COLUMN_CREATED_BY + " INTEGER," +
                    COLUMN_STREET_NUMBER + " TEXT," +
                    COLUMN_STREET_NAME + " TEXT," +
                    COLUMN_BARANGAY + " TEXT," +
                    COLUMN_CITY + " TEXT," +
                    COLUMN_PROVINCE + " TEXT," +
                    COLUMN_POSTAL_CODE + " TEXT," +
                    COLUMN_TYPE + " INTEGER," +
                    COLUMN_TIN_NUMBER + " TEXT," +
                    COLUMN_LONGITUDE + " TEXT," +
                    COLUMN_LATITUDE + " TEXT," +
                    COLUMN_BRANCH_CLASSIFICATION_CODE + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT," +
                    COLUMN_IS_MAPPED + " TEXT," +
                    COLUMN_APPROVAL_DATE + " TEXT, " +
                    COLUMN_SALES_FREQUENCY + " INTEGER DEFAULT 0, " +
                    COLUMN_WALK_IN + " INTEGER DEFAULT 0," +
                    COLUMN_IMAGE_PATH + " TEXT," +
                    COLUMN_CONTACT_PERSON + " TEXT," +
                    COLUMN_CONTACT_NUMBER + " TEXT," +
                    COLUMN_SECONDARY_CONTACT_PERSON + " TEXT," +
                    COLUMN_SECONDARY_CONTACT_NUMBER + " TEXT," +
                    COLUMN_REMARKS + " TEXT," +
                    COLUMN_ADDRESS_INFORMATION + " TEXT," +
                    COLUMN_ACCOUNT_NAME_SIGNAGE + " TEXT" +
                    "); " +
    /**
     * CREATE UNIQUE INDEX - it is used to speed up the query and return unique items from the table branches
     */
                    "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_CODE + "," + COLUMN_NAME + ")";

    /**
     * The index name is table name + "_" + "INDEX", giving branches_INDEX. online_id alone is
     * already unique as the primary key, so every row differs on (online_id, code, name) and the
     * index is mainly useful for lookups that start with online_id. IF NOT EXISTS makes this a
     * no-op when the index already exists.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_CODE + "," + COLUMN_NAME + ")";
}
