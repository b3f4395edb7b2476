/*
 * Describes operational_process_logs, whose rows record a process id and step id against an
 * account, branch, audience, visit and session, along with the user, company, date and time done,
 * remarks and an upload flag. The column constants match the names in SQL_CREATE_TABLE, and
 * CREATE_UNIQUE_INDEX must run after the table has been created.
 */
package com.renbedor.android.tablestructures;

public class OperationalProcessLogsTable {
    public static final String TABLE_NAME = "operational_process_logs";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_STEP_ID = "operational_process_step_id";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_AUDIENCE_ID = "audience_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_SESSION_NUMBER = "session_number";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DATE_DONE = "date_done";
    public static final String COLUMN_TIME_DONE = "time_done";
    /**
     * The constant name differs from its column: it maps to accomplished, which is 1 when an
     * insert leaves it out.
     */
    public static final String COLUMN_IS_CHECKED = "accomplished";
    public static final String COLUMN_REMARKS = "remarks";
    public static final String COLUMN_IS_UPLOADED = "is_uploaded";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS operational_process_logs_INDEX ON operational_process_logs(" + COLUMN_ID + ")";

    /**
     * Apart from id, every id, code, number, date and time is TEXT, so comparisons on them are
     * string comparisons; for example visit_number '10' sorts before '9'. is_uploaded has no
     * default and stays null unless it is set.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS operational_process_logs(id INTEGER PRIMARY KEY,operational_process_id TEXT,operational_process_step_id TEXT,account_id TEXT,branch_id TEXT,account_code TEXT,branch_code TEXT,audience_id TEXT,visit_number TEXT,session_number TEXT,user_id TEXT,company_id TEXT,date_done TEXT,time_done TEXT,accomplished INTEGER DEFAULT 1,remarks TEXT, is_uploaded INTEGER)";

}
