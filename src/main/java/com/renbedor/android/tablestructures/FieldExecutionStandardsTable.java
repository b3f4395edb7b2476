/*
 * Holds the SQLite table name, its column names and the DDL for standard records: text fields for
 * name, description, score, value, item code and tag, product name, element id, element code and
 * standard code, plus an integer required flag and a sequence number. Unlike most tables here, its
 * unique index is on online_id, not on the primary key, so online_id is the column that rejects
 * duplicates.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionStandardsTable {
    public static final String TABLE_NAME               =   "field_execution_standards";
    public static final String COLUMN_ID                =   "id";
    public static final String COLUMN_ONLINE_ID         =   "online_id";
    public static final String COLUMN_NAME              =   "name";
    public static final String COLUMN_DESCRIPTION       =   "description";
    public static final String COLUMN_SCORE             =   "score";
    public static final String COLUMN_VALUE             =   "value";
    public static final String COLUMN_ITEM_CODE         =   "item_code";
    public static final String COLUMN_ITEM_CODE_TAG     =   "item_code_tag";
    public static final String COLUMN_PRODUCT_NAME      =   "product_name";
    public static final String COLUMN_ELEMENT_ID        =   "element_id";
    public static final String COLUMN_IS_REQUIRED       =   "is_required";
    public static final String COLUMN_ELEMENT_CODE      =   "element_code";
    public static final String COLUMN_STANDARD_CODE     =   "standard_code";
    public static final String COLUMN_SEQUENCE_NUMBER   =   "sequence_number";
    /**
     * is_required defaults to 0 and sequence_number has no default, so an omitted sequence number
     * is stored as NULL. score and value are TEXT, so SQL arithmetic or ordering on them works on
     * strings unless they are cast.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID                   +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_ONLINE_ID            +" TEXT"                               +","+
            COLUMN_NAME                 +" TEXT"                               +","+
            COLUMN_DESCRIPTION          +" TEXT"                               +","+
            COLUMN_SCORE                +" TEXT"                               +","+
            COLUMN_VALUE                +" TEXT"                               +","+
            COLUMN_ITEM_CODE            +" TEXT"                               +","+
            COLUMN_ITEM_CODE_TAG        +" TEXT"                               +","+
            COLUMN_PRODUCT_NAME         +" TEXT"                               +","+
            COLUMN_ELEMENT_ID           +" TEXT"                               +","+
            COLUMN_IS_REQUIRED          +" INTEGER DEFAULT 0"                   +","+
            COLUMN_ELEMENT_CODE         +" TEXT"                               +","+
            COLUMN_STANDARD_CODE        +" TEXT"                               +","+
            COLUMN_SEQUENCE_NUMBER      +" INTEGER"                         +")";
    /**
     * A second insert with the same online_id fails, and an INSERT OR REPLACE with it deletes the
     * old row and inserts the new one. SQLite treats NULLs as distinct here, so several rows with
     * a NULL online_id are allowed.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_standards_INDEX ON "+ TABLE_NAME + "("+ COLUMN_ONLINE_ID +")";
}
