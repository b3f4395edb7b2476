/*
 * Describes the SQLite table for a field coaching custom form report header: who was coached and
 * by whom, the account and branch, session start and end, the form used, company, creation date
 * and an upload flag. Rows are keyed by a TEXT auto_generated_id rather than a rowid, and the
 * element report tables carry a TEXT column for that id. SELECT * returns columns in the CREATE
 * order, which differs from the order of these constants (date_created and company_id come before
 * the session columns).
 */
package com.renbedor.android.tablestructures;

public class FieldCoachingInformationCustomFormReportTable {
    public static final String TABLE_NAME = "field_coaching_information_custom_form_reports";
    /**
     * TEXT PRIMARY KEY, so a second row with the same value conflicts; whether the insert fails or
     * replaces the row depends on the conflict clause the caller uses.
     */
    public static final String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";
    /**
     * Plain TEXT with no index or uniqueness in this statement, so many reports can share one
     * session id.
     */
    public static final String COLUMN_SESSION_AUTO_GENERATED_ID = "session_auto_generated_id";
    public static final String COLUMN_GROUP_NAME = "group_name";
    /**
     * INTEGER, while the username and full name stored beside it are TEXT; the coach columns
     * follow the same pattern.
     */
    public static final String COLUMN_SELECTED_USER_ID = "selected_user_id";
    public static final String COLUMN_SELECTED_USERNAME = "selected_username";
    public static final String COLUMN_SELECTED_USER_FULLNAME = "selected_user_fullname";
    public static final String COLUMN_COACH_USER_ID = "coach_user_id";
    public static final String COLUMN_COACH_USERNAME = "coach_username";
    public static final String COLUMN_COACH_FULLNAME = "coach_fullname";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_SESSION_STARTED = "session_started";
    public static final String COLUMN_SESSION_ENDED = "session_ended";
    /**
     * Created with DEFAULT 0, so a new row holds 0 here until code writes another value. It is the
     * last column of the table.
     */
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_FORM_TITLE = "form_title";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_FORM_ID = "form_id";
    /**
     * sql statement for creating field_coaching_information_custom_form_reports table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_AUTO_GENERATED_ID + " TEXT PRIMARY KEY," +
                    COLUMN_SESSION_AUTO_GENERATED_ID + " TEXT," +
                    COLUMN_GROUP_NAME + " TEXT," +
                    COLUMN_SELECTED_USER_ID + " INTEGER," +
                    COLUMN_SELECTED_USERNAME + " TEXT," +
                    COLUMN_SELECTED_USER_FULLNAME + " TEXT," +
                    COLUMN_COACH_USER_ID + " INTEGER," +
                    COLUMN_COACH_USERNAME + " TEXT," +
                    COLUMN_COACH_FULLNAME + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_DATE_CREATED + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_SESSION_STARTED + " TEXT," +
                    COLUMN_SESSION_ENDED + " TEXT," +
                    COLUMN_FORM_TITLE + " TEXT," +
                    COLUMN_FORM_ID + " INTEGER," +
                    COLUMN_UPLOADED + " INTEGER" + " DEFAULT 0" +
                    ")";
}
