/*
 * Describes the client_accounts table: account codes, credit terms, pricing and grouping codes,
 * classification, and status flags, each column named by a constant. SQL_CREATE_TABLE creates the
 * table. CREATE_UNIQUE_INDEX then builds client_accounts_INDEX on (online_id, code) and is run as
 * a separate statement. Both use IF NOT EXISTS and can be run on every open.
 */
package com.renbedor.android.tablestructures;

public class ClientAccountsTable {

    public static final String TABLE_NAME = "client_accounts";

    /**
     * COLUMN_ID - id in the online database
     */
    public static final String COLUMN_ID = "online_id";
    /**
     * Second key column of client_accounts_INDEX; since online_id is the primary key, any pair
     * (online_id, code) is already unique.
     */
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_UNIQUE_FIELD = "unique_field";
    public static final String COLUMN_NAME = "name";
    /**
     * Credit limit, days of credit and discount are all TEXT, so they come back as strings and
     * must be parsed before arithmetic; sorted as text, '900' comes after '1000'.
     */
    public static final String COLUMN_CREDIT_LIMIT = "credit_limit";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_NUMBER_OF_DAYS_CREDIT = "number_of_days_credit";
    public static final String COLUMN_CREATED_BY = "created_by";
    /**
     * INTEGER with no default, so a row inserted without it reads NULL, not 0.
     */
    public static final String COLUMN_ASSIGNED = "assigned";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_PRICING_SCHEME_CODE = "pricing_scheme_code";
    public static final String COLUMN_ACCOUNT_GROUP_CODE = "account_group_code";
    public static final String COLUMN_ACCOUNT_GROUP_NAME = "account_group_name";
    /**
     * Two extra account codes held beside code; the schema gives them no index or constraint.
     */
    public static final String COLUMN_ACCOUNT_CODE_2 = "account_code_2";
    public static final String COLUMN_ACCOUNT_CODE_3 = "account_code_3";
    public static final String COLUMN_PAYMENT_TYPE = "payment_type";
    /**
     * status, active and deleted_status are three separate INTEGER columns with no defaults; an
     * omitted one reads back as NULL, so filters such as active = 1 skip those rows.
     */
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_LOCATION_CODE = "location_code";
    public static final String COLUMN_TIN_NUMBER = "tin_number";
    public static final String COLUMN_AREA_DELIVERY_SCHEDULE_ID = "area_delivery_schedule_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";
    public static final String COLUMN_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_EMAIL_ADDRESS = "email_address";
    /**
     * TEXT here, while the ids next to it (created_by, assigned, account_classification_id) are
     * INTEGER; a bound number is stored as text under TEXT affinity.
     */
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DISCOUNT = "discount";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    /**
     * INTEGER column with no default, like the other flags.
     */
    public static final String COLUMN_ICS_ACCOUNT = "ics_account";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    /**
     * Columns are created in an order different from the declarations above (company_id before
     * tin_number, discount before area_delivery_schedule_id). Only inserts without a column list
     * or reads by column position depend on this order. No column has a default, and online_id, as
     * INTEGER PRIMARY KEY, aliases the rowid.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CODE + " TEXT," +
                    COLUMN_UNIQUE_FIELD + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_CREDIT_LIMIT + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_STATUS + " INTEGER," +
                    COLUMN_NUMBER_OF_DAYS_CREDIT + " TEXT," +
                    COLUMN_CREATED_BY + " INTEGER," +
                    COLUMN_ASSIGNED + " INTEGER," +
                    COLUMN_ACCOUNT_CLASSIFICATION_ID + " INTEGER," +
                    COLUMN_PRICING_SCHEME_CODE + " TEXT," +
                    COLUMN_ACCOUNT_GROUP_CODE + " TEXT," +
                    COLUMN_ACCOUNT_GROUP_NAME + " TEXT," +
                    COLUMN_ACCOUNT_CODE_2 + " TEXT," +
                    COLUMN_ACCOUNT_CODE_3 + " TEXT," +
                    COLUMN_PAYMENT_TYPE + " TEXT," +
                    COLUMN_ACTIVE + " INTEGER," +
                    COLUMN_LOCATION_CODE + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_TIN_NUMBER + " TEXT," +
                    COLUMN_TYPE + " INTEGER," +
                    COLUMN_EMAIL_ADDRESS + " TEXT," +
                    COLUMN_DISCOUNT + " TEXT," +
                    COLUMN_AREA_DELIVERY_SCHEDULE_ID + " INTEGER," +
                    COLUMN_ACCOUNT_CLASSIFICATION_CODE + " TEXT," +
                    COLUMN_BRANCH_CLASSIFICATION_CODE + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_ICS_ACCOUNT + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";

    /**
     * CREATE UNIQUE INDEX - it is used to speed up the query and return unique items from the table client_accounts
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + "," + COLUMN_CODE + ")";
}
