/*
 * Defines the table of return reasons, one row per reason with its online id, company, text and
 * active and deleted flags.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonTable {
    public static final String TABLE_NAME = "return_reason";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * The stored column is the plural reasons, though the constant is singular.
     */
    public static final String COLUMN_REASON = "reasons";
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_DELETED = "deleted";


    /**
     * active and deleted are INTEGER flags with no default, so a row inserted without them reads
     * NULL for both.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_REASON + " TEXT,"
                    + COLUMN_ACTIVE + " INTEGER,"
                    + COLUMN_DELETED + " INTEGER"
                    + ")";


}
