/*
 * Defines the notes table, 32 columns in all. They cover identifiers, author and company, creation
 * and modification times, title and content, and reminder date and time. They also cover the
 * tagged branch, account and audience with their display names, and integer flags for deleted,
 * uploaded, pinned and archived state. Rows are keyed by a local AUTOINCREMENT id, while
 * online_id, note_id and auto_generated_id are separate TEXT identifiers with no uniqueness
 * declared. The table statement must run before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class NotesTable {

    public static final String TABLE_NAME = "notes";

    public static final String COLUMN_ID = "id";
    /**
     * online_id is TEXT here, unlike the INTEGER online_id keys of other tables in this package,
     * so lookups must compare it as a string.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NOTE_ID = "note_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_APP_USERNAME = "app_username";
    public static final String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USER_NAME = "user_name";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_TIME_CREATED = "time_created";
    /**
     * The Java name says DATE_MODIFIED, but the stored column is modified, and raw SQL must use
     * modified.
     */
    public static final String COLUMN_DATE_MODIFIED = "modified";
    public static final String COLUMN_DEPARTMENT = "department";
    public static final String COLUMN_NOTE_TITLE = "note_title";
    public static final String COLUMN_NOTE_CONTENT = "note_content";
    public static final String COLUMN_NOTE_DATE_REMINDER = "note_date_reminder";
    public static final String COLUMN_NOTE_TIME_REMINDER = "note_time_reminder";
    public static final String COLUMN_TAGGED_BRANCH = "tagged_branch";
    public static final String COLUMN_TAGGED_BRANCH_NAME = "tagged_branch_name";
    public static final String COLUMN_TAGGED_ACCOUNT = "tagged_account";
    public static final String COLUMN_TAGGED_ACCOUNT_NAME = "tagged_account_name";
    public static final String COLUMN_NOTE_DATE_SEEN = "note_date_seen";
    public static final String COLUMN_TAGGED_AUDIENCE = "tagged_audience";
    /**
     * The four is_ flags are INTEGER with no DEFAULT, so an insert that leaves one out stores
     * NULL, not 0.
     */
    public static final String COLUMN_IS_DELETED = "is_deleted";
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";
    public static final String COLUMN_IS_PINNED = "is_pinned";
    public static final String COLUMN_IS_ARCHIVED = "is_archived";
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_THEME = "theme";
    public static final String COLUMN_PO_NUMBER = "po_number";
    /**
     * created_in defaults to 1 and local_uploaded to 0 when an insert omits them.
     */
    public static final String COLUMN_CREATED_IN = "created_in";
    public static final String COLUMN_LOCAL_UPLOADED = "local_uploaded";
    public static final String COLUMN_STATUS = "status";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_ONLINE_ID + " TEXT,"
                    + COLUMN_NOTE_ID + " TEXT,"
                    + COLUMN_AUTO_GENERATED_ID + " TEXT,"
                    + COLUMN_COMPANY_ID + " TEXT,"
                    + COLUMN_APP_USERNAME + " TEXT, "
                    + COLUMN_USER_ID + " TEXT,"
                    + COLUMN_USER_NAME + " TEXT,"
                    + COLUMN_DATE_CREATED + " TEXT,"
                    + COLUMN_TIME_CREATED + " TEXT,"
                    + COLUMN_DATE_MODIFIED + " TEXT,"
                    + COLUMN_DEPARTMENT + " TEXT,"
                    + COLUMN_NOTE_TITLE + " TEXT,"
                    + COLUMN_NOTE_CONTENT + " TEXT,"
                    + COLUMN_NOTE_DATE_REMINDER + " TEXT,"
                    + COLUMN_NOTE_TIME_REMINDER + " TEXT,"
                    + COLUMN_TAGGED_BRANCH + " TEXT,"
                    + COLUMN_TAGGED_BRANCH_NAME + " TEXT,"
                    + COLUMN_TAGGED_ACCOUNT + " TEXT,"
                    + COLUMN_TAGGED_ACCOUNT_NAME + " TEXT,"
                    + COLUMN_NOTE_DATE_SEEN + " TEXT,"
                    + COLUMN_TAGGED_AUDIENCE + " TEXT,"
                    + COLUMN_IS_DELETED + " INTEGER,"
                    + COLUMN_IS_UPLOADED + " INTEGER,"
                    + COLUMN_IS_PINNED + " INTEGER,"
                    + COLUMN_IS_ARCHIVED + " INTEGER,"
                    + COLUMN_POSITION + " INTEGER,"
                    + COLUMN_THEME + " TEXT,"
                    + COLUMN_PO_NUMBER + " TEXT,"
                    + COLUMN_CREATED_IN + " INTEGER DEFAULT 1,"
                    + COLUMN_LOCAL_UPLOADED + " INTEGER DEFAULT 0,"
                    + COLUMN_STATUS + " TEXT"
                    + ")";

    /**
     * The unique index notes_INDEX is on the local id, not on online_id.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
