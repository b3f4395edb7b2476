/*
 * Names and DDL for actual_invoice_per_month, holding invoiced quantity per account, branch,
 * year-month text and product, with its unit of measure.
 */
package com.renbedor.android.tablestructures;

public class ActualInvoicePerMonthTable {
    public static final String TABLE_NAME ="actual_invoice_per_month";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM ="uom";
    public static final String COLUMN_INVOICE_YEAR_MONTH ="invoice_year_month";

    /**
     * The table has no key, no unique index and no upload column. Inserting the same account,
     * branch, month and product twice therefore keeps both rows.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_INVOICE_YEAR_MONTH + " TEXT,"
            + COLUMN_PRODUCT_CODE + " TEXT,"
            + COLUMN_UOM + " TEXT,"
            + COLUMN_QUANTITY + " DOUBLE"
            + ")";
}
