/*
 * Defines the var_collection_deductions table and an index statement on online_id. Each row
 * carries var_collection_unique_id, which matches VarCollectionsTable.unique_id in name and type,
 * along with deduction type and document details.
 */
package com.renbedor.android.tablestructures;

public class VarCollectionDeductionsTable {
    public static final String TABLE_NAME = "var_collection_deductions";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_VAR_COLLECTION_UNIQUE_ID = "var_collection_unique_id";
    public static final String COLUMN_DEDUCTION_TYPE = "deduction_type";
    public static final String COLUMN_DOCUMENT_NAME = "document_name";
    public static final String COLUMN_DOCUMENT_NUMBER = "document_number";
    public static final String COLUMN_VALUE_APPLIED = "value_applied";
    public static final String COLUMN_DOCUMENT_DATE = "document_date";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * value_applied is the one numeric column (REAL). document_date is TEXT, so ordering by it
     * compares strings, which gives date order only when every value uses the same sortable
     * format, such as year-month-day with zero padding.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
            COLUMN_UNIQUE_ID + " TEXT, " +
            COLUMN_VAR_COLLECTION_UNIQUE_ID + " TEXT, " +
            COLUMN_DEDUCTION_TYPE + " TEXT, " +
            COLUMN_DOCUMENT_NAME + " TEXT, " +
            COLUMN_DOCUMENT_NUMBER + " TEXT, " +
            COLUMN_VALUE_APPLIED + " REAL, " +
            COLUMN_DOCUMENT_DATE + " TEXT, " +
            COLUMN_COMPANY_ID + " TEXT)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
