/*
 * Defines the SQLite table of field coaching form elements. Each row is keyed by online_id and
 * holds its form id, text content, maximum rating, sequence number, deleted status, and created
 * and modified dates as text.
 */
package com.renbedor.android.tablestructures;

public class FieldCoachingElementsTable {

    public static final String TABLE_NAME = "field_coaching_elements";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_CONTENT = "content";
    /**
     * maximum_rating and sequence_number are INTEGER, so ORDER BY sequence_number sorts
     * numerically, for example 2 before 10.
     */
    public static final String COLUMN_MAXIMUM_RATING = "maximum_rating";
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";
    /**
     * INTEGER with no default, so an element inserted without it holds NULL here.
     */
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    /**
     * COLUMN_CREATED and COLUMN_MODIFIED map to date_created and date_modified, both stored as
     * text.
     */
    public static final String COLUMN_CREATED = "date_created";
    public static final String COLUMN_MODIFIED = "date_modified";

    /**
     * Index field_coaching_elements_INDEX on online_id. It must be run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FORM_ID + " INTEGER," +
                    COLUMN_CONTENT + " TEXT," +
                    COLUMN_MAXIMUM_RATING + " INTEGER," +
                    COLUMN_SEQUENCE_NUMBER + " INTEGER," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";

}
