package com.renbedor.android.tablestructures;

/**
 * Column names and DDL for call_types. The key column is named id rather than online_id, and
 * company_id is INTEGER here while other tables declare it TEXT.
 */
public class CallTypesTable {

    public static final String TABLE_NAME = "call_types";

    /**
     * COLUMN_ID - id in the online database
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_CALL_TYPE = "unique_call_type";
    public static final String COLUMN_CALL_TYPE_NAME = "call_type_name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * deleted_status has no default, so rows inserted without it hold NULL.
     */
    public static final String COLUMN_DELETED_STATUS = "deleted_status";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_UNIQUE_CALL_TYPE + " TEXT, " +
                    COLUMN_CALL_TYPE_NAME + " TEXT, " +
                    COLUMN_DESCRIPTION + " TEXT, " +
                    COLUMN_COMPANY_ID + " INTEGER, " +
                    COLUMN_DELETED_STATUS + " INTEGER" +
                    ")";

    /**
     * CREATE UNIQUE INDEX - it is used to speed up the query and return unique items from the table call_types
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
