/*
 * Defines the csv_sales_order_form table, an order header with account and branch, PO number,
 * delivery and booked dates, customer, user, totals, picking flags, priority, invoice number and
 * order status. INSERT_OR_REPLACE writes every column at once, keyed by online_id.
 * SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX create the table and its index. The totals sit in the
 * header; nothing in this schema recomputes them from csv_sales_order_form_items.
 */
package com.renbedor.android.tablestructures;

public class CsvSalesOrderFormTable {

    public static final String TABLE_NAME = "csv_sales_order_form";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_PO_NUMBER = "po_number";
    /**
     * Delivery and booked dates are TEXT, so date comparisons work only if every writer uses one
     * sortable format.
     */
    public static final String COLUMN_DELIVERY_DATE = "delivery_date";
    public static final String COLUMN_BOOKED_DATE = "booked_date";
    public static final String COLUMN_CUSTOMER_NAME = "customer_name";
    public static final String COLUMN_CUSTOMER_CONTACT = "customer_contact";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    /**
     * INTEGER user id stored beside a TEXT user name; the schema does not link them.
     */
    public static final String COLUMN_EMS_USER_ID = "ems_user_id";
    public static final String COLUMN_EMS_USER_NAME = "ems_user_name";
    /**
     * Both totals are DOUBLE, which SQLite maps to REAL affinity.
     */
    public static final String COLUMN_TOTAL_WITH_TAX = "total_with_tax";
    public static final String COLUMN_TOTAL_WITHOUT_TAX = "total_without_tax";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * picked, ok_for_picking and priority are INTEGER with no defaults, so each must be bound on
     * insert or it is stored as NULL.
     */
    public static final String COLUMN_PICKED = "picked";
    public static final String COLUMN_OK_FOR_PICKING = "ok_for_picking";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_INVOICE_NUMBER = "invoice_number";
    public static final String COLUMN_ORDER_STATUS = "order_status";

    /**
     * The placeholders bind in the listed order, which here is also the table's column order: 1
     * online_id, 2 account_code, 3 account_name, then through 22 order_status. A row with an
     * existing online_id is deleted and replaced, so every field of the new row must be supplied
     * again.
     */
    public static final String INSERT_OR_REPLACE =
            "INSERT OR REPLACE INTO " + TABLE_NAME + "("
                    + COLUMN_ID + ", "
                    + COLUMN_ACCOUNT_CODE + ", "
                    +  COLUMN_ACCOUNT_NAME + ", "
                    +  COLUMN_BRANCH_CODE + ", "
                    +  COLUMN_BRANCH_NAME + ", "
                    +  COLUMN_PO_NUMBER + ", "
                    +  COLUMN_DELIVERY_DATE + ", "
                    +  COLUMN_BOOKED_DATE + ", "
                    +  COLUMN_CUSTOMER_NAME + ", "
                    +  COLUMN_CUSTOMER_CONTACT + ", "
                    +  COLUMN_NOTES + ", "
                    +  COLUMN_SYSTEM_ID + ", "
                    +  COLUMN_EMS_USER_ID + ", "
                    +  COLUMN_EMS_USER_NAME + ", "
                    + COLUMN_TOTAL_WITH_TAX + ", "
                    + COLUMN_TOTAL_WITHOUT_TAX + ", "
                    + COLUMN_COMPANY_ID + ", "
                    +  COLUMN_PICKED + ", "
                    +  COLUMN_OK_FOR_PICKING + ", "
                    +  COLUMN_PRIORITY + ", "
                    +  COLUMN_INVOICE_NUMBER + ", "
                    +  COLUMN_ORDER_STATUS + ") "
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * online_id is INTEGER PRIMARY KEY, aliasing the rowid; order_status and invoice_number are
     * free TEXT with no constraint.
     */
    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_NAME + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_BRANCH_NAME + " TEXT,"
                    + COLUMN_PO_NUMBER + " TEXT,"
                    + COLUMN_DELIVERY_DATE + " TEXT,"
                    + COLUMN_BOOKED_DATE + " TEXT,"
                    + COLUMN_CUSTOMER_NAME + " TEXT,"
                    + COLUMN_CUSTOMER_CONTACT + " TEXT,"
                    + COLUMN_NOTES + " TEXT,"
                    + COLUMN_SYSTEM_ID + " TEXT,"
                    + COLUMN_EMS_USER_ID + " INTEGER,"
                    + COLUMN_EMS_USER_NAME + " TEXT,"
                    + COLUMN_TOTAL_WITH_TAX + " DOUBLE,"
                    + COLUMN_TOTAL_WITHOUT_TAX + " DOUBLE,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_PICKED + " INTEGER,"
                    + COLUMN_OK_FOR_PICKING + " INTEGER,"
                    + COLUMN_PRIORITY + " INTEGER,"
                    + COLUMN_INVOICE_NUMBER + " TEXT,"
                    + COLUMN_ORDER_STATUS + " TEXT"
                    + ")";

    /**
     * Gives csv_sales_order_form_INDEX on online_id, already unique as the primary key.
     */
    public static final String CREATE_UNIQUE_INDEX =

            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
