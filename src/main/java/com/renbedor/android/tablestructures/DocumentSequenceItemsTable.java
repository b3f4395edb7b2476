/*
 * Defines the SQLite table of document sequence items. Each item has a local autoincrement id, a
 * unique online_id, the parent sequence's online id and code, a sequence number, a product code
 * and a company id.
 */
package com.renbedor.android.tablestructures;

public class DocumentSequenceItemsTable {

    public static final String TABLE_NAME = "document_sequence_items";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_DOCUMENT_SEQUENCE_ONLINE_ID = "document_sequence_online_id";
    public static final String COLUMN_DOCUMENT_SEQUENCE_CODE = "document_sequence_code";
    public static final String COLUMN_SEQUENCE = "sequence";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. The UNIQUE on online_id
     * rejects a second row with the same non-NULL online_id, while several rows may hold NULL
     * there.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
                    COLUMN_DOCUMENT_SEQUENCE_ONLINE_ID + " INTEGER, " +
                    COLUMN_DOCUMENT_SEQUENCE_CODE + " TEXT, " +
                    COLUMN_SEQUENCE + " INTEGER, " +
                    COLUMN_PRODUCT_CODE + " TEXT, " +
                    COLUMN_COMPANY_ID + " TEXT" +
            ")";

    /**
     * Indexes the local id, and IF NOT EXISTS lets it run again.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
