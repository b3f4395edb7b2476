/*
 * Defines a SQLite table of mapped-account records whose columns match QuickMapTable in name and
 * type for every column they share. It lacks QuickMapTable's image count, agreement,
 * branch-classification, account-group, distributor, contact, remark and signage columns. It
 * provides table creation, a unique index on id and an insert statement. SQL_CREATE_TABLE must run
 * before CREATE_UNIQUE_INDEX or INSERT_SQL.
 */
package com.renbedor.android.tablestructures;

public class QuickMappedTable {

    public static final String TABLE_NAME = "quick_mapped_downloaded";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IS_POTENTIAL = "is_potential";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION = "account_classification";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_LOCATION_GROUP_CODE = "location_group_code";
    public static final String COLUMN_LOCATION_GROUP_NAME = "location_group_name";
    /**
     * Queries must use this exact column text, longtitude, which is also the spelling in
     * QuickMapTable, so the two tables can be joined or copied by column name.
     */
    public static final String COLUMN_LONGTITUDE = "longtitude";
    public static final String COLUMN_LATITUDE = "latitude";
    /**
     * The column is is_sync, stored as TEXT, so an integer written there is kept in text form, 1
     * as "1".
     */
    public static final String COLUMN_SYNC = "is_sync";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_STATUS = "status";
    /**
     * No UNIQUE constraint covers unique_field, so inserting the same value twice keeps both rows.
     */
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_CITY_OR_MUNICIPALITY = "city_or_municipality";
    public static final String COLUMN_BARANGAY = "barangay";
    public static final String COLUMN_BRANCH_DESCRIPTION = "branch_description";
    public static final String COLUMN_SCHEDULE_DATE = "schedule_date";
    public static final String COLUMN_CONTACT_NUMBER = "contact_number";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_REPEAT_TYPE = "repeat_type";
    public static final String COLUMN_STREET = "street";

    /**
     * id is the AUTOINCREMENT primary key, so this index repeats a rule the key already enforces.
     * Run it only after the table exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_mapped_downloaded_INDEX ON "
            + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * Code that reads a SELECT * result by position must follow this order, which starts id,
     * unique_field, is_potential, branch_id and differs from the order in INSERT_SQL.
     * AUTOINCREMENT keeps deleted id values from being handed out again.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            + QuickMappedTable.COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +QuickMappedTable.COLUMN_UNIQUE_FIELD + " TEXT,"
            +QuickMappedTable.COLUMN_IS_POTENTIAL + " INTEGER,"
            +QuickMappedTable.COLUMN_BRANCH_ID + " INTEGER,"
            +QuickMappedTable.COLUMN_BRANCH_CODE + " TEXT,"
            +QuickMappedTable.COLUMN_BRANCH_NAME + " TEXT,"
            +QuickMappedTable.COLUMN_ACCOUNT_CODE + " TEXT,"
            +QuickMappedTable.COLUMN_ACCOUNT_NAME + " TEXT,"
            +QuickMappedTable.COLUMN_ACCOUNT_CLASSIFICATION + " TEXT,"
            +QuickMappedTable.COLUMN_ACCOUNT_CLASSIFICATION_ID + " TEXT,"
            +QuickMappedTable.COLUMN_LOCATION_CODE + " TEXT,"
            +QuickMappedTable.COLUMN_LOCATION_NAME + " TEXT,"
            +QuickMappedTable.COLUMN_LOCATION_GROUP_CODE + " TEXT,"
            +QuickMappedTable.COLUMN_LOCATION_GROUP_NAME + " TEXT,"
            +QuickMappedTable.COLUMN_LONGTITUDE + " TEXT,"
            +QuickMappedTable.COLUMN_LATITUDE + " TEXT,"
            +QuickMappedTable.COLUMN_SYNC + " TEXT,"
            +QuickMappedTable.COLUMN_IMAGE_NAME + " TEXT,"
            +QuickMappedTable.COLUMN_FORM_NAME + " TEXT,"
            + QuickMappedTable.COLUMN_DATE_CREATED + " TEXT,"
            + QuickMappedTable.COLUMN_STATUS + " TEXT,"
            + QuickMappedTable.COLUMN_ADDRESS + " TEXT,"
            + QuickMappedTable.COLUMN_PROVINCE + " TEXT,"
            + QuickMappedTable.COLUMN_CITY_OR_MUNICIPALITY + " TEXT,"
            + QuickMappedTable.COLUMN_BARANGAY + " TEXT,"
            + QuickMappedTable.COLUMN_BRANCH_DESCRIPTION + " TEXT,"
            + QuickMappedTable.COLUMN_CONTACT_NUMBER + " TEXT,"
            + QuickMappedTable.COLUMN_SCHEDULE_DATE + " TEXT,"
            + QuickMappedTable.COLUMN_REPEAT_TYPE + " TEXT,"
            + QuickMappedTable.COLUMN_STREET + " TEXT)";

    /**
     * Parameter positions: 1 unique_field, 2 is_potential, 3 branch_code, and so on through 22
     * street. id, branch_id, status, address, branch_description, contact_number, schedule_date
     * and repeat_type are not listed. SQLite assigns id, and the others stay NULL. Because id is
     * never bound and is the only unique column declared, each call inserts a new row, even when
     * unique_field repeats.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME
            +"("
            +QuickMappedTable.COLUMN_UNIQUE_FIELD+","
            +QuickMappedTable.COLUMN_IS_POTENTIAL+","
            +QuickMappedTable.COLUMN_BRANCH_CODE+","
            +QuickMappedTable.COLUMN_BRANCH_NAME+","
            +QuickMappedTable.COLUMN_ACCOUNT_CODE+","
            +QuickMappedTable.COLUMN_ACCOUNT_NAME+","
            +QuickMappedTable.COLUMN_ACCOUNT_CLASSIFICATION+","
            +QuickMappedTable.COLUMN_ACCOUNT_CLASSIFICATION_ID+","
            +QuickMappedTable.COLUMN_LOCATION_CODE+","
            +QuickMappedTable.COLUMN_LOCATION_NAME+","
            +QuickMappedTable.COLUMN_LOCATION_GROUP_CODE+","
            +QuickMappedTable.COLUMN_LOCATION_GROUP_NAME+","
            +QuickMappedTable.COLUMN_LONGTITUDE+","
            +QuickMappedTable.COLUMN_LATITUDE+","
            +QuickMappedTable.COLUMN_SYNC+","
            +QuickMappedTable.COLUMN_IMAGE_NAME+","
            +QuickMappedTable.COLUMN_FORM_NAME+","
            + QuickMappedTable.COLUMN_DATE_CREATED+","
            + QuickMappedTable.COLUMN_PROVINCE+","
            + QuickMappedTable.COLUMN_CITY_OR_MUNICIPALITY+","
            + QuickMappedTable.COLUMN_BARANGAY+","
            + QuickMappedTable.COLUMN_STREET+")"
            +" "
            +"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
