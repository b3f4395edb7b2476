/*
 * Defines the van_account_transaction_deductions table. Each row is a deduction with id and type,
 * drawn from a document by name, number and date, and applied against a van account transaction
 * identified by transaction id and PO number. Rows also carry a collection unique id, an official
 * receipt number, a return-from-trade generated id, company and an upload flag.
 */
package com.renbedor.android.tablestructures;

public class VanAccountTransactionDeductionsTable {
    public static final String TABLE_NAME = "van_account_transaction_deductions";
    public static final String COLUMN_DEDUCTION_ID = "deduction_id";
    public static final String COLUMN_DEDUCTION_TYPE = "deduction_type";
    public static final String COLUMN_DOCUMENT_NAME = "document_name";
    public static final String COLUMN_DOCUMENT_NUMBER = "document_number";
    public static final String COLUMN_VALUE_APPLIED = "value_applied";
    public static final String COLUMN_DOCUMENT_DATE = "document_date";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_PO_NUMBER = "van_account_transaction_po_number";
    public static final String COLUMN_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    public static final String COLUMN_VAR_OFFICIAL_RECEIPT_NUMBER = "var_official_receipt_number";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_ID = "return_from_trade_auto_generated_id";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * Every column is TEXT except value_applied, which is REAL, and uploaded, which is INTEGER
     * with default 0. No key or unique column exists, so inserting the same deduction twice yields
     * two rows. TEXT affinity stores a bound 7 as '7', so numeric and text ids compare equal.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_DEDUCTION_ID + " TEXT, " +
                    COLUMN_DEDUCTION_TYPE + " TEXT, " +
                    COLUMN_DOCUMENT_NAME + " TEXT, " +
                    COLUMN_DOCUMENT_NUMBER + " TEXT, " +
                    COLUMN_VALUE_APPLIED + " REAL, " +
                    COLUMN_DOCUMENT_DATE + " TEXT, " +
                    COLUMN_DATE_CREATED +  " TEXT, " +
                    COLUMN_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID + " TEXT, " +
                    COLUMN_VAN_ACCOUNT_TRANSACTION_PO_NUMBER + " TEXT, " +
                    COLUMN_VAR_COLLECTION_UNIQUE_ID + " TEXT, " +
                    COLUMN_VAR_OFFICIAL_RECEIPT_NUMBER + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT, " +
                    COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_ID + " TEXT, " +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0)";
}
