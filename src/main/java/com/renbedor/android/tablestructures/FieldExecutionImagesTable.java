/*
 * Holds the SQLite table name, its column names and two DDL strings for image records, each tied
 * to a visit, a standard (id and name) and an element, with an image file name, a creation date
 * and two integer flags. Callers read the column names from here, so the DDL and the queries stay
 * in step.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionImagesTable {
    public static final String TABLE_NAME                       =   "field_execution_images";
    public static final String COLUMN_ID                        =   "id";
    public static final String COLUMN_VISIT_ID                  =   "visit_id";
    public static final String COLUMN_STANDARD_ID               =   "standard_id";
    public static final String COLUMN_STANDARD_NAME             =   "standard_name";
    public static final String COLUMN_IMAGE_NAME                =   "image_name";
    public static final String COLUMN_ELEMENT_ID                =   "element_id";
    /**
     * The constant is COLUMN_DATE, but the stored column is date_created.
     */
    public static final String COLUMN_DATE                      =   "date_created";
    public static final String COLUMN_DELETED                   =   "deleted";
    public static final String COLUMN_IS_SYNC                   =   "is_sync";
    /**
     * deleted and is_sync both default to 0, so a row inserted without them starts with both flags
     * at 0 rather than NULL, and a filter such as is_sync = 0 matches it. Every id-like column
     * here is TEXT, so joins against INTEGER ids rely on SQLite type conversion.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID              +" INTEGER PRIMARY KEY"                               +","+
            COLUMN_VISIT_ID        +" TEXT"                                             +","+
            COLUMN_STANDARD_ID     +" TEXT"                                            +","+
            COLUMN_STANDARD_NAME   +" TEXT"                                            +","+
            COLUMN_IMAGE_NAME      +" TEXT"                                            +","+
            COLUMN_ELEMENT_ID      +" TEXT"                                            +","+
            COLUMN_DATE            +" TEXT"+","+
            COLUMN_DELETED         +" INTEGER  DEFAULT 0"                               +","+
            COLUMN_IS_SYNC         +" INTEGER DEFAULT 0"                                               +")";

    /**
     * IF NOT EXISTS makes this idempotent across opens.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS field_execution_images_INDEX ON "+ TABLE_NAME + "("+COLUMN_ID+")";
}
