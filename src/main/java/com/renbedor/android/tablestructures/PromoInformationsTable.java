/*
 * Declares the promo_informations table name, columns, CREATE TABLE statement, a unique index on
 * online_id, and a seven-parameter INSERT OR REPLACE statement that writes each promo keyed by
 * online_id.
 */
package com.renbedor.android.tablestructures;

public class PromoInformationsTable {
    public static final String TABLE_NAME = "promo_informations";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_PROMO_CODE = "promo_code";
    public static final String COLUMN_PROMO_NAME = "promo_name";
    public static final String COLUMN_PROMO_DESC = "promo_desc";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * The validity bounds are TEXT, so a date-range test in SQL compares strings. It follows date
     * order only when all values share one sortable format.
     */
    public static final String COLUMN_VALIDITY_START = "validity_start";
    public static final String COLUMN_VALIDITY_END = "validity_end";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_PROMO_CODE + " TEXT," +
            COLUMN_PROMO_NAME + " TEXT," +
            COLUMN_PROMO_DESC + " TEXT," +
            COLUMN_VALIDITY_START + " TEXT," +
            COLUMN_VALIDITY_END + " TEXT" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * Binds in the order 1 online_id, 2 company_id, 3 promo_code, 4 promo_name, 5 promo_desc, 6
     * validity_start, 7 validity_end. A row with an existing online_id is deleted and replaced by
     * the new one.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " +
            TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_COMPANY_ID + "," +
            COLUMN_PROMO_CODE + "," +
            COLUMN_PROMO_NAME + "," +
            COLUMN_PROMO_DESC + "," +
            COLUMN_VALIDITY_START + "," +
            COLUMN_VALIDITY_END +
            ") VALUES (?, ?, ?, ?, ?, ?, ?)";
}
