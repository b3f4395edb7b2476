/*
 * Holds the SQL for survey forms keyed by online id: a create statement, a nine-parameter
 * insert-or-replace and a unique index on online id.
 */
package com.renbedor.android.tablestructures;

public class SurveyFormsTable {

    public static final String TABLE_NAME = "survey_forms";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_FORM_TYPE = "type";
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_IS_ADMIN = "is_admin";
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    /**
     * The column defaults to 0, but INSERT_QUERY binds it, so that default applies only to rows
     * written by statements that leave it out.
     */
    public static final String COLUMN_NON_USER_ASSIGNMENT = "non_user_assignment";
    public static final String COLUMN_POSITION = "position";


    /**
     * The validity start and end are TEXT, so a range check on them compares strings and puts
     * dates in order only when every value uses the same fixed-width format.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_FORM_ID + " TEXT," +
            COLUMN_TITLE + " TEXT," +
            COLUMN_FORM_TYPE + " TEXT," +
            COLUMN_SIGNATURE + " INTEGER," +
            COLUMN_IS_ADMIN + " INTEGER," +
            COLUMN_NON_USER_ASSIGNMENT + " INTEGER DEFAULT 0," +
            COLUMN_VALIDITY_START + " TEXT," +
            COLUMN_VALIDITY_END + " TEXT," +
            COLUMN_POSITION + " INTEGER)";

    /**
     * Parameters bind in this order: online id, form id, title, type, signature, non-user
     * assignment, validity start, validity end, position. A repeated online id makes SQLite delete
     * the old row before inserting, so any column outside this list goes back to null or its
     * default.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_FORM_ID + "," +
            COLUMN_TITLE + "," +
            COLUMN_FORM_TYPE + "," +
            COLUMN_SIGNATURE + "," +
            COLUMN_NON_USER_ASSIGNMENT + "," +
            COLUMN_VALIDITY_START + "," +
            COLUMN_VALIDITY_END + "," +

            COLUMN_POSITION + ") " +

            " VALUES (?,?,?,?,?,?,?,?,?)";


    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ONLINE_ID+")";

}
