/*
 * Lays out a SQLite working table for operational process steps. Its columns follow the step
 * scores table, minus the session id and upload flag, plus is_selected. Every column may be NULL
 * and nothing is unique, so any number of rows for the same step can be stored.
 */
package com.renbedor.android.tablestructures;

public class FCOperationalProcessStepScoresTempTable {

    public static final String TABLE_NAME = "field_coaching_operational_process_step_scores_temp";
    public static final String COLUMN_OPERATIONAL_PROCESS_STEPS_ID = "operational_process_steps_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_NAME = "operational_process_name";
    public static final String COLUMN_OPERATIONAL_PROCESS_TYPE = "operational_process_type";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STEP_NUMBER = "step_number";
    public static final String COLUMN_SECTION_LINK = "section_link";
    public static final String COLUMN_MULTIPLE_SECTION_LINK = "multiple_section_link";
    /**
     * INTEGER with no default, so a row inserted without it holds NULL, not 0.
     */
    public static final String COLUMN_IS_SELECTED = "is_selected";
    /**
     * score and perfect_score are REAL, so fractional values such as 2.5 are kept as they are.
     */
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_PERFECT_SCORE = "perfect_score";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_AUDIENCE_ID = "audience_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_SESSION_NUMBER = "session_number";
    /**
     * Date and time are separate TEXT columns, as in the step scores table.
     */
    public static final String COLUMN_DATE_DONE = "date_done";
    public static final String COLUMN_TIME_DONE = "time_done";


    /**
     * Like the other statements, IF NOT EXISTS makes this do nothing when the table is already
     * present.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_OPERATIONAL_PROCESS_STEPS_ID + " INTEGER," +
                    COLUMN_OPERATIONAL_PROCESS_ID + " INTEGER," +
                    COLUMN_OPERATIONAL_PROCESS_NAME + " TEXT," +
                    COLUMN_OPERATIONAL_PROCESS_TYPE + " INTEGER," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_DESCRIPTION + " INTEGER," +
                    COLUMN_STEP_NUMBER + " INTEGER," +
                    COLUMN_SECTION_LINK + " INTEGER," +
                    COLUMN_MULTIPLE_SECTION_LINK + " TEXT," +
                    COLUMN_IS_SELECTED + " INTEGER," +
                    COLUMN_SCORE + " REAL," +
                    COLUMN_PERFECT_SCORE + " REAL," +
                    COLUMN_NOTES + " TEXT," +
                    COLUMN_ACCOUNT_ID + " INTEGER," +
                    COLUMN_BRANCH_ID + " INTEGER," +
                    COLUMN_AUDIENCE_ID + " INTEGER," +
                    COLUMN_VISIT_NUMBER + " TEXT," +
                    COLUMN_SESSION_NUMBER + " TEXT," +
                    COLUMN_DATE_DONE + " TEXT," +
                    COLUMN_TIME_DONE + " TEXT" +
                    ")";

}
