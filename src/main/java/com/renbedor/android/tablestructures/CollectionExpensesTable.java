/*
 * Declares a two-column collection_expenses table keyed by online_id, with no index statement;
 * COLUMN_NAME maps to the unique_field column, not to a column called name.
 */
package com.renbedor.android.tablestructures;

public class CollectionExpensesTable {

    public static final String TABLE_NAME = "collection_expenses";

    /**
     * COLUMN_ID - id in the online database
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_NAME = "unique_field";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME + " TEXT" +
                    ")";
}
