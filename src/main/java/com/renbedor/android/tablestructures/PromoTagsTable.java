/*
 * Defines the SQLite creation text for a promotion tag table and a unique index on its online_id
 * key. Each row carries a product name and code, a promotion type and description, classification
 * id and code, and validity start and end. No insert statement is defined in this class, and the
 * table must exist before the index statement runs.
 */
package com.renbedor.android.tablestructures;

public class PromoTagsTable {

    public static final String TABLE_NAME = "promo_tags";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_TYPE_OF_PROMOTION = "type_of_promotion";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";
    public static final String COLUMN_CLASSIFICATION_ID = "classification_id";
    public static final String COLUMN_CLASSIFICATION_CODE = "classification_code";

    /**
     * Covers the same column that is the INTEGER PRIMARY KEY, so a second row with an equal
     * online_id is rejected either way; IF NOT EXISTS makes a repeated run harmless.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS promo_tags_INDEX ON " + TABLE_NAME
            + "(" + PromoTagsTable.COLUMN_ONLINE_ID + ")";

    /**
     * validity_start and validity_end are TEXT, so any range check compares strings, which orders
     * correctly only while every value uses one fixed-width, year-first layout. classification_id
     * is the only INTEGER column besides the key.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +PromoTagsTable.COLUMN_ONLINE_ID+" INTEGER PRIMARY KEY,"
            +PromoTagsTable.COLUMN_PRODUCT_NAME+" TEXT,"
            +PromoTagsTable.COLUMN_PRODUCT_CODE+" TEXT,"
            +PromoTagsTable.COLUMN_TYPE_OF_PROMOTION+" TEXT,"
            +PromoTagsTable.COLUMN_DESCRIPTION+" TEXT,"
            +PromoTagsTable.COLUMN_CLASSIFICATION_ID+" INTEGER,"
            +PromoTagsTable.COLUMN_CLASSIFICATION_CODE+" TEXT,"
            +PromoTagsTable.COLUMN_VALIDITY_START+" TEXT,"
            +PromoTagsTable.COLUMN_VALIDITY_END+" TEXT)";

}
