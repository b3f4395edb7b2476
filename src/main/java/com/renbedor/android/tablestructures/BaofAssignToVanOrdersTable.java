/*
 * Holds the SQLite names and statements for a table of orders tied to a van assignment: column
 * constants, a create statement and a parameterized upsert. Callers run SQL_CREATE_TABLE, then
 * bind INSERT_SQL's placeholders in the order of its column list. Both statements are built from
 * the same constants, so changing a constant's value changes the table definition and the insert
 * together.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BaofAssignToVanOrdersTable {

    public static final String TABLE_NAME = "baof_assign_to_van_orders";

    /**
     * INTEGER PRIMARY KEY makes online_id the SQLite rowid, so running INSERT_SQL with an
     * online_id that is already present replaces that row.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_TRUCK_PLATE_NUMBER = "truck_plate_number";
    public static final String COLUMN_DATE_REQUESTED = "date_requested";
    public static final String COLUMN_TRANSACTION_TOTAL = "transaction_total";
    public static final String COLUMN_FIELD_USERNAME = "field_username";
    public static final String COLUMN_NO_OF_ORDER_TOTAL = "no_of_order_total";
    public static final String COLUMN_SUB_W_TAX_TOTAL = "sub_w_tax_total";
    public static final String COLUMN_SUB_W_OUT_TAX_TOTAL = "sub_w_out_tax_total";
    public static final String COLUMN_CLIENT_ACCOUNT_ID = "client_account_id";
    public static final String COLUMN_CLIENT_ACCOUNT_CODE = "client_account_code";
    /**
     * Holds the same string as COLUMN_CLIENT_ACCOUNT_CODE, so both constants address one column.
     * The table has no separate client_account_name column.
     */
    public static final String COLUMN_CLIENT_ACCOUNT_NAME = COLUMN_CLIENT_ACCOUNT_CODE;
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_DELIVERY_DATE = "delivery_date";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_SHIP_LOCATION = "ship_location";
    public static final String COLUMN_PO_CANCEL_DATE = "po_cancel_date";
    public static final String COLUMN_COUNT_SHEET_NUMBER="count_sheet_number";
    public static final String COLUMN_TAB_USER_NAME="tab_user_name";
    public static final String COLUMN_TAB_USER_EMAIL="tab_user_email";
    public static final String COLUMN_PO_NUMBER = "po_number";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_STATUS = "status";


    /**
     * IF NOT EXISTS makes this a no-op when the table already exists, so it never adds columns to
     * a table created earlier with fewer columns.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +TABLE_NAME+" " +
            "("+COLUMN_ONLINE_ID+ " INTEGER PRIMARY KEY, "
            +COLUMN_SYSTEM_ID+" TEXT,"
            +COLUMN_TRUCK_PLATE_NUMBER+" TEXT,"
            +COLUMN_DATE_REQUESTED +" TEXT,"
            +COLUMN_TRANSACTION_TOTAL +" INTEGER,"
            +COLUMN_FIELD_USERNAME +" TEXT,"
            +COLUMN_NO_OF_ORDER_TOTAL +" DOUBLE,"
            +COLUMN_SUB_W_TAX_TOTAL +" DOUBLE,"
            +COLUMN_SUB_W_OUT_TAX_TOTAL +" DOUBLE,"
            +COLUMN_CLIENT_ACCOUNT_ID +" INTEGER,"
            +COLUMN_CLIENT_ACCOUNT_CODE +" TEXT,"
            +COLUMN_BRANCH_CODE +" TEXT,"
            +COLUMN_DELIVERY_DATE +" TEXT,"
            +COLUMN_TIMESTAMP +" TEXT,"
            +COLUMN_NOTES +" TEXT,"
            +COLUMN_SHIP_LOCATION +" TEXT,"
            +COLUMN_PO_CANCEL_DATE +" TEXT,"
            +COLUMN_COUNT_SHEET_NUMBER +" TEXT,"
            +COLUMN_TAB_USER_NAME +" TEXT,"
            +COLUMN_TAB_USER_EMAIL +" TEXT,"
            +COLUMN_PO_NUMBER +" TEXT,"
            +COLUMN_BRANCH_NAME +" TEXT,"
            +COLUMN_STATUS +" INTEGER)";


    /**
     * Binding follows the listed order: placeholder 1 is online_id and placeholder 22 is status,
     * 22 in all. branch_name is not listed. Because OR REPLACE deletes the conflicting row before
     * inserting, a row replaced through this statement ends with branch_name NULL.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME+"("+
            COLUMN_ONLINE_ID +","+
            COLUMN_SYSTEM_ID +","+
            COLUMN_TRUCK_PLATE_NUMBER +","+
            COLUMN_DATE_REQUESTED +","+
            COLUMN_TRANSACTION_TOTAL +","+
            COLUMN_FIELD_USERNAME +","+
            COLUMN_NO_OF_ORDER_TOTAL +","+
            COLUMN_SUB_W_TAX_TOTAL +","+
            COLUMN_SUB_W_OUT_TAX_TOTAL +","+
            COLUMN_CLIENT_ACCOUNT_ID +","+
            COLUMN_CLIENT_ACCOUNT_CODE +","+
            COLUMN_BRANCH_CODE +","+
            COLUMN_DELIVERY_DATE +","+
            COLUMN_TIMESTAMP +","+
            COLUMN_NOTES +","+
            COLUMN_SHIP_LOCATION +","+
            COLUMN_PO_CANCEL_DATE +","+
            COLUMN_COUNT_SHEET_NUMBER +","+
            COLUMN_TAB_USER_NAME +","+
            COLUMN_TAB_USER_EMAIL+","+
            COLUMN_PO_NUMBER+","+
            COLUMN_STATUS+") " +
            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
}
