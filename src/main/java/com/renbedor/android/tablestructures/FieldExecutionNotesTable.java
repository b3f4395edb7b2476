/*
 * Holds the SQLite table name, its column names and two DDL strings for free-text notes, each tied
 * to a visit, a standard (id and name) and an element, with an integer sync flag. The DDL places
 * text right after visit_id, which differs from the order of the constants; positional inserts and
 * SELECT * follow the DDL order.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionNotesTable {
    public static final String TABLE_NAME                =   "field_execution_notes";
    public static final String COLUMN_ID                 =   "id";
    /**
     * The DDL gives unique_field no UNIQUE constraint, so the table accepts duplicate values in
     * it.
     */
    public static final String COLUMN_UNIQUE_FIELD       =   "unique_field";
    public static final String COLUMN_VISIT_ID           =   "visit_id";
    public static final String COLUMN_STANDARD_ID        =   "standard_id";
    public static final String COLUMN_STANDARD_NAME      =   "standard_name";
    public static final String COLUMN_ELEMENT_ID         =   "element_id";
    public static final String COLUMN_TEXT               =   "text";
    public static final String COLUMN_IS_SYNC            =   "is_sync";
    /**
     * is_sync has no default, so a row inserted without it holds NULL. A filter such as is_sync =
     * 0 does not match NULL, so such rows drop out of that filter until is_sync is set.
     */
    public static final String SQL_CREATE_TABLE          =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID              +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_UNIQUE_FIELD    +" TEXT"                                             +","+
            COLUMN_VISIT_ID        +" TEXT"                                            +","+
            COLUMN_TEXT            +" TEXT"                                            +","+
            COLUMN_STANDARD_ID     +" TEXT"                                            +","+
            COLUMN_STANDARD_NAME   +" TEXT"                                            +","+

            COLUMN_ELEMENT_ID      +" TEXT"                                            +","+
            COLUMN_IS_SYNC         +" INTEGER"                                                 +")";

    /**
     * IF NOT EXISTS lets this run on every open.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_notes_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
