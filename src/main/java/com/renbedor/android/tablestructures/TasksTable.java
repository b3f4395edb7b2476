/*
 * Holds the SQL for local tasks. Each row has a local autoincrement id and three text identifiers:
 * online, task and generated. It also stores who created the task and when, a title and content,
 * due and seen dates, tagged branch and account, and integer flags for deleted, uploaded, pinned,
 * archived and alarmed, along with position, created-in, theme, remarks and status. A unique index
 * on the local id comes with the create statement.
 */
package com.renbedor.android.tablestructures;

public class TasksTable {

    public final static String TABLE_NAME = "tasks";

    /**
     * Only id is a key. online_id, task_id and auto_generated_id are plain TEXT with no unique
     * constraint, so two rows can share any of them.
     */
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_ONLINE_ID = "online_id";
    public final static String COLUMN_TASK_ID = "task_id";
    public final static String COLUMN_AUTO_GENERATED_ID = "auto_generated_id";

    public final static String COLUMN_SESSION_ID = "session_id";
    public final static String COLUMN_COMPANY_ID = "company_id";
    public final static String COLUMN_USER_ID = "user_id";
    public final static String COLUMN_USER_NAME = "user_name";
    public final static String COLUMN_CREATED_BY = "created_by";
    public final static String COLUMN_DATE_CREATED = "date_created";
    public final static String COLUMN_TIME_CREATED = "time_created";
    public final static String COLUMN_TASK_TITLE = "task_title";
    public final static String COLUMN_TASK_CONTENT = "task_content";
    public final static String COLUMN_DONE_ON = "done_on";
    public final static String COLUMN_DUE_DATE = "due_date";
    public final static String COLUMN_DATE_SEEN = "date_seen";
    public final static String COLUMN_DUE_TIME = "due_time";
    public final static String COLUMN_TAGGED_BRANCH = "tagged_branch";
    public final static String COLUMN_TAGGED_BRANCH_NAME = "tagged_branch_name";
    public final static String COLUMN_TAGGED_ACCOUNT = "tagged_account";
    public final static String COLUMN_TAGGED_ACCOUNT_NAME = "tagged_account_name";
    public final static String COLUMN_TASK_DATE_SEEN = "task_date_seen";

    public final static String COLUMN_IS_DELETED = "is_deleted";
    public final static String COLUMN_IS_PINNED = "is_pinned";
    public final static String COLUMN_IS_ARCHIVED = "is_archived";
    public final static String COLUMN_IS_ALARMED = "is_alarmed";
    public final static String COLUMN_POSITION = "position";
    /**
     * Defaults to 1 in the schema when an insert omits it, the only task column given a default.
     */
    public final static String COLUMN_CREATED_IN= "created_in";


    public static final String COLUMN_THEME = "theme";
    public static final String COLUMN_REMARKS = "remarks";
    public final static String COLUMN_IS_UPLOADED = "is_uploaded";


    public final static String COLUMN_STATUS = "status";

    /**
     * AUTOINCREMENT means SQLite never reuses an id, even after the row holding the highest one is
     * deleted; the last value is tracked in sqlite_sequence. Dates and times are separate TEXT
     * columns. The integer flags have no default and stay null unless set. is_uploaded sits after
     * is_deleted here, not where its constant is declared, which matters only to code that reads
     * columns by position.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_ONLINE_ID + " TEXT," +
            COLUMN_TASK_ID + " TEXT," +
            COLUMN_AUTO_GENERATED_ID + " TEXT," +
            COLUMN_SESSION_ID + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_USER_ID + " TEXT," +
            COLUMN_USER_NAME + " TEXT," +
            COLUMN_CREATED_BY + " TEXT," +
            COLUMN_DATE_CREATED + " TEXT," +
            COLUMN_TIME_CREATED + " TEXT," +
            COLUMN_TASK_TITLE + " TEXT," +
            COLUMN_TASK_CONTENT + " TEXT," +
            COLUMN_DONE_ON + " TEXT," +
            COLUMN_DUE_DATE + " TEXT," +
            COLUMN_DATE_SEEN + " TEXT," +
            COLUMN_DUE_TIME + " TEXT," +
            COLUMN_TAGGED_BRANCH + " TEXT," +
            COLUMN_TAGGED_BRANCH_NAME + " TEXT," +
            COLUMN_TAGGED_ACCOUNT + " TEXT," +
            COLUMN_TAGGED_ACCOUNT_NAME + " TEXT," +
            COLUMN_TASK_DATE_SEEN + " TEXT," +
            COLUMN_IS_DELETED + " INTEGER," +
            COLUMN_IS_UPLOADED + " INTEGER," +
            COLUMN_IS_PINNED + " INTEGER," +
            COLUMN_IS_ARCHIVED + " INTEGER," +
            COLUMN_IS_ALARMED + " INTEGER," +
            COLUMN_POSITION +" INTEGER," +

            COLUMN_CREATED_IN + " INTEGER DEFAULT 1," +

            COLUMN_THEME + " TEXT," +
            COLUMN_REMARKS + " TEXT," +

            COLUMN_STATUS + " TEXT" + ")";


    /**
     * Builds a unique index on the autoincrement id, named from the table name.
     */
    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ID+")";

}
