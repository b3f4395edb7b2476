/*
 * Holds the table name, column names and two DDL strings for a SQLite table whose rows are keyed
 * by a locally generated id. Run SQL_CREATE_TABLE before CREATE_UNIQUE_INDEX, because the index
 * statement names a table that must already exist. Both statements use IF NOT EXISTS, so running
 * them again against an existing database changes nothing.
 */
package com.renbedor.android.tablestructures;

public class CycleInitiativesAnsweredTable {

    public static final String TABLE_NAME = "cycle_initiatives_answered";


    /**
     * The DDL declares this column INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on
     * insert and never reuses a value that belonged to a deleted row.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CYCLE_INITIATIVE_CODE = "cycle_initiative_code";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_SYSTEM_ID = "system_id";

    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";

    public static final String COLUMN_INITIATIVE_TYPE = "cycle_initiative_type";

    /**
     * The *_is_checked columns are INTEGER because SQLite has no boolean type, so a checked state
     * is kept as a number.
     */
    public static final String COLUMN_COMMUNICATION_IS_CHECKED = "communication_is_checked";
    public static final String COLUMN_COMMUNICATION_NOTES = "communication_notes";
    public static final String COLUMN_COMMUNICATION_DATE = "communication_date";

    /**
     * The constant says IMPLEMENTATION but the column text is "implemented_quantity_achieved"; raw
     * SQL must use the string value.
     */
    public static final String COLUMN_IMPLEMENTATION_QUANTITY_ACHIEVED = "implemented_quantity_achieved";
    public static final String COLUMN_IMPLEMENTATION_IS_CHECKED = "implementation_is_checked";
    public static final String COLUMN_IMPLEMENTATION_NOTES = "implementation_notes";
    public static final String COLUMN_IMPLEMENTATION_DATE = "implementation_date";

    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_DATE_MODIFIED = "date_modified";
    /**
     * Declared with DEFAULT 0, so an insert that leaves this column out stores 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";



    /**
     * A positional INSERT without a column list would follow this DDL order, in which
     * implementation_is_checked comes before implemented_quantity_achieved. DOUBLE gives the
     * quantity column REAL affinity.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_CYCLE_INITIATIVE_CODE + " TEXT, "
            + COLUMN_VISIT_NUMBER + " TEXT,"
            + COLUMN_SYSTEM_ID + " TEXT,"
            + COLUMN_ACCOUNT_NAME + " TEXT,"
            + COLUMN_ACCOUNT_CODE + " TEXT,"
            + COLUMN_BRANCH_NAME + " TEXT,"
            + COLUMN_BRANCH_CODE + " TEXT,"
            + COLUMN_INITIATIVE_TYPE + " INTEGER,"
            + COLUMN_COMMUNICATION_IS_CHECKED + " INTEGER,"
            + COLUMN_COMMUNICATION_NOTES + " TEXT,"
            + COLUMN_COMMUNICATION_DATE + " TEXT,"

            + COLUMN_IMPLEMENTATION_IS_CHECKED + " INTEGER,"
            + COLUMN_IMPLEMENTATION_QUANTITY_ACHIEVED + " DOUBLE,"
            + COLUMN_IMPLEMENTATION_NOTES + " TEXT,"
            + COLUMN_IMPLEMENTATION_DATE + " TEXT,"
            + COLUMN_DATE_CREATED + " TEXT,"
            + COLUMN_DATE_MODIFIED + " TEXT,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
            + ")";

    /**
     * The index name comes out as "cycle_initiatives_answered_INDEX".
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";




}
