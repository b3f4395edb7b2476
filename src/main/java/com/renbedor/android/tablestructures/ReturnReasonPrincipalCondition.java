/*
 * Matches the brand-condition table but ties a principal, not a brand, to a return_reason_id for a
 * company. It uses the same column types and declares no key or index.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonPrincipalCondition {


    public static final String TABLE_NAME = "return_reason_principal_condition";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_RETURN_REASON_ID = "return_reason_id";
    public static final String COLUMN_PRINCIPAL = "principal";

    /**
     * company_id is TEXT here, unlike the INTEGER company_id in the assigned and condition tables.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_RETURN_REASON_ID + " INTEGER,"
                    + COLUMN_PRINCIPAL + " TEXT"
                    + ")";


}
