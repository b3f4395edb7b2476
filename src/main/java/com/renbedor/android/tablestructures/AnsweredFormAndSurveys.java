/*
 * Defines a SQLite table of submitted form and survey answers, one row per entry. Each row has its
 * own autoincrement id plus a unique id, type, name, visit, session, account, branch and audience
 * fields, the question and answers text, an image count and an others option. Two int codes sit
 * alongside the column names. The table is created and then indexed on id, both with IF NOT
 * EXISTS.
 */
package com.renbedor.android.tablestructures;

public class AnsweredFormAndSurveys {
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String ID = "id";
    /**
     * These are plain int values, 1 and 2, not column names. Nothing in this class writes them, so
     * callers decide which column stores them.
     */
    public static final int ANSWER_FORM = 1;
    public static final int ANSWER_SURVEY = 2;
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_OTHERS_OPTION = "others_option";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";

    public static final String COLUMN_AUDIENCE_FIRST_NAME = "audience_fname";
    public static final String COLUMN_AUDIENCE_LAST_NAME = "audience_lname";
    public static final String COLUMN_AUDIENCE_EMAIL = "audience_email";
    public static final String COLUMN_ANSWERS = "answers";
    public static final String COLUMN_IMAGE_COUNT = "image_count";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String SOURCE = "source";
    public static final String TABLE_NAME = "answered_forms_and_surveys";

    /**
     * AUTOINCREMENT means ids are never reused after deletes. image_count is 0 when an insert
     * leaves it out, and type holds an INTEGER.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            COLUMN_UNIQUE_ID + " TEXT," +
            COLUMN_TYPE + " INTEGER," +
            COLUMN_NAME + " TEXT," +
            COLUMN_DATE_CREATED + " TEXT," +
            COLUMN_VISIT_ID + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_SESSION_ID + " TEXT," +
            COLUMN_AUDIENCE_LAST_NAME + " TEXT," +
            COLUMN_AUDIENCE_FIRST_NAME + " TEXT," +
            COLUMN_AUDIENCE_EMAIL + " TEXT," +
            COLUMN_QUESTION + " TEXT," +
            COLUMN_ANSWERS + " TEXT," +
            COLUMN_IMAGE_COUNT + " INTEGER DEFAULT 0," +
            COLUMN_OTHERS_OPTION + " TEXT)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+ID+")";
}
