/*
 * Describes the SQLite table for the fields of a form. Each row carries its owning form_id, a
 * name, a numeric type code, its choices as text, and deleted, required and sequence integers. The
 * TYPE_ constants are the values written to the type column, and a unique index on online_id is
 * defined after the table text.
 */
package com.renbedor.android.tablestructures;

public class QuickMapFieldsTable {
    public static final String TABLE_NAME = "quick_map_fields";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CHOICES = "choices";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_IS_REQUIRED = "is_required";
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";


    /**
     * Valid Options for COLUMN_TYPE
     */
    public static final int TYPE_TEXT_FIELD = 0;
    public static final int TYPE_CHECKBOX = 1;
    public static final int TYPE_RADIO_BUTTON = 2;


    /**
     * type holds one of the TYPE_ codes as an INTEGER. sequence_number is INTEGER too, so ORDER BY
     * on it sorts numerically, putting 2 before 10, where a TEXT column would put "10" first.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + QuickMapFieldsTable.COLUMN_ID + " INTEGER PRIMARY KEY,"
            + QuickMapFieldsTable.COLUMN_FORM_ID+" INTEGER,"
            + QuickMapFieldsTable.COLUMN_NAME + " TEXT,"
            + QuickMapFieldsTable.COLUMN_TYPE + " INTEGER,"
            + QuickMapFieldsTable.COLUMN_CHOICES + " TEXT,"
            + QuickMapFieldsTable.COLUMN_DELETED_STATUS + " INTEGER,"
            + QuickMapFieldsTable.COLUMN_IS_REQUIRED + " INTEGER,"
            + QuickMapFieldsTable.COLUMN_SEQUENCE_NUMBER + " INTEGER)";

    /**
     * Run this only after SQL_CREATE_TABLE, because the index refers to the table. online_id is
     * already the primary key, so the uniqueness rule holds from the key as well.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_map_fields_INDEX ON " + TABLE_NAME
            + "(" + QuickMapFieldsTable.COLUMN_ID + ")";
}
