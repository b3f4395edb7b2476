/*
 * Defines the user_details table, which stores a token and its expiration time as text under an
 * integer id, with a unique index on id.
 */
package com.renbedor.android.tablestructures;

public class UserDetailsTable {
    public static final String TABLE_NAME = "user_details";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TOKEN = "token";
    public static final String COLUMN_TOKEN_EXPIRATION_GMT = "token_expiration_gmt";

    /**
     * Expiration is TEXT, so any comparison in SQL is a string comparison, which orders times
     * correctly only when they use a fixed-width, sortable format.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_TOKEN + " TEXT," +
                    COLUMN_TOKEN_EXPIRATION_GMT + " TEXT)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
