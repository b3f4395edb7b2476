/*
 * Describes the table linking return reasons to the accounts and branches they are assigned to. It
 * declares no key or unique constraint, so the same reason, account and branch can be stored more
 * than once.
 */
package com.renbedor.android.tablestructures;

public class ReturnReasonAssigned {

    public static final String TABLE_NAME = "return_reason_assigned_per_account";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_REASON_ID = "return_reason_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";

    /**
     * company_id is INTEGER here, while several other return-reason tables declare it TEXT. With
     * INTEGER affinity, SQLite stores a text value that looks like a whole number, such as '12',
     * as the integer 12.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME + "("
                    + COLUMN_ONLINE_ID + " INTEGER,"
                    + COLUMN_REASON_ID + " INTEGER,"
                    + COLUMN_COMPANY_ID + " INTEGER,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_ACCOUNT_NAME + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT,"
                    + COLUMN_BRANCH_NAME + " TEXT"
                    + ")";

}
