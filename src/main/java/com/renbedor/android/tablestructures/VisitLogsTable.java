/*
 * Defines the local SQLite table of actions taken during a visit, one row per action on a content
 * item, with the user, audience, coordinates and an upload marker; the class holds only names and
 * the CREATE statement.
 */
package com.renbedor.android.tablestructures;

public class VisitLogsTable {

    public static final String TABLE_NAME           =   "visit_action_logs";

    public static final String COLUMN_ID            =   "id";
    public static final String COLUMN_VISIT_ID      =   "visit_id";
    public static final String COLUMN_USERNAME      =   "username";
    public static final String COLUMN_SESSION_NUMBER=   "sessionnumber";
    public static final String COLUMN_AUDIENCE_ID   =   "audience_id";
    public static final String COLUMN_FIRST_NAME    =   "firstname";
    public static final String COLUMN_LAST_NAME     =   "lastname";
    public static final String COLUMN_CONTENT_TYPE  =   "content_type";
    public static final String COLUMN_CONTENT_ID    =   "content_id";
    public static final String COLUMN_ACTION        =   "action";
    public static final String COLUMN_TIMESTAMP     =   "timestamp";
    public static final String COLUMN_COMPANY_ID    =   "company_id";
    public static final String COLUMN_LONGITUDE     =   "longitude";
    public static final String COLUMN_LATITUDE      =   "latitude";
    public static final String COLUMN_UPLOADED      =   "uploaded";

    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid: SQLite assigns
     * the current largest id plus one when the id is omitted, and that value can repeat after the
     * highest row is deleted. uploaded has TEXT affinity, so its default and any 0 or 1 written to
     * it are stored as the text '0' or '1'.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
        TABLE_NAME + "(" +
        COLUMN_ID               +   " INTEGER PRIMARY KEY," +
        COLUMN_VISIT_ID         +   " TEXT," +
        COLUMN_SESSION_NUMBER   +   " TEXT," +
        COLUMN_AUDIENCE_ID      +   " TEXT," +
        COLUMN_FIRST_NAME       +   " TEXT," +
        COLUMN_LAST_NAME        +   " TEXT," +
        COLUMN_CONTENT_TYPE     +   " TEXT," +
        COLUMN_CONTENT_ID       +   " TEXT," +
        COLUMN_ACTION           +   " TEXT," +
        COLUMN_TIMESTAMP        +   " TEXT," +
        COLUMN_COMPANY_ID       +   " TEXT," +
        COLUMN_USERNAME         +   " TEXT," +
        COLUMN_LONGITUDE        +   " TEXT," +
        COLUMN_LATITUDE         +   " TEXT," +
        COLUMN_UPLOADED         +   " TEXT DEFAULT 0" +
        ")";
}
