/*
 * Defines the must_carry_products table and an upsert template for it. The table keys rows by
 * online_id as INTEGER PRIMARY KEY. SQL_INSERT_OR_REPLACE uses that key to decide whether a
 * written row replaces an existing one.
 */
package com.renbedor.android.tablestructures;

public class MustCarryProductsTable {

    public static final String TABLE_NAME = "must_carry_products";

    public static final String COLUMN_ID = "online_id";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    /**
     * Declared TEXT, so values stored here compare as text, not as numbers.
     */
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_BRANCH_CLASSIFICATION_CODE = "branch_classification_code";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    public static final String COLUMN_CREATED = "created";
    public static final String COLUMN_MODIFIED = "modified";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_NAME + " TEXT,"
                + COLUMN_DESCRIPTION + " TEXT,"
                + COLUMN_ACCOUNT_CLASSIFICATION_ID + " TEXT,"
                + COLUMN_BRANCH_CLASSIFICATION_CODE + " TEXT,"
                + COLUMN_COMPANY_ID + " TEXT,"
                + COLUMN_DELETED_STATUS + " INTEGER,"
                + COLUMN_VALIDITY_START + " TEXT,"
                + COLUMN_VALIDITY_END + " TEXT,"
                + COLUMN_CREATED + " TEXT,"
                + COLUMN_MODIFIED + " TEXT"
            + ")";

    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";

    /**
     * Binds seven values by position: 1 online_id, 2 name, 3 description, 4
     * account_classification_id, 5 branch_classification_code, 6 validity_start, 7 validity_end.
     * SQLite's REPLACE deletes the clashing row before inserting, so company_id, deleted_status,
     * created and modified end up NULL on any row this statement writes.
     */
    public static final String SQL_INSERT_OR_REPLACE =
            "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
                    COLUMN_ID + ", " +
                    COLUMN_NAME + ", " +
                    COLUMN_DESCRIPTION + ", " +
                    COLUMN_ACCOUNT_CLASSIFICATION_ID + ", " +
                    COLUMN_BRANCH_CLASSIFICATION_CODE + ", " +
                    COLUMN_VALIDITY_START + ", " +
                    COLUMN_VALIDITY_END +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?)";
}
