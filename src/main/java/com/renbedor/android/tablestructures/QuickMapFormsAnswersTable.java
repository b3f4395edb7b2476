/*
 * Defines the SQLite table that stores answers to form fields: each row names its form and field,
 * and holds the offered choices, the answer and a draft value.
 */
package com.renbedor.android.tablestructures;

public class QuickMapFormsAnswersTable {
    public static final String TABLE_NAME = "quick_map_forms_answers";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_FIELD_ID = "field_id";
    public static final String COLUMN_FIELD_NAME = "field_name";
    public static final String COLUMN_CHOICES = "choices";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_DRAFT = "draft";

    /**
     * No primary key or unique index is declared, so writing the same id twice yields two rows.
     * Because id is TEXT, it holds whatever string the caller gives and is not an alias for the
     * rowid.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            +QuickMapFormsAnswersTable.COLUMN_ID+" TEXT,"
            +QuickMapFormsAnswersTable.COLUMN_FORM_ID+" INTEGER,"
            +QuickMapFormsAnswersTable.COLUMN_FORM_NAME+" TEXT,"
            +QuickMapFormsAnswersTable.COLUMN_FIELD_ID+" INTEGER,"
            +QuickMapFormsAnswersTable.COLUMN_FIELD_NAME+" INTEGER,"
            +QuickMapFormsAnswersTable.COLUMN_CHOICES+" TEXT,"
            +QuickMapFormsAnswersTable.COLUMN_ANSWER+" TEXT,"
            +QuickMapFormsAnswersTable.COLUMN_DRAFT+" TEXT)";
}
