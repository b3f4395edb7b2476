/*
 * Stores redemption transactions, one row per auto_generated_id, with user, branch, account, date,
 * redeemed_from and redeemed fields and an upload flag. id is an AUTOINCREMENT local key that
 * SQL_INSERT_OR_REPLACE never binds. The unique index on auto_generated_id is what makes a second
 * write for the same value replace the first.
 */
package com.renbedor.android.tablestructures

internal object RedemptionProgramRedeemedTable {

    internal const val TABLE_NAME = "redemption_program_redeemed"
    internal const val COLUMN_ID = "id"
    internal const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"
    internal const val COLUMN_USERNAME = "username"
    internal const val COLUMN_BRANCH_CODE = "branch_code"
    internal const val COLUMN_BRANCH_NAME = "branch_name"
    internal const val COLUMN_ACCOUNT_CODE = "account_code"
    internal const val COLUMN_ACCOUNT_NAME = "account_name"
    internal const val COLUMN_TRANSACTION_DATE = "transaction_date"
    internal const val COLUMN_REDEEMED_FROM = "redeemed_from"
    internal const val COLUMN_REDEEMED = "redeemed"
    internal const val COLUMN_UPLOAD = "upload"

    /**
     * Binding runs from 1 auto_generated_id through 9 redeemed, then 10 upload. If
     * auto_generated_id already exists, the old row is deleted and the new one gets a larger id,
     * so the old id is not reused.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_AUTO_GENERATED_ID +
            "," + COLUMN_USERNAME +
            "," + COLUMN_BRANCH_CODE +
            "," + COLUMN_BRANCH_NAME +
            "," + COLUMN_ACCOUNT_CODE +
            "," + COLUMN_ACCOUNT_NAME +
            "," + COLUMN_TRANSACTION_DATE +
            "," + COLUMN_REDEEMED_FROM +
            "," + COLUMN_REDEEMED +
            "," + COLUMN_UPLOAD +
            ") " +
            "VALUES(?,?,?,?,?,?,?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_AUTO_GENERATED_ID)"

    /**
     * The DEFAULT 0 on upload covers only inserts that leave the column out.
     */
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + // Creating id column to have a unique id within what will be stored in the phone
            "," + COLUMN_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_USERNAME + " TEXT" +
            "," + COLUMN_BRANCH_CODE + " TEXT" +
            "," + COLUMN_BRANCH_NAME + " TEXT" +
            "," + COLUMN_ACCOUNT_CODE + " TEXT" +
            "," + COLUMN_ACCOUNT_NAME + " TEXT" +
            "," + COLUMN_TRANSACTION_DATE + " TEXT" +
            "," + COLUMN_REDEEMED_FROM + " TEXT" +
            "," + COLUMN_REDEEMED + " TEXT" +
            "," + COLUMN_UPLOAD + " INTEGER DEFAULT 0" +
            " )"
}
