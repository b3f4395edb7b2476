/*
 * Holds the SQLite text for a table that links a company's promo codes to product codes: table
 * creation, a unique index and a parameterised upsert. SQL_CREATE_TABLE must run before
 * CREATE_UNIQUE_INDEX, because the index statement names the table.
 */
package com.renbedor.android.tablestructures;

public class PromoProductsTable {

    public static final String TABLE_NAME = "promo_products";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PROMO_CODE = "promo_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";

    /**
     * online_id is also the INTEGER PRIMARY KEY, so uniqueness on it holds from the key as well;
     * IF NOT EXISTS lets this run repeatedly without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS promo_products_INDEX ON " + TABLE_NAME
            + "(" + PromoProductsTable.COLUMN_ONLINE_ID + ")";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +PromoProductsTable.COLUMN_ONLINE_ID+" INTEGER PRIMARY KEY,"
            +PromoProductsTable.COLUMN_COMPANY_ID+" TEXT,"
            +PromoProductsTable.COLUMN_PRODUCT_CODE+" TEXT,"
            +PromoProductsTable.COLUMN_PROMO_CODE+" TEXT)";

    /**
     * Parameters bind in this list's order, not the table's: 1 online_id, 2 company_id, 3
     * promo_code, 4 product_code. When a row with the same online_id already exists, SQLite
     * deletes it and writes the new one.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME
            +"("+PromoProductsTable.COLUMN_ONLINE_ID+","+PromoProductsTable.COLUMN_COMPANY_ID+","+PromoProductsTable.COLUMN_PROMO_CODE+","+PromoProductsTable.COLUMN_PRODUCT_CODE+") "
            +"VALUES (?, ?, ?, ?)";

}
