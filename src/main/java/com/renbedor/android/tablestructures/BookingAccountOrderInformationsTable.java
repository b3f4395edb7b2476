/*
 * Declares the SQLite header table for booking orders, holding totals, client and branch identity,
 * delivery dates and status data per row. The create statement, a unique index on system_id and a
 * branch/account/timestamp index are all built from the same column constants. The index
 * statements need the table, so they must run after SQL_CREATE_TABLE.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingAccountOrderInformationsTable {
    public static final String TABLE_NAME = "booking_account_order_informations";

    public static final String COLUMN_FIELD_USER_ID = "field_user_id";
    public static final String COLUMN_FIELD_USERNAME = "field_username";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_CUSTOM_HEADER = "custom_header";
    public static final String COLUMN_TRANSACTION_TOTAL="transaction_total";
    public static final String COLUMN_SUB_W_TAX_TOTAL="sub_w_tax_total";
    public static final String COLUMN_SUB_W_OUT_TAX_TOTAL="sub_w_out_tax_total";
    public static final String COLUMN_CLIENT_ACCOUNT_ID="client_account_id";
    public static final String COLUMN_BRANCH_ID="branch_id";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE="client_account_code";
    public static final String COLUMN_BRANCH_CODE="branch_code";
    public static final String COLUMN_CLIENT_ACCOUNT_NAME="client_account_name"; // name of client
    public static final String COLUMN_BRANCH_NAME="branch_name";
    /**
     * The constant names differ from the stored names: this one writes tab_user_name and the next
     * writes tab_user_email, the same column names BaofAssignToVanOrdersTable uses.
     */
    public static final String COLUMN_CUSTOMER_NAME = "tab_user_name";
    public static final String COLUMN_CUSTOMER_CONTACT_DETAIL="tab_user_email";
    public static final String COLUMN_PO_NUMBER = "po_number";

    public static final String COLUMN_COUNT_SHEET_NUMBER = "count_sheet_number";
    public static final String COLUMN_DELIVERY_DATE = "delivery_date";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_UPLOAD_STAT = "upload_stat";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_SHIP_LOCATION = "ship_location";
    public static final String COLUMN_HAS_IMAGE = "has_image";
    public static final String COLUMN_HAS_SIGNATURE_IMAGE = "has_signature_image";
    public static final String COLUMN_PRINT_FOR_DELIVERY = "print_for_delivery";
    public static final String COLUMN_WAREHOUSE_CODE = "warehouse_code";
    public static final String COLUMN_IMAGE_FILENAME = "image_filename";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CANCEL_STATUS = "cancel_status";
    public static final String COLUMN_PO_CANCEL_DATE = "po_cancel_date";
    public static final String COLUMN_TRANSACTION_SEQUENCE = "transaction_sequence";
    public static final String COLUMN_CREDIT_STATUS = "credit_status";
    public static final String COLUMN_CREDIT_LIMIT_ENABLED = "credit_limit_enable";

    public static final String COLUMN_ACTUAL_DELIVERY_DATE = "actual_delivery_date";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_DATE_UPLOADED = "date_uploaded";

    public static final String COLUMN_CREATED_FROM = "created_from";

    /**
     * There is no IF NOT EXISTS here, so running this when the table exists throws
     * SQLiteException. The table's column order follows this statement, not the declaration order
     * above, which matters for positional reads of SELECT *. When an insert leaves them out,
     * cancel_status, credit_limit_enable and has_signature_image default to 0, and credit_status
     * defaults to 1.
     */
    public static final String SQL_CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_CREATED_FROM +" INTEGER, "+
            COLUMN_TRANSACTION_TOTAL +" INTEGER, "+
            COLUMN_TRANSACTION_SEQUENCE +" INTEGER, "+
            COLUMN_SYSTEM_ID+" TEXT ,"+
            COLUMN_VISIT_NUMBER+" TEXT,"+
            COLUMN_FIELD_USER_ID+" INTEGER,"+
            COLUMN_FIELD_USERNAME+" TEXT,"+
            COLUMN_CUSTOM_HEADER+" TEXT,"+
            COLUMN_SUB_W_TAX_TOTAL+" DOUBLE,"+
            COLUMN_SUB_W_OUT_TAX_TOTAL+" DOUBLE,"+
            COLUMN_CLIENT_ACCOUNT_ID+" INTEGER,"+
            COLUMN_BRANCH_ID+" INTEGER,"+
            COLUMN_CLIENT_ACCOUNT_CODE+" TEXT,"+
            COLUMN_BRANCH_CODE+" TEXT,"+
            COLUMN_CLIENT_ACCOUNT_NAME+" TEXT,"+
            COLUMN_BRANCH_NAME+" TEXT,"+
            COLUMN_CUSTOMER_NAME + " TEXT,"+
            COLUMN_CUSTOMER_CONTACT_DETAIL + " TEXT,"+
            COLUMN_PO_NUMBER + " TEXT,"+
            COLUMN_COUNT_SHEET_NUMBER +" TEXT,"+
            COLUMN_DELIVERY_DATE +" TEXT,"+
            COLUMN_TIMESTAMP +" TEXT,"+
            COLUMN_COMPANY_ID +" TEXT,"+
            COLUMN_UPLOAD_STAT +" INTEGER,"+
            COLUMN_NOTES +" TEXT,"+
            COLUMN_SHIP_LOCATION +" TEXT,"+
            COLUMN_HAS_IMAGE +" TEXT,"+
            COLUMN_PRINT_FOR_DELIVERY +" TEXT,"+
            COLUMN_WAREHOUSE_CODE + " TEXT, "+
            COLUMN_IMAGE_FILENAME + " TEXT, "+
            COLUMN_STATUS + " TEXT, "+
            COLUMN_CANCEL_STATUS + " INTEGER DEFAULT 0,"+
            COLUMN_PO_CANCEL_DATE + " TEXT,"+
            COLUMN_CREDIT_STATUS + " INTEGER DEFAULT 1,"+
            COLUMN_CREDIT_LIMIT_ENABLED + " INTEGER DEFAULT 0,"+
            COLUMN_HAS_SIGNATURE_IMAGE +" INTEGER DEFAULT 0,"+
            COLUMN_ADDRESS + " TEXT,"+
            COLUMN_ACTUAL_DELIVERY_DATE + " TEXT,"+
            COLUMN_DATE_UPLOADED + " TEXT"+
            ")";

    /**
     * Allows at most one row per system_id, so a second insert with the same value fails unless a
     * conflict clause such as OR REPLACE is used. SQLite still lets several rows hold NULL in a
     * unique column.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME+"_INDEX ON "+TABLE_NAME +"("+COLUMN_SYSTEM_ID+")";

    // Index for looking up transactions by branch and account, ordered by timestamp
    public static final String CREATE_LATEST_TRANSACTION_INDEX = "CREATE INDEX IF NOT EXISTS " +
                TABLE_NAME + "_BRANCH_ACCOUNT_TIMESTAMP_INDEX ON "+TABLE_NAME +"("+
            COLUMN_BRANCH_CODE + "," + COLUMN_CLIENT_ACCOUNT_CODE + "," + COLUMN_TIMESTAMP+")";

}
