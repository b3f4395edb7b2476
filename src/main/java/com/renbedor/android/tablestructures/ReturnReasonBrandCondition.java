/*
 * Names the table of brand conditions per return reason and builds its CREATE statement. Each row
 * ties one brand to a return_reason_id for a company, and with no key, several brands can share
 * one reason.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonBrandCondition {

    public static final String TABLE_NAME = "return_reason_brand_condition";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_RETURN_REASON_ID = "return_reason_id";
    public static final String COLUMN_BRAND = "brand";

    /**
     * There is no index on return_reason_id, so a lookup by reason scans the whole table.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_RETURN_REASON_ID + " INTEGER,"
                    + COLUMN_BRAND + " TEXT"
                    + ")";


}
