/*
 * Defines the van_account_collections table. Each row records one collected amount with payment
 * type, receipt and date collected, tied to a van account transaction and to a user, with a unique
 * index on online_id.
 */
package com.renbedor.android.tablestructures;

public class VanAccountCollectionsTable {
    public static final String TABLE_NAME = "van_account_collections";
    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * A collection refers to its transaction in two ways: by this integer id and by the text
     * transaction id below. Either column can serve as a join key.
     */
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id";
    public static final String COLUMN_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id";
    public static final String COLUMN_AUTO_OFFICIAL_RECEIPT = "auto_official_receipt";
    public static final String COLUMN_PAYMENT_TYPE = "payment_type";
    public static final String COLUMN_COLLECTED_AMOUNT = "collected_amount";
    public static final String COLUMN_DATE_COLLECTED = "date_collected";
    public static final String COLUMN_USER_ID = "user_id";

    /**
     * online_id is INTEGER UNIQUE, not the rowid, so it gets no automatic value and several rows
     * may hold NULL. collected_amount has REAL affinity.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER UNIQUE, " +
                    COLUMN_VAN_ACCOUNT_TRANSACTION_ID + " INTEGER, " +
                    COLUMN_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID + " TEXT, " +
                    COLUMN_AUTO_OFFICIAL_RECEIPT + " TEXT, " +
                    COLUMN_PAYMENT_TYPE + " TEXT, " +
                    COLUMN_COLLECTED_AMOUNT + " REAL, " +
                    COLUMN_DATE_COLLECTED + " TEXT, " +
                    COLUMN_USER_ID + " INTEGER)";

    /**
     * The index is named van_account_collections_INDEX and is created only if absent, after the
     * table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
