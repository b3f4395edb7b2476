/*
 * Names the operational_process_steps table and its columns, and gives the statements that create
 * the table and its unique index on id. Each row ties a step number, name, description, section
 * links and a maximum score to an operational process id and company.
 */
package com.renbedor.android.tablestructures;

public class OperationalProcessStepsTable {
    public static final String TABLE_NAME = "operational_process_steps";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_OPERATIONAL_PROCESS_ID = "operational_process_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STEP_NUMBER = "step_number";
    public static final String COLUMN_SECTION_LINK = "section_link";
    public static final String COLUMN_MULTIPLE_SECTION_LINK = "multiple_section_link";
    public static final String COLUMN_MAX_SCORE = "max_score";
    public static final String COLUMN_DATE_CREATED = "date_created";
    /**
     * The constant is named DATE_MODIFIED, but the column it maps to is called modified.
     */
    public static final String COLUMN_DATE_MODIFIED = "modified";
    public static final String COLUMN_DONE = "done";
    /**
     * In SQL_CREATE_TABLE this column sits between section_link and multiple_section_link, so any
     * code that reads columns by position must follow that order and not the order of these
     * constants.
     */
    public static final String COLUMN_SECTION_TEXT = "section_text";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS operational_process_steps_INDEX ON operational_process_steps(" + COLUMN_ID + ")";

    /**
     * step_number and section_link are INTEGER, so ordering by step_number is numeric. max_score
     * is REAL and becomes 0 when an insert leaves it out, while done is TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS operational_process_steps(id INTEGER PRIMARY KEY,online_id TEXT,company_id TEXT,operational_process_id TEXT,name TEXT,description TEXT,step_number INTEGER,section_link INTEGER,section_text TEXT,multiple_section_link TEXT, max_score REAL DEFAULT 0, date_created TEXT,modified TEXT,done TEXT)";

}
