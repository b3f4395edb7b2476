/*
 * Defines the content_account_assignment table, which pairs a content id and content type with an
 * account code, and gives a ready insert-or-replace statement for filling it.
 */
package com.renbedor.android.tablestructures;

public class ContentAccountAssignmentTable {

    public static final String TABLE_NAME = "content_account_assignment";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CONTENT_ID = "content_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_CONTENT_TYPE = "content_type";

    /**
     * With no column list, the four placeholders bind in table column order: online_id,
     * content_id, account_code, content_type. Reordering SQL_CREATE_TABLE would shift them. A row
     * whose online_id already exists is deleted and replaced.
     */
    public static final String INSERT_QUERY =
            "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?,?,?)";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_CONTENT_ID + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_CONTENT_TYPE + " TEXT" +
            ")";
}
