/*
 * Holds the SQL for survey elements, each a question row tied to a form id and keyed by its online
 * id, with a create statement, a six-parameter insert-or-replace and a unique index on online id.
 */
package com.renbedor.android.tablestructures;

public class SurveyElementsTable {

    public static final String TABLE_NAME = "survey_elements";

    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_POSITION = "position";

    public static final String COLUMN_ONLINE_ID = "online_id";

    /**
     * Position is stored as TEXT, so ordering by it compares strings: a position of "10" sorts
     * before "2".
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_FORM_ID + " TEXT," +
            COLUMN_TYPE + " TEXT," +
            COLUMN_QUESTION + " TEXT," +
            COLUMN_CONTENT + " TEXT," +
            COLUMN_POSITION + " TEXT)";

    /**
     * Parameters bind in the order online id, form id, type, question, content, position, which is
     * not the order the constants are declared in; a repeated online id replaces the earlier
     * element.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_FORM_ID + "," +
            COLUMN_TYPE + "," +
            COLUMN_QUESTION + "," +
            COLUMN_CONTENT + "," +
            COLUMN_POSITION + ") " +
            " VALUES (?,?,?,?,?,?)";


    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
}
