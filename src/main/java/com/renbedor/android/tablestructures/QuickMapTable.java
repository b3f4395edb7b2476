/*
 * Defines the SQLite table of mapped accounts and branches. Each row holds identity and
 * classification codes, location and address parts, coordinates, sync and status text, schedule
 * and repeat fields, contacts, remarks, and agreement and image counters. Besides table and index
 * creation, it provides an insert statement that fills only some of the columns, leaving the rest
 * at their defaults. SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX, and INSERT_SQL needs
 * the table to exist with every listed column. QuickMappedTable repeats most of these column names
 * and types but has none of the classification-group, distributor, contact, remark, agreement or
 * image-count columns.
 */
package com.renbedor.android.tablestructures;

public class QuickMapTable {

    public static final String TABLE_NAME = "quickmap_table";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IS_POTENTIAL = "is_potential";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION = "account_classification";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_LOCATION_GROUP_CODE = "location_group_code";
    public static final String COLUMN_LOCATION_GROUP_NAME = "location_group_name";
    /**
     * Queries must use this exact column text, longtitude; the locations and potential account
     * tables name their column longitude instead.
     */
    public static final String COLUMN_LONGTITUDE = "longtitude";
    public static final String COLUMN_LATITUDE = "latitude";
    /**
     * The column is is_sync with TEXT affinity, so an integer written there is kept in text form,
     * 1 as "1".
     */
    public static final String COLUMN_SYNC = "is_sync";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_STATUS = "status";
    /**
     * unique_field has no UNIQUE constraint or index in this class, so repeated values are stored
     * as separate rows.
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
     * Declared with DEFAULT -1 and absent from INSERT_SQL, so rows added by that statement start
     * at -1 rather than 0 or NULL.
     */
    public static final String COLUMN_IMAGE_COUNT = "image_count";
    /**
     * Also defaults to -1 and is not written by INSERT_SQL, so a freshly inserted row reads -1
     * until something updates it.
     */
    public static final String COLUMN_AGREEMENT = "agreement";

    /**
     * INSERT_SQL writes only the code; the matching name column stays NULL until another statement
     * sets it.
     */
    public static final String COLUMN_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String COLUMN_BRANCH_CLASSIFICATION_NAME = "branch_classification_name";

    /**
     * Declared TEXT in the table, so an id written as a number is read back as a string.
     */
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";

    public static final String COLUMN_ACCOUNT_GROUP_CODE = "account_group_code";
    public static final String COLUMN_ACCOUNT_GROUP_NAME = "account_group_name";

    public static final String COLUMN_DISTRIBUTOR_NAME = "distributor_name";
    public static final String COLUMN_DISTRIBUTOR_CODE = "distributor_code";

    public static final String COLUMN_ACCOUNT_SUB_CLASSIFICATION_CODE = "account_sub_classification_code";
    public static final String COLUMN_ACCOUNT_SUB_CLASSIFICATION_NAME = "account_sub_classification_name";

    /**
     * The contact, remark, address-information and signage columns are not in INSERT_SQL, so
     * inserted rows have NULL there.
     */
    public static final String COLUMN_CONTACT_PERSON = "contact_person";
    public static final String COLUMN_SECONDARY_CONTACT_PERSON = "secondary_contact_person";
    public static final String COLUMN_SECONDARY_CONTACT_NUMBER = "secondary_contact_number";

    public static final String COLUMN_REMARKS = "remarks";
    public static final String COLUMN_ADDRESS_INFORMATION = "address_information";

    public static final String COLUMN_ACCOUNT_NAME_SIGNAGE = "account_name_signage";

    /**
     * id is the AUTOINCREMENT primary key, so this index enforces a rule the key already keeps. It
     * must run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quickmap_table_INDEX ON "
            + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * AUTOINCREMENT stops id values from being reused after deletes. The column order here differs
     * from both the constant order and the insert order, so code that reads a SELECT * result by
     * position must follow this list: id, unique_field, is_potential, branch_id, branch_code, and
     * so on.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            + QuickMapTable.COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            +QuickMapTable.COLUMN_UNIQUE_FIELD + " TEXT,"
            +QuickMapTable.COLUMN_IS_POTENTIAL + " INTEGER,"
            +QuickMapTable.COLUMN_BRANCH_ID + " INTEGER,"
            +QuickMapTable.COLUMN_BRANCH_CODE + " TEXT,"
            +QuickMapTable.COLUMN_BRANCH_NAME + " TEXT,"
            +QuickMapTable.COLUMN_ACCOUNT_CODE + " TEXT,"
            +QuickMapTable.COLUMN_ACCOUNT_NAME + " TEXT,"
            +QuickMapTable.COLUMN_ACCOUNT_CLASSIFICATION + " TEXT,"
            +QuickMapTable.COLUMN_ACCOUNT_CLASSIFICATION_ID + " TEXT,"
            +QuickMapTable.COLUMN_LOCATION_CODE + " TEXT,"
            +QuickMapTable.COLUMN_LOCATION_NAME + " TEXT,"
            +QuickMapTable.COLUMN_LOCATION_GROUP_CODE + " TEXT,"
            +QuickMapTable.COLUMN_LOCATION_GROUP_NAME + " TEXT,"
            +QuickMapTable.COLUMN_LONGTITUDE + " TEXT,"
            +QuickMapTable.COLUMN_LATITUDE + " TEXT,"
            +QuickMapTable.COLUMN_SYNC + " TEXT,"
            +QuickMapTable.COLUMN_IMAGE_NAME + " TEXT,"
            +QuickMapTable.COLUMN_FORM_NAME + " TEXT,"
            + QuickMapTable.COLUMN_DATE_CREATED + " TEXT,"
            + QuickMapTable.COLUMN_STATUS + " TEXT,"
            + QuickMapTable.COLUMN_ADDRESS + " TEXT,"
            + QuickMapTable.COLUMN_PROVINCE + " TEXT,"
            + QuickMapTable.COLUMN_CITY_OR_MUNICIPALITY + " TEXT,"
            + QuickMapTable.COLUMN_BARANGAY + " TEXT,"
            + QuickMapTable.COLUMN_BRANCH_DESCRIPTION + " TEXT,"
            + QuickMapTable.COLUMN_CONTACT_NUMBER + " TEXT,"
            + QuickMapTable.COLUMN_SCHEDULE_DATE + " TEXT,"
            + QuickMapTable.COLUMN_REPEAT_TYPE + " TEXT,"
            + QuickMapTable.COLUMN_IMAGE_COUNT + " INTEGER DEFAULT -1,"
            + QuickMapTable.COLUMN_STREET + " TEXT,"
            + QuickMapTable.COLUMN_AGREEMENT + " INTEGER DEFAULT -1,"
            + QuickMapTable.COLUMN_BRANCH_CLASSIFICATION_CODE + " TEXT,"
            + QuickMapTable.COLUMN_BRANCH_CLASSIFICATION_NAME + " TEXT,"
            + QuickMapTable.COLUMN_ACCOUNT_GROUP_CODE + " TEXT,"
            + QuickMapTable.COLUMN_ACCOUNT_GROUP_NAME + " TEXT,"
            + QuickMapTable.COLUMN_DISTRIBUTOR_CODE + " TEXT,"
            + QuickMapTable.COLUMN_DISTRIBUTOR_NAME + " TEXT,"
            + QuickMapTable.COLUMN_CONTACT_PERSON + " TEXT,"
            + QuickMapTable.COLUMN_SECONDARY_CONTACT_PERSON + " TEXT,"
            + QuickMapTable.COLUMN_SECONDARY_CONTACT_NUMBER + " TEXT,"
            + QuickMapTable.COLUMN_REMARKS + " TEXT,"
            + QuickMapTable.COLUMN_ADDRESS_INFORMATION + " TEXT,"
            + QuickMapTable.COLUMN_ACCOUNT_NAME_SIGNAGE + " TEXT,"
            + QuickMapTable.COLUMN_ACCOUNT_SUB_CLASSIFICATION_CODE + " TEXT,"
            + QuickMapTable.COLUMN_ACCOUNT_SUB_CLASSIFICATION_NAME + " TEXT)";

    /**
     * Parameter positions follow the column list: 1 unique_field, 2 is_potential, 3 branch_code,
     * and so on through 22 street, 23 branch_classification_code, and 29
     * account_sub_classification_name. id is never bound, and it is the only unique column
     * declared here, so each execution adds a new row and OR REPLACE never finds a row to replace.
     * branch_id, status, address, branch_description, contact_number, schedule_date and
     * repeat_type are left NULL. Adding a column means adding both its name and one more
     * placeholder.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME
            +"("
            +QuickMapTable.COLUMN_UNIQUE_FIELD+","
            +QuickMapTable.COLUMN_IS_POTENTIAL+","
            +QuickMapTable.COLUMN_BRANCH_CODE+","
            +QuickMapTable.COLUMN_BRANCH_NAME+","
            +QuickMapTable.COLUMN_ACCOUNT_CODE+","
            +QuickMapTable.COLUMN_ACCOUNT_NAME+","
            +QuickMapTable.COLUMN_ACCOUNT_CLASSIFICATION+","
            +QuickMapTable.COLUMN_ACCOUNT_CLASSIFICATION_ID+","
            +QuickMapTable.COLUMN_LOCATION_CODE+","
            +QuickMapTable.COLUMN_LOCATION_NAME+","
            +QuickMapTable.COLUMN_LOCATION_GROUP_CODE+","
            +QuickMapTable.COLUMN_LOCATION_GROUP_NAME+","
            +QuickMapTable.COLUMN_LONGTITUDE+","
            +QuickMapTable.COLUMN_LATITUDE+","
            +QuickMapTable.COLUMN_SYNC+","
            +QuickMapTable.COLUMN_IMAGE_NAME+","
            +QuickMapTable.COLUMN_FORM_NAME+","
            + QuickMapTable.COLUMN_DATE_CREATED+","
            + QuickMapTable.COLUMN_PROVINCE+","
            + QuickMapTable.COLUMN_CITY_OR_MUNICIPALITY+","
            + QuickMapTable.COLUMN_BARANGAY+","
            + QuickMapTable.COLUMN_STREET+","
            + QuickMapTable.COLUMN_BRANCH_CLASSIFICATION_CODE+","
            + QuickMapTable.COLUMN_ACCOUNT_GROUP_CODE+","
            + QuickMapTable.COLUMN_ACCOUNT_GROUP_NAME+","
            + QuickMapTable.COLUMN_DISTRIBUTOR_CODE + ","
            + QuickMapTable.COLUMN_DISTRIBUTOR_NAME + ","
            + QuickMapTable.COLUMN_ACCOUNT_SUB_CLASSIFICATION_CODE + ","
            + QuickMapTable.COLUMN_ACCOUNT_SUB_CLASSIFICATION_NAME +
            ")" + " "
            +"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
